package jp.co.evbelio.jakomo.jakomo4j;

/**
 * Jakomoとの通信に失敗した時の例外
 */
public class JakomoException extends Exception {

	private static final long serialVersionUID = 5290145530853315873L;

	private int mStatusCode = -1;

	/**
	 * @param message メッセージ
	 */
	public JakomoException(String message) {
		super(message);
	}

	/**
	 * @param statusCode HTTPステータスコード
	 * @param message メッセージ
	 */
	public JakomoException(int statusCode, String message) {
		super(message);
		mStatusCode = statusCode;
	}

	/**
	 * @return HTTPステータスコード、通信できなかった時は-1
	 */
	public int getStatusCode() {
		return mStatusCode;
	}
}
