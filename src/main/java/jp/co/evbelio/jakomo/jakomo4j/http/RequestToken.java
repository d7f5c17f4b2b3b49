/*
 * Holds an OAuth request token read from a form-encoded response and builds the URL of the
 * authorization page for it.
 */
package jp.co.evbelio.jakomo.jakomo4j.http;

import jp.co.evbelio.jakomo.jakomo4j.Configuration;
import jp.co.evbelio.jakomo.jakomo4j.JakomoException;
import jp.co.evbelio.jakomo.jakomo4j.base.Token;
import jp.co.evbelio.jakomo.jakomo4j.util.Log;

/**
 * リクエストトークンを扱う
 */
public class RequestToken extends Token implements Callback {

	private static final long serialVersionUID = 2335259903245732242L;

	/**
	 * @param res レスポンス
	 * @throws JakomoException
	 */
	public RequestToken(HttpResponse res) throws JakomoException {
		super(res);
                mTokenSecret = getParameter("oauth_token_secret");
                mToken = getParameter("oauth_token");

		Log.println("Request Token = " + mToken);
	}

	/**
	 * リクエストトークン取得
	 *
	 * @return リクエストトークン
	 */
	public String getToken() {
		return mToken;
	}

	/**
	 * リクエストトークンシークレット取得
	 *
	 * @return リクエストトークンシークレット
	 */
	public String getTokenSecret() {
		return mTokenSecret;
	}

	/**
	 * 認証画面へのURLを生成する。
	 * メンバーIDの指定があればURLに付加する。
	 * @param memberid メンバーID
	 * @param deviceid デバイスID
	 * @return 認証画面へのURL
	 */
	public String getAuthorizeUrl(String memberid, String deviceid) {
		Configuration conf = Configuration.getInstance();

		// With token abc and a null memberid, the URL reads ...?oauth_token=abc&oauth_callback=...
		// with no memberid pair; the callback and device id pass through tryUrlEncode, the token
		// and memberid are appended as they are, and require carries the configuration flag as
		// true or false.
		return  conf.getAuthorizeUrl() +
				"?oauth_token="+ this.mToken +
				(memberid == null ? "" : "&memberid=" + memberid) +
				"&oauth_callback=" + OAuthAuthorization.tryUrlEncode(Callback.OAUTH_CALLBACK) +
				"&device_id=" + OAuthAuthorization.tryUrlEncode(deviceid) +
				"&require=" + String.valueOf(conf.isRequire()) +
				"&sdk_version=" + "0.7.2";
	}
}
