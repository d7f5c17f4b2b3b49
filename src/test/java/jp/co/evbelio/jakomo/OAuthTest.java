package jp.co.evbelio.jakomo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import jp.co.evbelio.ginger.android.jakomo.Settings;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OAuthTest {

	/**
	 * Row 0 of Settings.ENVIRONMENT. Index 1 is passed as the base URL and 3 and 4 as consumer key
	 * and secret, the same key and secret JakomoHandler checks signatures with.
	 */
	static final String[] ENV = Settings.ENVIRONMENT[0];

	@Before
	public void startServer() throws Exception {
		StubServer.start();
	}

	static OAuth start(Intent intent) {
		// setup() drives the activity through create, start and resume, so its WebView exists
		// before a test reads it.
		return Robolectric.buildActivity(OAuth.class, intent).setup().get();
	}

	/** The OAuth activity as doOAuth starts it: it opens the register page for a new device. */
	static OAuth signUp() {
		return start(new Intent().putExtra(OAuth.BASE_URL, ENV[1]).putExtra(OAuth.CONSUMER_KEY, ENV[3])
				.putExtra(OAuth.CONSUMER_SECRET, ENV[4]));
	}

	static WebView web(OAuth oauth) {
		return oauth.findViewById(R.id.browser);
	}

	static boolean load(OAuth oauth, String url) {
		// Calls the WebView client's shouldOverrideUrlLoading directly, as a link tap would; true
		// means the activity handled the URL itself.
		return shadowOf(web(oauth)).getWebViewClient().shouldOverrideUrlLoading(web(oauth), url);
	}

	@Test
	public void handlesJakomoUrls() throws Exception {
		OAuth oauth = signUp();
		assertEquals(OAuth.AUTHORIZE, oauth.authorize("jakomo://oauth/callback"));
		assertEquals(OAuth.AUTHORIZE, oauth.authorize("jakomo://oauth/authorize"));
		assertTrue(load(oauth, "jakomo://oauth/authorize"));
		assertTrue(shadowOf(web(oauth)).getLastLoadedUrl().startsWith(ENV[1] + "/oauth/authorize?oauth_token="));
		assertEquals(OAuth.DO_NOTHING, oauth.authorize(ENV[1] + "/member/register"));
		assertEquals(OAuth.OVERRIDE, oauth.authorize("jakomo://link/external?url=http%3A%2F%2Fexample.com%2Fa"));
		Intent external = shadowOf(oauth).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, external.getAction());
		assertEquals("http://example.com/a", external.getDataString());

		SharedPreferences sp = oauth.getSharedPreferences("Jakomo", 0);
		sp.edit().putString("oauth_token", "t").putString("oauth_token_secret", "s").commit();
		assertTrue(load(oauth, "jakomo://member/quit"));
		assertFalse(sp.contains("oauth_token"));
		assertEquals(ENV[1] + "/member/quit_complete", shadowOf(web(oauth)).getLastLoadedUrl());
		assertFalse(oauth.isFinishing());
		load(oauth, "jakomo://app/return");
		assertTrue(oauth.isFinishing());

		// A fresh activity is needed because the previous one is already finishing.
		oauth = signUp();
		oauth.authorize("jakomo://oauth/cancel");
		assertEquals(Activity.RESULT_CANCELED, shadowOf(oauth).getResultCode());
		assertTrue(oauth.isFinishing());
	}

	@Test
	public void failedCallbackReportsFailure() {
		OAuth oauth = signUp();
		// The stub server never issued token x, so the callback is not overridden and the activity
		// finishes with RESULT_OAUTH_FAILED.
		assertEquals(OAuth.UN_OVERRIDE, oauth.authorize("jakomo://oauth/callback?oauth_token=x&oauth_verifier=y"));
		assertEquals(OAuth.RESULT_OAUTH_FAILED, shadowOf(oauth).getResultCode());
		assertTrue(oauth.isFinishing());
		// The toast's text is read from its toast_message view, since the toast carries its own
		// layout.
		TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_message);
		assertEquals(oauth.getString(R.string.gp_auth_failed), toast.getText().toString());
	}

	@Test
	public void backGoesBackThenCloses() {
		// Started with only a URL extra, not the sign-up extras.
		OAuth oauth = start(new Intent().putExtra(OAuth.URL, ENV[1] + "/member/quit_complete"));
		// With history, Back goes back in the WebView and consumes the key; without history it
		// finishes the activity.
		shadowOf(web(oauth)).setCanGoBack(true);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		assertTrue(oauth.dispatchKeyEvent(back));
		assertEquals(1, shadowOf(web(oauth)).getGoBackInvocations());
		assertFalse(oauth.isFinishing());
		shadowOf(web(oauth)).setCanGoBack(false);
		oauth.dispatchKeyEvent(back);
		assertTrue(oauth.isFinishing());
	}
}
