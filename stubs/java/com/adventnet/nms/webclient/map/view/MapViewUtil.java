package com.adventnet.nms.webclient.map.view;

import java.util.Properties;

import stubs.StubData;

/** Stand-in: the server's map symbols, from the stand-in data's objects. */
public class MapViewUtil {
	public static MapViewUtil getInstance() {
		return new MapViewUtil();
	}

	/** A copy of the object's properties, its "managed" stored as "isManaged", or null when it is unknown. */
	public Properties getPropertiesOfObject(String userName, String name) {
		Properties symbol = StubData.find("object", "name", name);
		if (symbol != null) {
			symbol.setProperty("isManaged", (String) symbol.remove("managed"));
		}
		return symbol;
	}
}
