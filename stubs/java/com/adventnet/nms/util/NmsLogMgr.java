package com.adventnet.nms.util;

/** Stand-in: the server's log channels, written to standard error. */
public class NmsLogMgr {
	public static final NmsLogMgr MISCUSER = new NmsLogMgr("MISCUSER");
	public static final NmsLogMgr MAPERR = new NmsLogMgr("MAPERR");
	public static final NmsLogMgr TOPOERR = new NmsLogMgr("TOPOERR");

	private String name;

	private NmsLogMgr(String name) {
		this.name = name;
	}

	public void log(String message, int level) {
		System.err.println(name + " [" + level + "] " + message);
	}

	public void fail(String message, Throwable cause) {
		System.err.println(name + " " + message + ": " + cause);
	}
}
