package com.adventnet.nms.webclient.topo.util;

import java.util.Properties;

import stubs.StubData;

/** Stand-in: the topology view's menu names per object type, from the stand-in data. */
public class TopoWebClientUtility {
	public static TopoWebClientUtility getInstance() {
		return new TopoWebClientUtility();
	}

	/** The type's comma-separated menu names, or null when it has none. */
	public String getMenuNames(String type) {
		Properties menu = StubData.find("menu", "type", type);
		return menu == null ? null : menu.getProperty("names");
	}
}
