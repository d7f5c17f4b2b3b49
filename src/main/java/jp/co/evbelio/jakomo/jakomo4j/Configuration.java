/*
 * A process-wide singleton for the Jakomo connection: a base URL plus require and debug flags.
 * Only code in the same package can fill it, through set. The URL getters append fixed paths to
 * the base.
 */
package jp.co.evbelio.jakomo.jakomo4j;

/**
 * 接続先などの設定
 */
public class Configuration {

	private static final Configuration sInstance = new Configuration();

	private String mBaseUrl;

	private boolean mRequire;

	private boolean mDebug;

	public static Configuration getInstance() {
		return sInstance;
	}

	void set(String baseUrl, boolean require, boolean debug) {
		// Until set runs, mBaseUrl is null, and the URL getters would then return strings that
		// begin with "null".
		mBaseUrl = baseUrl;
		mRequire = require;
		mDebug = debug;
	}

	/**
	 * @return JakomoのベースURL
	 */
	public String getBaseUrl() {
		return mBaseUrl;
	}

	/**
	 * @return 認証画面のURL
	 */
	public String getAuthorizeUrl() {
		return mBaseUrl + "/oauth/authorize";
	}

	/**
	 * @return 退会完了画面のURL
	 */
	public String getQuitCompleteUrl() {
		return mBaseUrl + "/member/quit_complete";
	}

	/**
	 * @return 登録を必須とする時は{@code true}
	 */
	public boolean isRequire() {
		return mRequire;
	}

	/**
	 * @return デバッグ出力する時は{@code true}
	 */
	public boolean isDebug() {
		return mDebug;
	}
}
