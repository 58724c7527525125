package com.adventnet.nms.util;

import java.util.Arrays;
import java.util.Properties;

import stubs.StubData;

/** Stand-in: the server's user authorization, from the privileges listed in the stand-in data. */
public class GenericUtility {
	public static boolean isAuthorized(String userName, String operation, boolean audit) {
		Properties user = StubData.find("user", "name", userName);
		return user != null && Arrays.asList(user.getProperty("privileges").split(",")).contains(operation);
	}
}
