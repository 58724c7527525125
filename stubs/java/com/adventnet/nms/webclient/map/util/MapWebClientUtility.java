package com.adventnet.nms.webclient.map.util;

import com.adventnet.nms.webclient.topo.util.TopoWebClientUtility;

/** Stand-in: the map view's menu names per object type, the same as the topology view's. */
public class MapWebClientUtility extends TopoWebClientUtility {
	public static MapWebClientUtility getInstance() {
		return new MapWebClientUtility();
	}
}
