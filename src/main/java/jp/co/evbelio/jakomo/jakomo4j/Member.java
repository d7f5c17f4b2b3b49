/*
 * Wraps one member's field map in Status and builds the members for a response body. XML parsing
 * is chosen when the body starts with '<', JSON otherwise.
 */
package jp.co.evbelio.jakomo.jakomo4j;

import java.util.Map;

import jp.co.evbelio.jakomo.jakomo4j.base.Status;

/**
 * メンバー情報
 */
public class Member extends Status {

	/**
	 * @param map メンバー情報
	 */
	public Member(Map<String, String> map) {
		super(map);
	}

	/**
	 * JSONまたはXML("&lt;"で始まる)のレスポンスからメンバーを作る
	 * @param body レスポンス
	 * @return "entry"ごとのメンバー
	 * @throws JakomoException 解析できない時
	 */
	@SuppressWarnings("unchecked")
	static Member[] createMembers(String body) throws JakomoException {
		Map[] maps = body.startsWith("<") ? parseXml(body) : parseJson(body);
		// A null from either parser is reported as a failed parse.
		if (maps == null) {
			throw new JakomoException("Failed to parse.");
		}
		Member[] members = new Member[maps.length];
		for (int i = 0; i < maps.length; i++) {
			members[i] = new Member(maps[i]);
		}
		return members;
	}
}
