package jp.co.evbelio.jakomo.jakomo4j.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;

import jp.co.evbelio.jakomo.jakomo4j.JakomoException;
import jp.co.evbelio.jakomo.jakomo4j.util.Log;

/**
 * HTTP通信の結果を扱います。
 */
public class HttpResponse implements HttpResponseCode {

	private int mResponseCode = -1;
	private String mResponseMessage = null;
	private byte[] mResult = null;

	/**
	 * Reads the status and then the body while the connection is still open, because the caller
	 * disconnects as soon as this returns.
	 */
	HttpResponse(HttpURLConnection conn) throws JakomoException {

		try {
			this.mResponseCode    = conn.getResponseCode();
			this.mResponseMessage = conn.getResponseMessage();
		} catch (NullPointerException e) {
			this.mResponseCode = 401;
			this.mResponseMessage = "UNAUTHORIZED";
		} catch (IOException e) {
			// ここに来ることは恐らくない
			// ここに来る場合は相手方アプリケーションに異常
			throw new JakomoException("Failed to communicate.");
		}

		// Any status of 400 or above throws with that code and the server's message. A constructed
		// response therefore only ever holds a status below 400.
		if (400 <= this.mResponseCode) {
			try {
				String orgMessage = conn.getResponseMessage();
				throw new JakomoException(this.mResponseCode, orgMessage);
			} catch (IOException e) {
				// ここに来ることは恐らくない
				// ここに来る場合は相手方アプリケーションに異常
				throw new JakomoException("Failed to communicate.");
			}
		}	

		// A failure while reading the body throws too, so a constructed response always holds its body.
		try {
			// The body is copied in 1024-byte chunks, so 2500 bytes are read as 1024, 1024 and
			// 452.
			ByteArrayOutputStream result = new ByteArrayOutputStream();
			InputStream in = conn.getInputStream();
			byte[] data = new byte[1024];
			int readedLength = 0;

			read: while(true) {
				readedLength = in.read(data);
				if (readedLength == -1) {
					break read;
				}
				result.write(data, 0, readedLength);
			}

			this.mResult = result.toByteArray();

		} catch (Exception e) {
			throw new JakomoException("Failed to communicate.");
		}
	}

	/**
	 * ステータスコードを取得します。
	 * @return ステータスコード
	 */
	public int getResponseCode() {
		return this.mResponseCode;
	}

	/**
	 * 結果メッセージ(要約)を取得します。
	 * @return 結果メッセージ(要約)
	 */
	public String getResponseMessage() {
		return this.mResponseMessage;
	}

	/**
	 * 生データを取得します。
	 * @return 生データ
	 */
	public byte[] resultAsByte() {
		return this.mResult;
	}

	/**
	 * 生データをUTF-8文字列として取得します。
	 * @return UTF-8文字列
	 * @throws JakomoException
	 */
	public String resultAsString() throws JakomoException {
		String result = null;
		try {
			result = new String(this.mResult, "UTF-8");
			Log.println("result = " + result);
		} catch (UnsupportedEncodingException e) {
			// UTF-8が使えない場合はnullを返す
		}
		return result;
	}

	/**
	 * 生データを文字列として取得します。文字コードを指定します。
	 * @return 文字列
	 * @throws UnsupportedEncodingException
	 */
	public String resultAsString(String charset) throws UnsupportedEncodingException {
		String result = new String(this.mResult, charset);
		Log.println("result = " + result);
		return result;
	}
}
