/*
 * Parses an XML string with DOM and turns each 'entry' element, at any depth, into a map from the
 * names of its direct child elements to their text content.
 */
package jp.co.evbelio.jakomo.jakomo4j.util;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * XMLの"entry"要素を読む
 */
public class XmlParser {

	private String mXml;

	/**
	 * @param xml XML文字列
	 */
	public XmlParser(String xml) {
		mXml = xml;
	}

	/**
	 * @return "entry"要素ごとに子要素の名前と値のマップ、解析できない時は{@code null}
	 */
	@SuppressWarnings("unchecked")
	public Map<String, String>[] getMaps() {
		try {
			NodeList entries = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(mXml))).getElementsByTagName("entry");
			Map<String, String>[] maps = new Map[entries.getLength()];
			for (int i = 0; i < maps.length; i++) {
				maps[i] = new HashMap<String, String>();
				// Only direct children that are elements count, so text and whitespace between
				// them are skipped. A repeated child name keeps the last value.
				for (Node node = entries.item(i).getFirstChild(); node != null; node = node.getNextSibling()) {
					if (node.getNodeType() == Node.ELEMENT_NODE) {
						maps[i].put(node.getNodeName(), node.getTextContent());
					}
				}
			}
			return maps;
		} catch (Exception e) {
			return null;
		}
	}
}
