/*
 * Wraps a string map of status values and has static helpers that turn JSON or XML response text
 * into arrays of maps, which callers can pass to the map constructor.
 */
package jp.co.evbelio.jakomo.jakomo4j.base;

import java.util.ArrayList;
import java.util.Map;

import jp.co.evbelio.jakomo.jakomo4j.util.XmlParser;

import org.json.simple.JSONArray;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * サーバーから返ってくるステータスを扱う
 */
public class Status {

	private Map<String, String> mMap;

	/**
	 * @param map ステータス
	 */
	public Status(Map<String, String> map) {
		mMap = map;
	}

	public Status() {
		return;
	}

	/**
	 * ステータスを取得する
	 * 値が定義されていなかった場合はdefの値を返す
	 * @param key
	 * @param def
	 * @return ステータス
	 */
	public String get(String key, String def) {
		String value = mMap.get(key);
		// A key that is missing and a key mapped to null both give def.
		return value != null ? value : def;
	}

	/**
	 * ステータスを取得する
	 * @param key
	 * @return ステータス
	 */
	public String get(String key) {
		return mMap.get(key);
	}

	protected static Map[] parseJson(String json) {
		Map[] ret = null;
		try {
			JSONParser parser = new JSONParser();
			Map map = (Map)parser.parse(json);
			// A body with startIndex is a list whose entry holds an array, so two objects in entry
			// give a two-element result; otherwise entry is one object, wrapped in a one-element
			// array.
			if (map.containsKey("startIndex")) {
				ArrayList<Map> list = new ArrayList<Map>();
				JSONArray entry = (JSONArray)parser.parse(map.get("entry").toString());
				for (Object obj : entry) {
					list.add((Map)obj);
				}
				ret = list.toArray(new Map[0]);
			} else {
				ret = new Map[1];
				ret[0] = (Map)parser.parse(map.get("entry").toString());
			}
		} catch (ParseException e) {
			// このメソッドがnullを返す場合は正常ではない処理なのでそのまま返す
		}
		return ret;
	}

	protected static Map<String, String>[] parseXml(String xml) {
		XmlParser parser = new XmlParser(xml);
		return parser.getMaps();
	}
}
