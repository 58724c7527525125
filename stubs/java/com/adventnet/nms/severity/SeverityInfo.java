package com.adventnet.nms.severity;

import java.util.Properties;

import stubs.StubData;

/** Stand-in: the severities of the server these pages belong to, from the stand-in data. */
public class SeverityInfo {
	public static SeverityInfo getInstance() {
		return new SeverityInfo();
	}

	public String getName(int severity) {
		Properties record = StubData.find("severity", "id", String.valueOf(severity));
		return record == null ? null : record.getProperty("name");
	}
}
