package com.adventnet.nms.webclient.report;

import java.util.Comparator;
import java.util.Properties;
import java.util.Vector;

import stubs.StubData;

/** Stand-in: the server's reports, from the stand-in data's report rows. */
public class ReportsViewUtil {
	/** The report's rows (name, value) for the period, highest value first, at most length rows. */
	public Vector getReports(String length, String period, String reportName) {
		Properties criteria = new Properties();
		criteria.setProperty("report", reportName);
		criteria.setProperty("period", period);
		Vector<Properties> rows = StubData.select("row", criteria);
		rows.sort(Comparator.comparing((Properties row) -> Double.parseDouble(row.getProperty("value"))).reversed());
		return new Vector<Properties>(rows.subList(0, Math.min(rows.size(), Integer.parseInt(length))));
	}
}
