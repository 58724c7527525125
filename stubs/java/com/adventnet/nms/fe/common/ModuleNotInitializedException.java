package com.adventnet.nms.fe.common;

/** Stand-in: thrown when a module of the server these pages belong to is not ready. */
public class ModuleNotInitializedException extends Exception {
	public ModuleNotInitializedException(String message) {
		super(message);
	}
}
