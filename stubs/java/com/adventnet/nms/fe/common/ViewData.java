package com.adventnet.nms.fe.common;

import java.util.Vector;

/** Stand-in: the rows of a server view, each a Vector of values. */
public class ViewData {
	private Vector data;

	public ViewData(Vector data) {
		this.data = data;
	}

	public Vector getData() {
		return data;
	}
}
