package com.adventnet.nms.fe.common;

import stubs.StubData;

/** Stand-in: the topology session of the server these pages belong to, over the stand-in data. */
public class CustomSessionBean {
	public int getTotalCount(ViewCriteria criteria) {
		return StubData.select("object", criteria.getCriteria()).size();
	}
}
