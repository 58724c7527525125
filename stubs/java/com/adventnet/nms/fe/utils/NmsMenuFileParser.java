package com.adventnet.nms.fe.utils;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

/**
 * Stand-in: the server's menu file reader. Parses the menu file /menus/&lt;menuName&gt;.xml on the
 * class path afresh, for every user, view and UI alike.
 */
public class NmsMenuFileParser {
	public Element getRootElement(String userName, String menuName, String view, String hide, String ui) throws Exception {
		try (InputStream in = NmsMenuFileParser.class.getResourceAsStream("/menus/" + menuName + ".xml")) {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
		}
	}
}
