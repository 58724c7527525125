package com.adventnet.nms.util;

/** Stand-in: the server's translations; the stand-in has none and gives the text itself. */
public class NmsUtil {
	public static String GetString(String text) {
		return text;
	}
}
