package stubserver;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import jp.co.evbelio.ginger.android.jakomo.Settings;
import jp.co.evbelio.jakomo.jakomo4j.http.OAuthAuthorization;

/**
 * Stand-in for the Jakomo sign-in service, under /jakomo: members by device id, the register,
 * authorize, profile and quit-complete pages, OAuth 1.0 request and access tokens, people/@me,
 * revoke, the NG-word check and an app-server path. Signed calls carry their oauth_* parameters
 * in the query (HMAC-SHA1 with the consumer secret of Settings row 0); a bad signature or a token
 * it did not issue gets 401.
 */
public class JakomoHandler implements HttpHandler
{
	private static final String KEY = Settings.ENVIRONMENT[0][3];
	private static final String SECRET = Settings.ENVIRONMENT[0][4];

	// device id -> member id, member id -> display name
	private final Map<String, String> members = new HashMap<>();
	private final Map<String, String> names = new HashMap<>();
	// token -> {secret, member id, verifier}
	private final Map<String, String[]> requestTokens = new HashMap<>();
	private final Map<String, String[]> accessTokens = new HashMap<>();

	public void handle(HttpExchange ex) throws IOException
	{
		String path = ex.getRequestURI().getPath().substring("/jakomo".length());
		Map<String, String> q = new HashMap<>();
		List<String[]> pairs = new ArrayList<>();
		String raw = ex.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&"))
		{
			String[] kv = pair.split("=", 2);
			String k = URLDecoder.decode(kv[0], "UTF-8"), v = kv.length < 2 ? "" : URLDecoder.decode(kv[1], "UTF-8");
			q.put(k, v);
			if (!k.equals("oauth_signature")) pairs.add(new String[] { OAuthAuthorization.tryUrlEncode(k), OAuthAuthorization.tryUrlEncode(v) });
		}
		// OAuth 1.0: parameters sorted by name, then value
		pairs.sort((a, b) -> a[0].equals(b[0]) ? a[1].compareTo(b[1]) : a[0].compareTo(b[0]));
		StringBuilder normalized = new StringBuilder();
		for (String[] kv : pairs) normalized.append(normalized.length() == 0 ? "" : "&").append(kv[0]).append('=').append(kv[1]);

		String token = q.get("oauth_token");
		String[] t = token == null ? null : (path.equals("/oauth/access_token") ? requestTokens : accessTokens).get(token);
		String base = ex.getRequestMethod() + "&" + OAuthAuthorization.tryUrlEncode("http://" + ex.getRequestHeaders().getFirst("Host") + ex.getRequestURI().getPath()) + "&" + OAuthAuthorization.tryUrlEncode(normalized.toString());
		// Only the consumer key, the token and the HMAC-SHA1 signature are checked here;
		// oauth_signature_method, oauth_timestamp and oauth_nonce are ignored. An OAuth 1.0
		// provider instead signs with the named method and may reject stale timestamps or nonces
		// it has already seen.
		boolean signed = KEY.equals(q.get("oauth_consumer_key")) && (token == null || t != null)
			&& sign(base, OAuthAuthorization.tryUrlEncode(SECRET) + "&" + (t == null ? "" : OAuthAuthorization.tryUrlEncode(t[0]))).equals(q.get("oauth_signature"));
		boolean member = signed && t != null;

		switch (path.startsWith("/app/") ? "/app" : path)
		{
		case "/members":
			if (!signed) break;
			String id = members.get(q.get("device_id"));
			reply(ex, 200, "{\"startIndex\":0,\"entry\":[" + (id == null ? "" : entry(id)) + "]}");
			return;
		case "/member/register":
			if (!members.containsKey(q.get("device_id")))
			{
				String memberId = "m" + (names.size() + 1);
				members.put(q.get("device_id"), memberId);
				names.put(memberId, "Jakomo Player");
			}
			redirect(ex, "jakomo://oauth/authorize");
			return;
		case "/oauth/request_token":
			if (!signed) break;
			reply(ex, 200, issue(requestTokens, null) + "&oauth_callback_confirmed=true");
			return;
		case "/oauth/authorize":
			t = requestTokens.get(q.get("oauth_token"));
			String who = q.containsKey("memberid") ? q.get("memberid") : members.get(q.get("device_id"));
			if (t == null || !names.containsKey(who)) break;
			t[1] = who;
			t[2] = UUID.randomUUID().toString();
			redirect(ex, q.get("oauth_callback") + "?oauth_token=" + token + "&oauth_verifier=" + t[2]);
			return;
		case "/oauth/access_token":
			if (!member || t[1] == null || !t[2].equals(q.get("oauth_verifier"))) break;
			requestTokens.remove(token);
			reply(ex, 200, issue(accessTokens, t[1]));
			return;
		case "/people/@me":
			if (!member) break;
			if (ex.getRequestMethod().equals("PUT")) names.put(t[1], q.get("displayName"));
			reply(ex, 200, "{\"entry\":" + entry(t[1]) + "}");
			return;
		case "/oauth/revoke":
			if (!member) break;
			accessTokens.remove(token);
			reply(ex, 200, "");
			return;
		case "/ngword":
			if (!signed) break;
			reply(ex, 200, String.valueOf(q.get("word").contains("ngword")));
			return;
		case "/member/profile":
			if (!member) break;
			reply(ex, 200, "<html><body><p>" + names.get(t[1]) + "</p><a href=\"jakomo://member/quit\">Quit</a></body></html>");
			return;
		case "/member/quit_complete":
			reply(ex, 200, "<html><body><a href=\"jakomo://app/return\">Back to the app</a></body></html>");
			return;
		case "/app":
			if (!signed) break;
			// the app server answers with the path it was asked
			reply(ex, 200, path.substring("/app".length()));
			return;
		default:
			reply(ex, 404, "");
			return;
		}
		reply(ex, 401, "");
	}

	// makes a token pair for the member (null while not yet authorized)
	private static String issue(Map<String, String[]> tokens, String memberId)
	{
		String token = UUID.randomUUID().toString(), secret = UUID.randomUUID().toString();
		tokens.put(token, new String[] { secret, memberId, null });
		return "oauth_token=" + token + "&oauth_token_secret=" + secret;
	}

	private String entry(String memberId)
	{
		String name = names.get(memberId).replace("\\", "\\\\").replace("\"", "\\\"");
		return "{\"id\":\"" + memberId + "\",\"displayName\":\"" + name + "\"}";
	}

	private static String sign(String base, String key)
	{
		try
		{
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
			return Base64.getEncoder().encodeToString(mac.doFinal(base.getBytes(StandardCharsets.UTF_8)));
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
	}

	private static void redirect(HttpExchange ex, String location) throws IOException
	{
		ex.getResponseHeaders().set("Location", location);
		reply(ex, 302, "");
	}

	private static void reply(HttpExchange ex, int code, String body) throws IOException
	{
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = ex.getResponseBody())
		{
			out.write(bytes);
		}
	}
}
