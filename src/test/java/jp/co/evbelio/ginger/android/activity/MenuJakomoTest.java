/*
 * Robolectric tests of the Jakomo sign-in on the menu, run against the stub server. login taps the
 * Jakomo button, drives the OAuth activity's WebView through the stub's pages and hands its result
 * to the menu. Tests then check the shown name, the token kept in the 'Jakomo' preferences and its
 * expiry on restart. They also check the signed profile page and that logout revokes the token on
 * the server.
 */
package jp.co.evbelio.ginger.android.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import jp.co.evbelio.ginger.android.jakomo.Settings;
import jp.co.evbelio.jakomo.OAuth;
import jp.co.evbelio.jakomo.R;
import jp.co.evbelio.jakomo.jakomo4j.Jakomo;
import jp.co.evbelio.jakomo.jakomo4j.JakomoException;
import jp.co.evbelio.jakomo.jakomo4j.JakomoTest;
import jp.co.evbelio.jakomo.jakomo4j.http.AccessToken;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MenuJakomoTest {

	/**
	 * 1000 × 60 × 60 × 24 = 86,400,000 ms. As a long it can be multiplied by 29 (2,505,600,000),
	 * which is past the int range.
	 */
	static final long DAY = 1000L * 60 * 60 * 24;

	@Before
	public void startServer() throws Exception {
		StubServer.start();
	}

	static MenuActivity menu() {
		return Robolectric.buildActivity(MenuActivity.class).setup().get();
	}

	/** Taps the Jakomo button and the dialog's button, then ticks the menu once. */
	static IntentForResult tap(MenuActivity menu, int button) {
		menu.findViewById(R.id.button_jacomo).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// One millisecond of looper time runs the tasks the click queued.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		return shadowOf(menu).getNextStartedActivityForResult();
	}

	static String name(MenuActivity menu) {
		TextView name = menu.findViewById(R.id.textView_jakomo_name);
		// A hidden name view reads as null, meaning nobody is signed in.
		return name.getVisibility() == View.VISIBLE ? name.getText().toString() : null;
	}

	/** Sign up: the OAuth activity's WebView part is done here against the stub server. */
	static MenuActivity login() throws Exception {
		MenuActivity menu = menu();
		assertNull(name(menu));
		IntentForResult started = tap(menu, DialogInterface.BUTTON_POSITIVE);
		OAuth oauth = Robolectric.buildActivity(OAuth.class, started.intent).setup().get();
		WebView web = oauth.findViewById(R.id.browser);
		// Each pass resolves the last loaded page with JakomoTest.location and hands that to the
		// WebViewClient as a navigation, until the OAuth activity finishes.
		while (!oauth.isFinishing()) {
			String url = JakomoTest.location(shadowOf(web).getLastLoadedUrl());
			shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
		}
		// Delivers the OAuth activity's result code and intent to the menu as the answer to the
		// intent it started.
		shadowOf(menu).receiveResult(started.intent, shadowOf(oauth).getResultCode(), shadowOf(oauth).getResultIntent());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		return menu;
	}

	@Test
	public void signUpShowsName() throws Exception {
		assertEquals("Jakomo Player", name(login()));
	}

	@Test
	public void restartChecksStoredToken() throws Exception {
		login();
		assertEquals("Jakomo Player", name(menu()));
		SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("Jakomo", 0);
		// At 27 days the stored token survives a restart, while at 29 days the restart removes it
		// and hides the name. The age limit therefore lies between the two.
		sp.edit().putString("oauth_token", "refused").putLong("timestamp", System.currentTimeMillis() - 27 * DAY).commit();
		menu();
		assertTrue(sp.contains("oauth_token"));
		sp.edit().putLong("timestamp", System.currentTimeMillis() - 29 * DAY).commit();
		assertNull(name(menu()));
		assertFalse(sp.contains("oauth_token"));
	}

	@Test
	public void profileOpensProfilePage() throws Exception {
		// When signed in, the positive button opens the OAuth activity on the signed profile URL
		// under the first environment's base URL.
		IntentForResult started = tap(login(), DialogInterface.BUTTON_POSITIVE);
		OAuth browser = Robolectric.buildActivity(OAuth.class, started.intent).setup().get();
		String url = shadowOf((WebView) browser.findViewById(R.id.browser)).getLastLoadedUrl();
		assertTrue(url, url.startsWith(Settings.ENVIRONMENT[0][1] + "/member/profile?"));
		// Fetching the signed URL directly checks that the stub answers it with 200.
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
		assertEquals(200, c.getResponseCode());
	}

	@Test
	public void logoutRevokesToken() throws Exception {
		MenuActivity menu = login();
		SharedPreferences sp = menu.getSharedPreferences("Jakomo", 0);
		// The token is read before logout, because logout removes it from the preferences.
		AccessToken token = new AccessToken(sp.getString("oauth_token", null), sp.getString("oauth_token_secret", null));
		tap(menu, DialogInterface.BUTTON_NEUTRAL);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertNull(name(menu));
		assertFalse(sp.contains("oauth_token"));
		String[] env = Settings.ENVIRONMENT[0];
		try {
			// A new client built with the old token and the first environment's base URL, consumer
			// key and secret must get 401. This shows the token was revoked on the server, not
			// only forgotten on the device.
			Jakomo.getOAuthAuthorizedInstance(env[1], env[3], env[4], token, false).getMe();
			fail();
		} catch (JakomoException e) {
			assertEquals(401, e.getStatusCode());
		}
	}
}
