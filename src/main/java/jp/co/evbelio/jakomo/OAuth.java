/*
 * Runs OAuth sign-in to the Jakomo service. The static doOAuth and hasOAuthed calls reuse a token
 * pair stored in private preferences and check it with getMe; when no pair is stored, the Activity
 * form of doOAuth starts this activity for a result instead. The activity builds an unauthorized
 * Jakomo from the intent extras, looks up the member by device id, and drives a WebView through
 * registration or the authorize page. Link navigations in the page go through authorize(), and
 * shouldOverrideUrlLoading turns its result code into an action. The callback URL exchanges token
 * and verifier for an access token, saves it and hands the Jakomo back in the result intent.
 */
package jp.co.evbelio.jakomo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import jp.co.evbelio.jakomo.jakomo4j.Configuration;
import jp.co.evbelio.jakomo.jakomo4j.Jakomo;
import jp.co.evbelio.jakomo.jakomo4j.JakomoException;
import jp.co.evbelio.jakomo.jakomo4j.http.AccessToken;
import jp.co.evbelio.jakomo.jakomo4j.http.Callback;

public class OAuth extends Activity implements Callback {

	private static final String TAG = OAuth.class.getSimpleName();

	public static final String JAKOMO = "jakomo";

	/**
	 * Name of the preferences file holding the token pair and the last verification time; the next
	 * three constants are its keys, and OAUTH_TOKEN is also read as a query parameter in
	 * callback().
	 */
	protected static final String PREFERENCE = "Jakomo";
	protected static final String OAUTH_TOKEN = "oauth_token";
	protected static final String OAUTH_TOKEN_SECRET = "oauth_token_secret";
	protected static final String TIMESTAMP = "timestamp";
	/** How long (28 days, in milliseconds) a stored token is kept when it cannot be verified. */
	protected static final long TOKEN_EXPIRATION = 1000L * 60 * 60 * 24 * 28;
	/**
	 * OAUTH_VERIFIER is a callback URL query parameter; the other keys carry doOAuth and
	 * openBrowser arguments into onCreate as intent extras.
	 */
	protected static final String OAUTH_VERIFIER = "oauth_verifier";
	protected static final String CONSUMER_KEY = "consumerKey";
	protected static final String CONSUMER_SECRET = "consumerSecret";
	protected static final String BASE_URL = "baseUrl";
	protected static final String URL = "url";
	protected static final String DEBUG = "debug";
	protected static final String REQUIRE = "require";

	/**
	 * Request code used when this activity is started for a result.
	 */
	public static final int REQUEST_CODE = 0;
	/**
	 * Result code when authorizing succeeded; the <code>Jakomo</code>
	 * instance is attached to the {@link Intent} extras under {@link #JAKOMO}.
	 */
	public static final int RESULT_OAUTH_SUCCESS = Activity.RESULT_FIRST_USER;
	/**
	 * Result code when authorizing failed.
	 */
	public static final int RESULT_OAUTH_FAILED = Activity.RESULT_FIRST_USER + 1;
	/**
	 * {@link #authorize(String)} result: let the {@link WebViewClient} handle
	 * the URL by default.
	 */
	public static final int DO_NOTHING = 2;
	/**
	 * {@link #authorize(String)} result: the WebView does not load the URL.
	 */
	public static final int OVERRIDE = 0;
	/**
	 * {@link #authorize(String)} result: the WebView loads the URL.
	 */
	public static final int UN_OVERRIDE = 1;
	/**
	 * {@link #authorize(String)} result: request a token and open the
	 * authorize page.
	 */
	public static final int AUTHORIZE = 3;
	/**
	 * {@link #authorize(String)} result: the member has quit; stored tokens
	 * are removed.
	 */
	public static final int MEMBER_QUIT = 4;
	/**
	 * {@link #authorize(String)} result: close this activity.
	 */
	public static final int CLOSE = 5;

	/**
	 * True from the first onPageStarted until onPageFinished, so the spinner is made visible once
	 * per load.
	 */
	protected boolean isLoading = false;

	protected WebView mBrowser;

	/**
	 * Spinner for page loads; after the first page finishes it is replaced by ProgressBar2.
	 */
	protected ProgressBar mLoading;

	/**
	 * Built unauthorized in onCreate and returned to the caller in the result intent after
	 * sign-in; it stays null when the activity only browses a URL.
	 */
	protected Jakomo mJakomo;

	/**
	 * Member id found for this device, or null when the device is not registered; passed to
	 * getAuthorizeUrl.
	 */
	protected String mMemberId;

	/**
	 * Static so that the static doOAuth can open it over the caller's activity and the OAuth
	 * activity it starts can close it through closeProgress().
	 */
	protected static ProgressDialog progressDialog;

	public static Jakomo doOAuth(Activity activity, String baseUrl, String consumerKey,
			String consumerSecret) {
		return doOAuth(activity, baseUrl, consumerKey, consumerSecret, false);
	}

	public static Jakomo doOAuth(Activity activity, String baseUrl, String consumerKey,
			String consumerSecret, boolean require) {
		return doOAuth(activity, baseUrl, consumerKey, consumerSecret, require,
				OAuth.isDebugable(activity));
	}

	/**
	 * Returns a ready Jakomo when a stored pair exists. When it has to start this activity it
	 * returns null, and the Jakomo arrives later in the caller's activity result under JAKOMO with
	 * RESULT_OAUTH_SUCCESS.
	 */
	public static Jakomo doOAuth(Activity activity, String baseUrl, String consumerKey,
			String consumerSecret, boolean require, boolean debug) {

		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage(activity.getString(R.string.jk_entry_checking));
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(false);
		progressDialog.show();

		Jakomo jakomo = null;

		SharedPreferences sp = activity.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);
		String token = sp.getString(OAUTH_TOKEN, "");
		String tokenSecret = sp.getString(OAUTH_TOKEN_SECRET, "");

		// The empty default means no saved token; the dialog stays open here and is closed by the
		// started activity.
		if (token == null || tokenSecret == null || token.length() == 0
				|| tokenSecret.length() == 0) {
			Intent intent = new Intent();
			intent.setClass(activity.getApplicationContext(), OAuth.class);

			intent.putExtra(CONSUMER_KEY, consumerKey);
			intent.putExtra(CONSUMER_SECRET, consumerSecret);
			intent.putExtra(BASE_URL, baseUrl);
			intent.putExtra(REQUIRE, require);
			intent.putExtra(DEBUG, debug);
			activity.startActivityForResult(intent, REQUEST_CODE);
		} else {
			closeProgress();
			AccessToken accessToken = new AccessToken(token, tokenSecret);
			jakomo = Jakomo.getOAuthAuthorizedInstance(baseUrl, consumerKey, consumerSecret,
					accessToken, debug);

			// getMe checks the token against the server; success refreshes the timestamp that lets
			// later failed checks keep the token.
			try {
				jakomo.getMe();
				updateTimestamp(activity);
			} catch (JakomoException e) {
				// A failure within TOKEN_EXPIRATION of the last success keeps the token and still
				// reports login. Otherwise the pair is dropped, and the recursive call, now
				// finding no pair, starts this activity and returns null.
				if (!checkTimestamp(activity)) {
					remove(activity);
					jakomo = doOAuth(activity, baseUrl, consumerKey, consumerSecret, require, debug);
					return jakomo;
				}
			}
			Notification.createAndShow(activity, R.string.gp_login_success,
					Toast.LENGTH_SHORT);
		}

		return jakomo;
	}

	public static void updateTimestamp(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);
		Editor e = sp.edit();
		e.putLong(TIMESTAMP, System.currentTimeMillis());
		e.commit();
	}

	/**
	 * With no stored timestamp lastTime is 0, so the gap is the whole current epoch time and the
	 * result is false; a last success 10 days ago gives true.
	 */
	public static boolean checkTimestamp(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);
		long lastTime = sp.getLong(TIMESTAMP, 0);
		return System.currentTimeMillis() - lastTime < TOKEN_EXPIRATION;
	}

	public static Jakomo doOAuth(Context context, String baseUrl, String consumerKey,
			String consumerSecret) {
		return doOAuth(context, baseUrl, consumerKey, consumerSecret, isDebugable(context));
	}

	/**
	 * Variant that shows no UI and never starts the activity; it returns null when no pair is
	 * stored or when a failed check falls outside the expiry window.
	 */
	public static Jakomo doOAuth(Context context, String baseUrl, String consumerKey,
			String consumerSecret, boolean debug) {
		Jakomo jakomo = null;

		SharedPreferences sp = context.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);
		String token = sp.getString(OAUTH_TOKEN, "");
		String tokenSecret = sp.getString(OAUTH_TOKEN_SECRET, "");

		if (token != null && tokenSecret != null && token.length() != 0
				&& tokenSecret.length() != 0) {
			AccessToken accessToken = new AccessToken(token, tokenSecret);
			jakomo = Jakomo.getOAuthAuthorizedInstance(baseUrl, consumerKey, consumerSecret,
					accessToken, debug);

			try {
				jakomo.getMe();
				updateTimestamp(context);
			} catch (JakomoException e) {
				if (!checkTimestamp(context)) {
					remove(context);
					jakomo = null;
				}
			}
		}

		return jakomo;
	}

	/**
	 * Opens a page in this activity; onCreate sees the URL extra and skips sign-in.
	 */
	public static void openBrowser(Activity activity, String url) {
		Intent intent = new Intent();
		intent.setClass(activity.getApplicationContext(), OAuth.class);
		intent.putExtra(URL, url);
		activity.startActivityForResult(intent, REQUEST_CODE);
	}

	/**
	 * Reads FLAG_DEBUGGABLE from the installed package info; if the package lookup fails, the
	 * result is false.
	 */
	public static boolean isDebugable(Context context) {
		ApplicationInfo app = new ApplicationInfo();
		try {
			app = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
		} catch (final PackageManager.NameNotFoundException e) {
			return false;
		}
		return ((app.flags & ApplicationInfo.FLAG_DEBUGGABLE) == ApplicationInfo.FLAG_DEBUGGABLE);
	}

	/**
	 * True when a stored pair passes getMe, or fails it within the expiry window. The check is
	 * always made with debug off, and this method never starts sign-in.
	 */
	public static boolean hasOAuthed(Activity activity, String baseUrl, String consumerKey,
			String consumerSecret) {
		SharedPreferences sp = activity.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);
		String token = sp.getString(OAUTH_TOKEN, "");
		String tokenSecret = sp.getString(OAUTH_TOKEN_SECRET, "");

		if (token == null || token.equals("") || tokenSecret == null || tokenSecret.equals("")) {
			return false;
		}

		try {
			AccessToken accessToken = new AccessToken(token, tokenSecret);
			Jakomo.getOAuthAuthorizedInstance(baseUrl, consumerKey, consumerSecret, accessToken,
					false).getMe();
			updateTimestamp(activity);
		} catch (JakomoException e) {
			if (!checkTimestamp(activity)) {
				remove(activity);
				return false;
			}
		}

		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set first so that a finish before any later setResult, such as from the back key,
		// reports cancellation.
		setResult(RESULT_CANCELED);

		this.setContentView(R.layout.auth_browser);
		mLoading = (ProgressBar) findViewById(R.id.ProgressBar);

		Bundle extras = getIntent().getExtras();
		String url = extras.getString(URL);

		// A non-empty URL extra, as sent by openBrowser, turns this into a plain browser without a
		// Jakomo instance.
		if (url != null && url.length() != 0) {
			browse(url);
			return;
		}

		String baseUrl = extras.getString(BASE_URL);
		String consumerKey = extras.getString(CONSUMER_KEY);
		String consumerSecret = extras.getString(CONSUMER_SECRET);
		boolean require = extras.getBoolean(REQUIRE, false);
		boolean debug = extras.getBoolean(DEBUG, false);
		mJakomo = Jakomo.getUnOAuthAuthorizedInstance(baseUrl, consumerKey, consumerSecret, require,
				debug);

		// The same device id string is passed here and to the register, authorize and access-token
		// calls.
		mMemberId = mJakomo.getMemberId(getAndroidDeviceId(this));
		// For an unregistered device the registration page is shown; a later OAUTH_REGISTERED
		// navigation maps to AUTHORIZE and continues to the authorize page.
		if (mMemberId == null) {
			browse(mJakomo.getRegisterUrl(getAndroidDeviceId(this)));
		} else {
			SharedPreferences sp = getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);
			String token = sp.getString(OAUTH_TOKEN, "");
			String tokenSecret = sp.getString(OAUTH_TOKEN_SECRET, "");
			// A pair already saved skips the web flow and reports success at once.
			if (token != null && tokenSecret != null && token.length() > 0
					&& tokenSecret.length() > 0) {
				mJakomo.getOAuthAuthorization().setAccessToken(new AccessToken(token, tokenSecret));

				closeProgress();

				setResult(RESULT_OAUTH_SUCCESS, new Intent().putExtra(JAKOMO, mJakomo));
				Notification.createAndShow(this, R.string.gp_login_success,
						Toast.LENGTH_SHORT);

				finish();
			} else {
				requestAndAuthorize();
			}
		}

		// Closes the dialog on the registration and authorize paths too; a second call does
		// nothing because closeProgress nulls the field.
		closeProgress();
	}

	/**
	 * May run again on the same WebView, for example after MEMBER_QUIT; each call installs a new
	 * client and loads the URL.
	 */
	protected void browse(String url) {
		mBrowser = (WebView) findViewById(R.id.browser);
		WebSettings webSettings = mBrowser.getSettings();
		// JavaScript is enabled for the service pages, while saved passwords, form data and the
		// cache are kept out of the WebView.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		mBrowser.clearCache(true);

		closeProgress();

		mBrowser.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				if (!isLoading) {
					isLoading = true;
					mLoading.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true keeps the WebView from loading the URL, and false lets it load;
				// DO_NOTHING falls through to the default client handling.
				switch (authorize(url)) {
				case OVERRIDE:
					return true;
				case AUTHORIZE:
					requestAndAuthorize();
					// the WebView now loads the authorize page instead of the jakomo:// URL
					return true;
				case UN_OVERRIDE:
					return false;
				// Stored tokens are deleted, then the quit-complete page loads in place of the
				// intercepted URL.
				case MEMBER_QUIT:
					remove(getApplication());
					browse(Configuration.getInstance().getQuitCompleteUrl());
					return true;
				// The activity finishes with whatever result was last set.
				case CLOSE:
					finish();
					return false;
				}

				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				mLoading.setVisibility(View.GONE);
				// Later loads show the second progress bar instead of the first.
				mLoading = (ProgressBar) findViewById(R.id.ProgressBar2);
				mBrowser.setVisibility(View.VISIBLE);
				isLoading = false;

				LinearLayout bg = (LinearLayout) findViewById(R.id.background);
				bg.setBackgroundColor(0xFFFFFFFF);

				Log.d(TAG, "finished: " + url);
			}
		});
		mBrowser.setVisibility(View.VISIBLE);
		getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		try {
			Log.d(TAG, url);
			mBrowser.loadUrl(url);
		} catch (Exception e) {
			Log.d(TAG, e.toString());
		}
	}

	/**
	 * A missing or empty token or verifier returns AUTHORIZE, so a fresh request token is fetched.
	 * Otherwise the activity finishes with success or failure, and UN_OVERRIDE is returned in both
	 * cases.
	 */
	protected int callback(Uri uri) {
		String token = uri.getQueryParameter(OAUTH_TOKEN);
		String verifier = uri.getQueryParameter(OAUTH_VERIFIER);

		if (token == null || verifier == null || token.length() == 0 || verifier.length() == 0) {
			return AUTHORIZE;
		}

		try {
			AccessToken accessToken = mJakomo.getOAuthAccessToken(token, verifier,
					getAndroidDeviceId(this));

			// Only the token pair is stored; TIMESTAMP is written only after a later successful
			// getMe, so until then a failed check counts from a missing timestamp and removes the
			// pair.
			saveAccessToken(accessToken);
			setResult(RESULT_OAUTH_SUCCESS, new Intent().putExtra(JAKOMO, mJakomo));

			Notification.createAndShow(this, R.string.gp_login_success,
					Toast.LENGTH_SHORT);

			finish();
		} catch (JakomoException e) {
			setResult(RESULT_OAUTH_FAILED);

			Notification.createAndShow(this, R.string.gp_auth_failed,
					Toast.LENGTH_SHORT);

			finish();
		}

		return UN_OVERRIDE;
	}

	protected void registerCallback() {
		try {
			mBrowser.loadUrl(mJakomo.getOAuthRequestToken().getAuthorizeUrl(mMemberId,
					getAndroidDeviceId(this)));
		} catch (JakomoException e) {
			setResult(RESULT_OAUTH_FAILED);

			Notification.createAndShow(this, R.string.gp_auth_failed,
					Toast.LENGTH_SHORT);

			finish();
		}

		return;
	}

	/**
	 * Handles the jakomo:// URLs opened in the WebView.
	 * 
	 * @param url
	 * @return DO_NOTHING for any other URL, otherwise OVERRIDE, UN_OVERRIDE,
	 *         AUTHORIZE, MEMBER_QUIT or CLOSE
	 */
	public int authorize(String url) {
		// Prefixes are tested in order and the first match decides; any URL that matches none
		// gives DO_NOTHING.
		Uri uri = Uri.parse(url);
		if (uri == null) {
			return DO_NOTHING;
		}

		String urlStr = uri.toString();
		if (urlStr.startsWith(OAUTH_CALLBACK)) {
			return callback(uri);
		} else if (urlStr.startsWith(OAUTH_REGISTERED)) {
			return AUTHORIZE;
		} else if (urlStr.startsWith(OAUTH_CANCEL)) {
			// Cancel finishes with RESULT_CANCELED, replacing the result set in onCreate.
			setResult(RESULT_CANCELED);
			finish();
			return UN_OVERRIDE;
		} else if (urlStr.startsWith(LINK_EXTERNAL)) {
			// The url query parameter opens in another app through ACTION_VIEW while the WebView
			// stays on its page; without the parameter nothing opens, but loading is still
			// blocked.
			String external = uri.getQueryParameter("url");
			if (external != null) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(external));
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				intent.setComponent(null);
				startActivity(intent);
			}
			return OVERRIDE;
		} else if (urlStr.startsWith(Callback.MEMBER_QUIT)) {
			return MEMBER_QUIT;
		} else if (urlStr.startsWith(APP_RETURN)) {
			return CLOSE;
		}

		return DO_NOTHING;
	}

	/**
	 * Returns "android:" followed by ANDROID_ID, or "android:emulator" when the setting is null.
	 */
	protected static String getAndroidDeviceId(Activity context) {
		String androidId = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		if (androidId == null) {
			androidId = "emulator";
		}
		return "android:" + androidId;
	}

	/**
	 * Fetches a new request token and shows its authorize page for mMemberId; a failure finishes
	 * with RESULT_OAUTH_FAILED.
	 */
	protected void requestAndAuthorize() {
		try {
			browse(mJakomo.getOAuthRequestToken().getAuthorizeUrl(mMemberId,
					getAndroidDeviceId(this)));
		} catch (JakomoException e) {
			setResult(RESULT_OAUTH_FAILED);

			Notification.createAndShow(this, R.string.gp_auth_failed,
					Toast.LENGTH_SHORT);

			finish();
		}
	}

	public static void remove(Activity activity) {
		remove((Context) activity);
	}

	/**
	 * Deletes only the token pair; TIMESTAMP stays, so a pair saved later is judged against the
	 * old verification time.
	 */
	public static void remove(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);
		Editor e = sp.edit();
		if (sp.contains(OAUTH_TOKEN)) {
			e.remove(OAUTH_TOKEN);
		}
		if (sp.contains(OAUTH_TOKEN_SECRET)) {
			e.remove(OAUTH_TOKEN_SECRET);
		}
		e.commit();
		return;
	}

	/**
	 * Local tokens are cleared before the server revoke, so the device is signed out even when
	 * revokeToken returns false.
	 */
	public static boolean revokeToken(Activity activity, Jakomo jakomo) {
		remove(activity);

		if (!jakomo.revokeToken()) {
			Notification.createAndShow(activity, R.string.gp_logout_failed,
					Toast.LENGTH_SHORT);
			return false;
		}

		Notification.createAndShow(activity, R.string.gp_logout_success,
				Toast.LENGTH_SHORT);
		return true;
	}

	protected void saveAccessToken(AccessToken accessToken) {
		SharedPreferences sp = getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);
		Editor e = sp.edit();
		e.putString(OAUTH_TOKEN, accessToken.getToken());
		e.putString(OAUTH_TOKEN_SECRET, accessToken.getTokenSecret());
		e.commit();
		return;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back walks the WebView history first and closes the activity only at the start of that
		// history; returning true consumes the key.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			if (mBrowser.canGoBack()) {
				mBrowser.goBack();
			} else {
				finish();
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onDestroy() {
		// the browser exists only once browse() has run
		if (mBrowser != null) {
			mBrowser.clearFormData();
			mBrowser.clearHistory();
		}
		// CookieManager is shared by the whole process, so this removes every WebView cookie of
		// the app.
		CookieManager.getInstance().removeAllCookie();
		super.onDestroy();
	}

	/**
	 * Repeated calls do nothing once the field is null.
	 */
	protected static void closeProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
