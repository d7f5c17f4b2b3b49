/*
 * Holds one request parameter with its name and value already percent-encoded. It orders
 * parameters for the OAuth signature and joins them into a query string.
 */
package jp.co.evbelio.jakomo.jakomo4j.http;

/**
 * リクエストのパラメータ
 */
public class HttpParameter implements Comparable<HttpParameter> {

	private String mName;

	private String mValue;

	/**
	 * @param name パラメータ名
	 * @param value 値
	 */
	public HttpParameter(String name, String value) {
		// Encoding here means both compareTo and toParameterString work on the encoded text.
		mName = OAuthAuthorization.tryUrlEncode(name);
		mValue = OAuthAuthorization.tryUrlEncode(value);
	}

	/**
	 * エンコードした名前、値の順に比べる(OAuthの署名の並び順)
	 */
	public int compareTo(HttpParameter another) {
		int ret = mName.compareTo(another.mName);
		return ret != 0 ? ret : mValue.compareTo(another.mValue);
	}

	/**
	 * @param parameters パラメータ
	 * @return 「名前=値」を"&amp;"でつないだクエリ文字列
	 */
	public static String toParameterString(HttpParameter[] parameters) {
		StringBuilder sb = new StringBuilder();
		if (parameters != null) {
			for (HttpParameter parameter : parameters) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				// No further encoding happens here, so [a=1, b=x y] gives 'a=1&b=x%20y'. A null
				// array gives ''.
				sb.append(parameter.mName).append('=').append(parameter.mValue);
			}
		}
		return sb.toString();
	}
}
