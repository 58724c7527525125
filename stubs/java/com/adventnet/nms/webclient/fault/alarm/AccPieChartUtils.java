package com.adventnet.nms.webclient.fault.alarm;

import java.io.File;
import java.io.IOException;

import javax.servlet.http.HttpSession;

import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;

/** Stand-in: the server's chart file helper. */
public class AccPieChartUtils {
	/** Writes the chart as a newly named PNG under the web app's folder (made if missing); returns folder + file name. */
	public String saveChartAsPNG(JFreeChart chart, int width, int height, ChartRenderingInfo info, HttpSession session, String folder) throws IOException {
		File dir = new File(session.getServletContext().getRealPath(folder));
		dir.mkdirs();
		File file = File.createTempFile("chart", ".png", dir);
		ChartUtilities.saveChartAsPNG(file, chart, width, height, info);
		return folder + file.getName();
	}
}
