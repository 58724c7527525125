/*
 * Tests MenuController.perform the way Tiles calls it, with the Tiles context and servlet context
 * passed as null. The menu helper turns the request's "menuVector" into one line of text so that
 * expected menus can be compared as strings. Each test gets a new instance and so an empty
 * session. Calls within one test share that session, which the cache test depends on.
 */
package com.adventnet.nms.webclient.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

/** The object menu through MenuController as Tiles calls it, over the stand-in data and the menu files. */
public class MenuControllerTest {
	private MockHttpSession session = new MockHttpSession();
	private MockHttpServletRequest request;

	/** Runs the controller for the user and request parameters (name, value, ...); returns its "menuVector" written out. */
	private String menu(String userName, String... parameters) {
		request = new MockHttpServletRequest();
		request.setSession(session);
		session.setAttribute("userName", userName);
		// Parameters come in name/value pairs. An odd count would read past the array's end.
		for (int i = 0; i < parameters.length; i += 2) {
			request.setParameter(parameters[i], parameters[i + 1]);
		}
		new MenuController().perform(null, request, new MockHttpServletResponse(), null);
		Vector groups = (Vector) request.getAttribute("menuVector");
		// Null stands for a request that gave no menu, as with an unknown object or a missing
		// name.
		if (groups == null) {
			return null;
		}
		StringBuilder text = new StringBuilder();
		for (Object group : groups) {
			// Each group is written as "displayName:" followed by " id=url;" per item and a
			// trailing space, which trim removes at the end.
			text.append(((Properties) group).getProperty("displayName")).append(":");
			for (Object item : (Vector) ((Properties) group).get("list")) {
				text.append(" ").append(((Hashtable) item).get("id")).append("=").append(((Hashtable) item).get("url")).append(";");
			}
			text.append(" ");
		}
		return text.toString().trim();
	}

	@Test
	public void listViewOfManagedNode() {
		// Without mapName this is the list view. The object is managed, so it offers Unmanage, and
		// the space in the name is encoded as "+".
		assertEquals("Object: Unmanage=/topo/Manage.do?name=edge+router&managed=false; Poll edge router=/topo/Status.do?name=edge+router;"
				+ " Node: Ping=/topo/Ping.do?name=edge+router;", menu("root", "name", "edge router"));
	}

	@Test
	public void mapViewOfUndiscoveredNetworkWithBlankMenuName() {
		// The offered actions invert the given state: managed=false yields Manage with
		// managed=true, and discover=false yields Start Discovery with discover=true. A blank
		// menuName acts as if none were given.
		assertEquals("Object: Manage=/topo/Manage.do?name=guest-net&managed=true; Status of guest-net (unmanaged)=/topo/Status.do?name=guest-net&map=Default;"
				+ " Network: Start Discovery=/topo/Discovery.do?name=guest-net&discover=true;",
				menu("root", "name", "guest-net", "mapName", "Default", "managed", "false", "discover", "false", "menuName", ""));
	}

	@Test
	public void givenMenuNameUsesTheLookedUpTypeAndABlankMapNameIsTheListView() {
		// Naming a menu limits the result to that menu's group alone.
		assertEquals("Node: Ping=/topo/Ping.do?name=edge+router;", menu("root", "name", "edge router", "menuName", "nodemenu"));
		assertTrue(menu("root", "name", "edge router", "type", "Router", "mapName", "", "menuName", "objectmenu").startsWith("Object: Unmanage="));
	}

	@Test
	public void privilegesAreTheUsersOwn() {
		menu("root", "name", "edge router");
		// These privilege counts come from each user's own list: root has 4 and guest has none.
		assertEquals(4, ((Hashtable) request.getAttribute("privileges")).size());
		menu("guest", "name", "edge router");
		assertTrue(((Hashtable) request.getAttribute("privileges")).isEmpty());
	}

	@Test
	public void unknownObjectOrNoNameGivesNoMenu() {
		assertNull(menu("root", "name", "no-such-object"));
		assertNull(menu("root", "name", "no-such-object", "mapName", "Default"));
		assertNull(menu("root"));
	}

	@Test
	public void queryValueWithoutItsParameterDropsThePair() {
		request = new MockHttpServletRequest();
		request.setAttribute("id", "a&b");
		// ${mapName} has no value, so "map=${mapName}&" is dropped whole. The "&" in the id is
		// encoded as %26.
		assertEquals("/x.do?id=a%26b&view=1", new MenuController().replaceQueryString("/x.do?map=${mapName}&id=${id}&view=1", request));
	}

	@Test
	public void sessionCacheKeepsManagedAndUnmanagedMenusApart() {
		// Managed and unmanaged views of the same object are cached apart. Asking for managed
		// again after unmanaged still gives Unmanage.
		assertTrue(menu("root", "name", "edge router", "mapName", "Default", "managed", "true").startsWith("Object: Unmanage="));
		assertTrue(menu("root", "name", "edge router", "mapName", "Default", "managed", "false").startsWith("Object: Manage="));
		assertTrue(menu("root", "name", "edge router", "mapName", "Default", "managed", "true").startsWith("Object: Unmanage="));
		// lab-router is unmanaged, so it is offered Manage.
		assertTrue(menu("root", "name", "lab-router").startsWith("Object: Manage="));
	}
}
