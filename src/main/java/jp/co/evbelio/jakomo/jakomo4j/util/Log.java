/*
 * Prints to standard output only while the Configuration debug flag is on, checked again on every
 * call.
 */
package jp.co.evbelio.jakomo.jakomo4j.util;

import jp.co.evbelio.jakomo.jakomo4j.Configuration;

/**
 * デバッグ出力
 */
public class Log {

	/**
	 * デバッグ時だけ出力する
	 * @param message メッセージ
	 */
	public static void println(String message) {
		if (Configuration.getInstance().isDebug()) {
			System.out.println(message);
		}
	}
}
