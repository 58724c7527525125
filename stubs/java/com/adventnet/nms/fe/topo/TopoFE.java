package com.adventnet.nms.fe.topo;

import com.adventnet.nms.fe.common.CustomSessionBean;
import com.adventnet.nms.fe.common.ModuleNotInitializedException;

import stubs.StubData;

/** Stand-in: the topology module of the server these pages belong to. */
public class TopoFE {
	public static CustomSessionBean getTopoSession() throws ModuleNotInitializedException {
		try {
			StubData.records("object");
		} catch (IllegalStateException e) {
			throw new ModuleNotInitializedException(e.toString());
		}
		return new CustomSessionBean();
	}
}
