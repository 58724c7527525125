package com.adventnet.nms.webclient.common;

/** Stand-in: the web client's text helpers. */
public class WebClientUtil {
	/** Replaces the first literal occurrence of oldValue. */
	public static String replaceFirst(String text, String oldValue, String newValue) {
		int index = text.indexOf(oldValue);
		return index < 0 ? text : text.substring(0, index) + newValue + text.substring(index + oldValue.length());
	}
}
