/*
 * Holds an OAuth access token and its secret, built either from known values or from a
 * form-encoded response body whose oauth_token and oauth_token_secret fields are read through the
 * parent's lookup.
 */
package jp.co.evbelio.jakomo.jakomo4j.http;

import jp.co.evbelio.jakomo.jakomo4j.JakomoException;
import jp.co.evbelio.jakomo.jakomo4j.base.Token;
import jp.co.evbelio.jakomo.jakomo4j.util.Log;

/**
 * アクセストークンを扱う
 */
public class AccessToken extends Token {

	private static final long serialVersionUID = 4412497886198943651L;

	/**
	 * @param token トークン
	 * @param tokenSecret トークンシークレット
	 */
	public AccessToken(String token, String tokenSecret) {
		mToken = token;
                mTokenSecret = tokenSecret;
	}

	/**
	 * @param res レスポンス
	 * @throws JakomoException
	 */
	public AccessToken(HttpResponse res) throws JakomoException {
		// The parent splits the body on '&' first, and the lookups below need that split to exist.
		super(res);
                mTokenSecret = getParameter("oauth_token_secret");
                mToken = getParameter("oauth_token");
		Log.println("Access Token = " + mToken);
	}

	/**
	 * アクセストークン取得
	 *
	 * @return アクセストークン
	 */
	public String getToken() {
		return mToken;
	}

	/**
	 * アクセストークンシークレット取得
	 *
	 * @return アクセストークンシークレット
	 */
	public String getTokenSecret() {
		return mTokenSecret;
	}

}
