/*
 * Tests of the Jakomo SDK over HTTP against StubServer's JakomoHandler. signUp walks the whole
 * device sign-up: member lookup, the register redirect, a request token, the authorize redirect
 * and the access token. The tests then call member APIs, check that 401 and 404 replies arrive as
 * JakomoException status codes, and cut a reply off mid-body. They also parse members from JSON
 * and XML. Sign-up tests use device ids made from System.nanoTime, since the handler keeps members
 * by device id in memory.
 */
package jp.co.evbelio.jakomo.jakomo4j;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;

import org.junit.BeforeClass;
import org.junit.Test;

import jp.co.evbelio.ginger.android.jakomo.Settings;
import jp.co.evbelio.jakomo.jakomo4j.http.HttpParameter;
import jp.co.evbelio.jakomo.jakomo4j.http.RequestMethod;
import jp.co.evbelio.jakomo.jakomo4j.http.RequestToken;
import stubserver.StubServer;

public class JakomoTest {

	static final String[] ENV = Settings.ENVIRONMENT[0];

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	/** Fetches the URL as the WebView would, without following redirects; returns the Location. */
	public static String location(String url) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setInstanceFollowRedirects(false);
		// A 302 is required, and its Location is the URL the WebView would be sent to next.
		assertEquals(302, c.getResponseCode());
		return c.getHeaderField("Location");
	}

	/** Registers a new device and signs it in with the SDK calls. */
	static Jakomo signUp(String device) throws Exception {
		Jakomo jakomo = Jakomo.getUnOAuthAuthorizedInstance(ENV[1], ENV[3], ENV[4], false, false);
		// The device has no member until the register page is fetched, so the lookup gives null
		// here.
		assertNull(jakomo.getMemberId(device));
		assertEquals("jakomo://oauth/authorize", location(jakomo.getRegisterUrl(device)));
		RequestToken request = jakomo.getOAuthRequestToken();
		// Once registered, the member id is found, and authorize redirects to the callback with
		// the request token and a fresh verifier.
		String callback = location(request.getAuthorizeUrl(jakomo.getMemberId(device), device));
		String prefix = "jakomo://oauth/callback?oauth_token=" + request.getToken() + "&oauth_verifier=";
		assertTrue(callback, callback.startsWith(prefix));
		// A wrong verifier must fail with 401. The stub keeps the request token after a failure,
		// so the real exchange below still works.
		try {
			jakomo.getOAuthAccessToken(request.getToken(), "wrong", device);
			fail();
		} catch (JakomoException e) {
			assertEquals(401, e.getStatusCode());
		}
		// The verifier is whatever follows the prefix in the callback.
		jakomo.getOAuthAccessToken(request.getToken(), callback.substring(prefix.length()), device);
		return jakomo;
	}

	@Test
	public void signsUpWithTokens() throws Exception {
		// The colon and the space in the device id must survive URL encoding in both the query and
		// the signature base.
		Jakomo jakomo = signUp("pc:k1 " + System.nanoTime());
		assertEquals("Jakomo Player", jakomo.getMe().get("displayName"));
		try {
			// A wrong consumer secret makes the signature mismatch, so the request token call gets
			// 401.
			Jakomo.getUnOAuthAuthorizedInstance(ENV[1], ENV[3], "wrong", false, false).getOAuthRequestToken();
			fail();
		} catch (JakomoException e) {
			assertEquals(401, e.getStatusCode());
		}
	}

	@Test
	public void replyCutOffMidBodyFailsAsJakomoException() throws Exception {
		// Port 0 picks any free port. The thread reads the request headers up to the blank line,
		// then announces a 0x40 = 64-byte chunk but sends only the 13 bytes of "oauth_token=t"
		// before closing. The SDK must turn that read failure into JakomoException with its
		// generic message.
		try (ServerSocket server = new ServerSocket(0)) {
			new Thread(() -> {
				try (Socket s = server.accept()) {
					BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
					while (!in.readLine().isEmpty()) {
					}
					s.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n40\r\noauth_token=t".getBytes());
				} catch (Exception ignore) {
				}
			}).start();
			Jakomo.getUnOAuthAuthorizedInstance("http://localhost:" + server.getLocalPort(), ENV[3], ENV[4], false, false)
					.getOAuthRequestToken();
			fail();
		} catch (JakomoException e) {
			assertEquals("Failed to communicate.", e.getMessage());
		}
	}

	@Test
	public void memberCalls() throws Exception {
		Jakomo jakomo = signUp("pc:k2 " + System.nanoTime());
		// The ampersand and spaces must be encoded on the way out, and the stub escapes quotes and
		// backslashes when it echoes the name in JSON.
		jakomo.updateProfile(new Member(java.util.Collections.singletonMap("displayName", "Ann & Bob")));
		assertEquals("Ann & Bob", jakomo.getMe().get("displayName"));
		// The stub flags any word that contains "ngword".
		assertTrue(jakomo.checkNgWord("an ngword here"));
		assertFalse(jakomo.checkNgWord("hello"));
		// The stub echoes the path it got below /app, so "/scores" shows the path the SDK built.
		// The comma in "1,200" exercises value encoding in the signature.
		assertEquals("/scores", jakomo.requestAppServer(RequestMethod.GET, "/scores",
				new HttpParameter[] { new HttpParameter("score", "1,200") }).resultAsString());
		try {
			// A path the stub does not know gets 404, which arrives as the exception's status
			// code.
			jakomo.executeOAuthQuery(RequestMethod.GET, ENV[1] + "/nothing", null);
			fail();
		} catch (JakomoException e) {
			assertEquals(404, e.getStatusCode());
		}
		// After revoke the access token is gone: getMe gets 401, and a second revoke returns
		// false.
		assertTrue(jakomo.revokeToken());
		try {
			jakomo.getMe();
			fail();
		} catch (JakomoException e) {
			assertEquals(401, e.getStatusCode());
		}
		assertFalse(jakomo.revokeToken());
	}

	@Test
	public void parsesMembers() throws Exception {
		// Members parse from a JSON list, a single JSON entry object or an XML feed. A missing
		// field falls back to the default given to get.
		Member[] list = Member.createMembers("{\"startIndex\":0,\"entry\":[{\"id\":\"a\"},{\"id\":\"b\"}]}");
		assertEquals("b", list[1].get("id"));
		assertEquals("c", Member.createMembers("{\"entry\":{\"id\":\"c\"}}")[0].get("id"));
		Member[] xml = Member.createMembers("<feed><entry><id>d</id><displayName>D</displayName></entry><entry><id>e</id></entry></feed>");
		assertEquals("D", xml[0].get("displayName"));
		assertEquals("none", xml[1].get("displayName", "none"));
		try {
			Member.createMembers("{broken");
			fail();
		} catch (JakomoException e) {
		}
	}
}
