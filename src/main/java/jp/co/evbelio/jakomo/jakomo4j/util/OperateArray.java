/*
 * Joins arrays of request parameters or strings and flattens a string map into key=value strings.
 */
package jp.co.evbelio.jakomo.jakomo4j.util;

import java.util.HashMap;

import jp.co.evbelio.jakomo.jakomo4j.http.HttpParameter;

public class OperateArray {

	/**
	 * Same rules as the String overload: a null side returns the other array itself, not a copy,
	 * two nulls give null, and lengths 2 and 3 give a new array of 5 with the left elements first.
	 */
	public static HttpParameter[] marge(HttpParameter[] leftHttpParameters, HttpParameter[] rightHttpParameters) {
		HttpParameter[] ret = null;
		if (leftHttpParameters != null) {
			if (rightHttpParameters == null) {
				ret = leftHttpParameters;
			} else {
				ret = new HttpParameter[leftHttpParameters.length + rightHttpParameters.length];
				System.arraycopy(leftHttpParameters,  0, ret, 0, leftHttpParameters.length);
				System.arraycopy(rightHttpParameters, 0, ret, leftHttpParameters.length, rightHttpParameters.length);
			}
		} else {
			ret = rightHttpParameters;
		}
		return ret;
	}

	/**
	 * 左辺と右辺の文字列配列を連結します。
	 * どちらかがnullの場合はもう一方をそのまま返します。
	 *
	 * @param leftStrings 左辺配列
	 * @param rightStrings 右辺配列
	 * @return 連結された配列
	 */
	public static String[] marge(String[] leftStrings , String[] rightStrings) {
		String[] ret = null;

		if (leftStrings != null) {
			if (rightStrings == null) {
				ret = leftStrings;
			} else {
				ret = new String[leftStrings.length + rightStrings.length];
				System.arraycopy(leftStrings,  0, ret, 0, leftStrings.length);
				System.arraycopy(rightStrings, 0, ret, leftStrings.length, rightStrings.length);
			}
		} else {
			ret = rightStrings;
		}
		return ret;
	}

	/**
	 * マップを「キー=値」形式の文字列配列に変換する
	 * 
	 * @param params マップ
	 * @return 「キー=値」の配列
	 */
	public static String[] toArray(HashMap<String, String> params) {
		// index counts down from the size, so ret is filled from the last slot back; {a=1} gives
		// ["a=1"], and a null value yields "key=null".
		int index = params.size();
		String[] ret = new String[index];

		for(String param : params.keySet()) {
			ret[--index] = param + "=" + params.get(param);
		}

		return ret;
	}
}
