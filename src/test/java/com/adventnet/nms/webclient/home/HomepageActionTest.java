/*
 * Exercises HomepageAction.execute end to end on Spring's mock servlet objects. signIn makes a
 * fresh session whose servlet context is rooted in a temporary folder, so the chart PNGs the
 * action saves land on disk where assertPngWritten can read them back. Each execute call builds a
 * new request and response on that one session. Session attributes therefore carry over between
 * calls, which the layout-override and caching tests rely on.
 */
package com.adventnet.nms.webclient.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import javax.imageio.ImageIO;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletContext;

/** The homepage through HomepageAction.execute, over the stand-in data and the default layout. */
public class HomepageActionTest {
	/**
	 * A new empty folder for each test serves as the web app root, so charts written by one test
	 * never show up in another.
	 */
	@Rule
	public TemporaryFolder webapp = new TemporaryFolder();
	private MockHttpSession session;
	private MockHttpServletRequest request;
	private MockHttpServletResponse response;

	private void signIn(String userName) {
		// The "file:" base path makes getRealPath map chart folders onto the temporary folder on
		// disk.
		session = new MockHttpSession(new MockServletContext("file:" + webapp.getRoot().getAbsolutePath(), null));
		// AccPieChart builds its image folder, /users/<userName>/acc_images/, from this attribute.
		session.setAttribute("userName", userName);
	}

	private void execute() throws Exception {
		// A fresh request and response drop the attributes and image map text of any earlier call,
		// so only the session is shared.
		request = new MockHttpServletRequest(session.getServletContext());
		request.setSession(session);
		response = new MockHttpServletResponse();
		ActionMapping mapping = new ActionMapping();
		// The mapping knows only the forward "homepage", so the path check below passes only when
		// the action forwards by that name.
		mapping.addForwardConfig(new ActionForward("homepage", "home.homepage", false));
		assertEquals("home.homepage", new HomepageAction().execute(mapping, null, request, response).getPath());
	}

	private void assertPngWritten(String path) throws Exception {
		// ImageIO.read gives null for a file it can't decode, so this checks that a real image was
		// written at the web-app-relative path.
		assertNotNull(ImageIO.read(new File(webapp.getRoot(), path)));
		// writeImageMap uses the saved path as the map's name, which ties the written map to that
		// same file.
		assertTrue(response.getContentAsString().contains("<map id=\"" + path + "\""));
	}

	private Hashtable inventoryRow(int index) {
		return (Hashtable) ((Vector) request.getAttribute("inventTable")).get(index);
	}

	@Test
	public void homepageShowsAlarmsAlarmChartInventoryAndReports() throws Exception {
		signIn("root");
		execute();

		Vector alarms = (Vector) request.getAttribute("viewData");
		// The alarm rows hold severity name, source, category, message and time, newest first.
		assertEquals(5, alarms.size());
		assertEquals(Arrays.asList("Critical", "edge router", "Topology", "Interface down", "2026-12-17 09:58"), alarms.get(0));
		assertEquals("Disk 95% full", ((Vector) alarms.get(4)).get(3));

		assertPngWritten((String) request.getAttribute("acc_filepath"));
		// StandardPieURLGenerator appends "?category=" and the section's name to acc_link, so each
		// pie section links back to the homepage filtered by its category.
		assertTrue(response.getContentAsString().contains("href=\"/home/Homepage.do?category=Threshold"));

		assertEquals("true", request.getAttribute("showInventory"));
		assertEquals(Arrays.asList("Critical", "Major", "Minor", "Warning", "Clear"), request.getAttribute("severityList"));
		assertEquals(5, ((Vector) request.getAttribute("inventTable")).size());
		Hashtable routers = inventoryRow(0);
		assertEquals("Routers", routers.get("type"));
		assertEquals("/images/router.png", routers.get("typeImage"));
		assertEquals(Arrays.asList("1", "0", "1", "0", "1"), Arrays.asList(routers.get("Critical"), routers.get("Major"), routers.get("Minor"), routers.get("Warning"), routers.get("Clear")));
		assertEquals("2", inventoryRow(3).get("Clear"));
		assertPngWritten((String) request.getAttribute("topochart_filepath"));
		// The tooltip gives 3 routers out of 15 objects, which is 20%. The 2 printers give 13.3%,
		// shown as 13%.
		assertTrue(response.getContentAsString().contains("title=\"Routers: (3, 20%)\" alt=\"\" href=\"javascript:showNetworkDatabaseFromPieChart('Routers')\""));
		assertTrue(response.getContentAsString().contains("title=\"Printers: (2, 13%)\""));

		Vector reports = (Vector) request.getAttribute("reportComplete");
		Hashtable cpu = (Hashtable) reports.get(0);
		assertEquals("CPU Utilization", cpu.get("displayName"));
		assertEquals("%", cpu.get("units"));
		assertEquals("MB", ((Hashtable) reports.get(1)).get("units"));
		Vector cpuRows = (Vector) cpu.get("CPUList");
		// The report rows are sorted highest value first, so this is the order of descending CPU
		// use.
		assertEquals(3, cpuRows.size());
		assertEquals(Arrays.asList("core-router", "desktop-2", "edge router"), Arrays.asList(((Hashtable) cpuRows.get(0)).get("name"), ((Hashtable) cpuRows.get(1)).get("name"), ((Hashtable) cpuRows.get(2)).get("name")));
	}

	@Test
	public void blankZeroOrNonNumericRowCountShowsSixAlarms() throws Exception {
		signIn("root");
		// getData builds new Vectors on every call, so editing this copy leaves the parser's
		// layout untouched.
		Vector layout = HomePageParser.getInstance("root").getData("RECENT_ALARMS");
		for (String rowCount : new String[] {"", "0", "five"}) {
			// Element 0 is replaced by a single name, and the action takes that name as the row
			// count. Each of the three values gives 6 rows.
			layout.set(0, new Vector(Arrays.asList(rowCount)));
			session.setAttribute("alarmsInfo", layout);
			execute();
			// The row count serves as the assertion message, so a failure names the value that
			// broke.
			assertEquals(rowCount, 6, ((Vector) request.getAttribute("viewData")).size());
		}
	}

	@Test
	public void notSeverityCountsEveryOtherSeverityUnderItsOwnLabel() throws Exception {
		signIn("root");
		Vector layout = HomePageParser.getInstance("root").getData("INVENTORY_SNAPSHOT");
		// Element 2 is the section's value, here severities 5 and 1. The "!" prefix is kept in the
		// label and selects every other severity.
		layout.set(2, "!5,1");
		session.setAttribute("inventoryInfo", layout);
		execute();
		assertEquals(Arrays.asList("!Clear", "Critical"), request.getAttribute("severityList"));
		// Of the 3 routers, 2 are not Clear and 1 is Critical.
		assertEquals("2", inventoryRow(0).get("!Clear"));
		assertEquals("1", inventoryRow(0).get("Critical"));
		assertTrue(response.getContentAsString().contains("title=\"Routers: (3, "));
	}

	@Test
	public void layoutWithoutSectionsShowsNoPart() throws Exception {
		// This user's layout has no sections. Without the alarm sections createACCChart sets no
		// acc_data, so no chart file path is set.
		signIn("guest");
		execute();
		assertEquals("false", request.getAttribute("showAlarms"));
		assertEquals("false", request.getAttribute("showInventory"));
		assertEquals("false", request.getAttribute("showReports"));
		assertNull(request.getAttribute("acc_filepath"));
	}

	@Test
	public void sessionReadsTheLayoutOnce() throws Exception {
		signIn("root");
		execute();
		Object layout = session.getAttribute("inventoryInfo");
		Object table = request.getAttribute("inventTable");
		execute();
		// The session keeps the layout object from the first call. The table is rebuilt on each
		// request, so it is only equal, not the same object.
		assertSame(layout, session.getAttribute("inventoryInfo"));
		assertEquals(table, request.getAttribute("inventTable"));
	}
}
