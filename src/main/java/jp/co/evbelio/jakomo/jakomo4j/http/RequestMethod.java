/*
 * Request methods whose constant name starts the OAuth signature base string.
 */
package jp.co.evbelio.jakomo.jakomo4j.http;

/**
 * リクエストメソッド
 */
public enum RequestMethod {
	GET, POST, PUT;

	/**
	 * @return メソッド名
	 */
	public String getName() {
		return name();
	}
}
