package com.adventnet.nms.webclient.topo.details;

import java.util.Properties;

import stubs.StubData;

/** Stand-in: the server's managed objects, from the stand-in data. */
public class ObjectDetailsHandler {
	/** A copy of the object's properties, or null when it is unknown. */
	public static Properties getManagedObjectDetails(String name, String userName) {
		return StubData.find("object", "name", name);
	}
}
