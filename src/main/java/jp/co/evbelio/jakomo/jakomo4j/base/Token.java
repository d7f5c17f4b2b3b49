package jp.co.evbelio.jakomo.jakomo4j.base;

import java.io.Serializable;

import jp.co.evbelio.jakomo.jakomo4j.JakomoException;
import jp.co.evbelio.jakomo.jakomo4j.http.HttpResponse;

/**
 * 認証に必要なトークンに関する共通処理
 */
public abstract class Token implements Serializable {

	private static final long serialVersionUID = -6423492337628661419L;

	/**
	 * トークン
	 */
	protected String mToken = null;

	/**
	 * トークンシークレット
	 */
	protected String mTokenSecret = null;

	/**
	 * クエリ文
	 */
	private String[] mHttpResult = null;

	public Token() {}

	/**
	 * コンストラクタ
	 * @param res レスポンス
	 * @throws JakomoException
	 */
	public Token(HttpResponse res) throws JakomoException {
		// The body is kept as "name=value" pairs split on "&".
		mHttpResult = res.resultAsString().split("&");
	}

	/**
	 * パラメータを取得する
	 * @param parameter パラメータ名 
	 * @return 結果
	 */
	protected String getParameter(String parameter) {
		String ret = null;
		for (String str : mHttpResult) {
			// The "=" in the prefix stops "oauth_token" from matching "oauth_token_secret=...".
			// The first match wins, its value is everything after that "=", and a missing name
			// returns null.
			if (str.startsWith(parameter + "=")) {
				ret = str.substring(parameter.length() + 1);
				break;
			}
		}
		if (ret != null) {
			ret = ret.trim();
		}
		return ret;
	}
}
