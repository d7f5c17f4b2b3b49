package jp.co.evbelio.jakomo.jakomo4j.util;

import java.util.Map;

// SKELETON
public class XmlParser
{
	public XmlParser(String xml) {}
	@SuppressWarnings("unchecked")
	public Map<String, String>[] getMaps() { return new Map[0]; }
}
