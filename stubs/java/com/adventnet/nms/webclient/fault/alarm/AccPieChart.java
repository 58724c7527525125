package com.adventnet.nms.webclient.fault.alarm;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.entity.StandardEntityCollection;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.urls.StandardPieURLGenerator;
import org.jfree.data.general.DefaultPieDataset;

import stubs.StubData;

/** Stand-in: the server's alarm count chart, counted over the stand-in data's alarms. */
public class AccPieChart {
	public static AccPieChart getInstance() {
		return new AccPieChart();
	}

	/**
	 * Draws one section per "acc_data" entry, valued at the alarms matching its CRITERIA and linking
	 * to "acc_link" with the entry's name as "category"; writes the image map to the response and
	 * sets "acc_filepath". Without "acc_data" it does nothing.
	 */
	public void constructPieChart(HttpServletRequest request, HttpServletResponse response) {
		Vector accData = (Vector) request.getAttribute("acc_data");
		if (accData == null) {
			return;
		}
		DefaultPieDataset data = new DefaultPieDataset();
		for (Object entry : accData) {
			Hashtable category = (Hashtable) entry;
			data.setValue((String) category.get("name"), StubData.select("alarm", (Properties) category.get("CRITERIA")).size());
		}
		PiePlot plot = new PiePlot(data);
		plot.setURLGenerator(new StandardPieURLGenerator((String) request.getAttribute("acc_link"), "category"));
		ChartRenderingInfo info = new ChartRenderingInfo(new StandardEntityCollection());
		try {
			String path = new AccPieChartUtils().saveChartAsPNG(new JFreeChart(plot), 300, 200, info, request.getSession(), "/users/" + request.getSession().getAttribute("userName") + "/acc_images/");
			PrintWriter writer = response.getWriter();
			ChartUtilities.writeImageMap(writer, path, info, false);
			writer.flush();
			request.setAttribute("acc_filepath", path);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
