/*
 * Builds the context menu for one network object in a Struts Tiles page and stores it as the
 * request attribute "menuVector". createMenuModels reads request parameters, fetches the object's
 * properties through the map lookup or the managed-object lookup, and works out a comma-separated
 * list of menu file names. It then hands the names to a map builder or a list builder. Each
 * builder parses menu XML roots with NmsMenuFileParser, caches them in the session, and turns each
 * root's MENU-ITEM children into Properties holding "id" and "url". URL placeholders of the form
 * ${key} are filled from request parameters or attributes.
 */
package com.adventnet.nms.webclient.home;

import com.adventnet.nms.fe.utils.NmsMenuFileParser;
import com.adventnet.nms.util.GenericUtility;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.webclient.common.WebClientUtil;
import com.adventnet.nms.webclient.map.util.MapWebClientUtility;
import com.adventnet.nms.webclient.map.view.MapViewUtil;
import com.adventnet.nms.webclient.topo.details.ObjectDetailsHandler;
import com.adventnet.nms.webclient.topo.util.TopoWebClientUtility;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.tiles.ComponentContext;
import org.apache.struts.tiles.Controller;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MenuController implements Controller
{
	/**
	 * Shared instance, created on the first getInstance call. The class holds no other state, so
	 * all per-request data lives in the request and the session.
	 */
	private static MenuController menu = null;
	
	public static MenuController getInstance()
	{
		if(menu == null)
		{
			menu = new MenuController();
		}
		return menu;
	}

	/**
	 * Tiles entry point. It ignores the tiles and servlet contexts and delegates to perform(req).
	 */
	public void perform(ComponentContext tilesContext, HttpServletRequest req,
	HttpServletResponse res, ServletContext servletContext)
	{
			perform(req);
	}
	/**
	 * Sets "menuVector" only when a model list is built. A null result or any exception leaves the
	 * attribute unset, and the exception is only printed.
	 */
	public void perform(HttpServletRequest req)
	{
		try
		{
			Vector menuModels 	= createMenuModels(req);

			if(menuModels == null)
			{
					return;
			}

			req.setAttribute("menuVector",menuModels);
		}
		catch(Exception ex)
		{
				ex.printStackTrace();
		}
	}

	/**
	 * Checks four fixed operation names with GenericUtility.isAuthorized and stores a Hashtable
	 * under the request attribute "privileges". Each granted operation maps to "true" and a denied
	 * one has no key at all, so pages test for presence.
	 */
	private void getUserPrivileges(HttpServletRequest request,String userName)
  	{
  			Hashtable userPrivileges = new Hashtable();

	  		if(GenericUtility.isAuthorized(userName,"Modify Object",false))
       {
           userPrivileges.put("Modify Object","true");
       }
	  		if(GenericUtility.isAuthorized(userName,"Start And Stop Discovery",false))
       {
           userPrivileges.put("Start And Stop Discovery","true");
       }
	  		if(GenericUtility.isAuthorized(userName,"Manage And Unmanage Objects",false))
       {
           userPrivileges.put("Manage And Unmanage Objects","true");
       }
	  		if(GenericUtility.isAuthorized(userName,"Delete Object",false))
       {
           userPrivileges.put("Delete Object","true");
       }

	  		request.setAttribute("privileges",userPrivileges);
	} 
	
	/**
	 * Builds the menu models for the requested object
	 */

	public Vector createMenuModels(HttpServletRequest req)
	{
			String userName		= (String)req.getSession().getAttribute("userName");
			String menuName		= req.getParameter("menuName");
			String objectType	= req.getParameter("type");
			String searchName	= req.getParameter("name");
			// A non-blank "intfName" request attribute takes precedence over the "name" parameter
			// as the object to look up.
			String intfName  = (String)req.getAttribute("intfName");
			if(intfName !=null && !intfName.trim().equals(""))
				searchName =intfName;
			String mapName = req.getParameter("mapName");

			Properties objProperties	= null;
			
			/**
			 * Object Level Privileges
			 */

			getUserPrivileges(req,userName);

			// Without a type, the object must be named, by the parameter or by the "searchName"
			// attribute. If neither is present, no menu is built and null is returned.
			if(objectType==null)
			{
		 			if(searchName==null)
		 			{
		 					searchName=(String)req.getAttribute("searchName");
		 			}

		 			if(searchName==null)
		 			{
		 					return null;
		 			}
			}

			// Properties and menu names are derived only when no usable menuName was passed; the
			// literal string "null" counts as absent. A mapName other than empty or "null" selects
			// the map lookup, and otherwise the managed-object lookup is used.
			if((menuName==null || menuName.equalsIgnoreCase("null") || menuName.trim().equals("")) && searchName!=null)
			{	if(mapName!=null && !mapName.equals("null") && !mapName.equals(""))
				{
					try
					{
		 				objProperties = MapViewUtil.getInstance().getPropertiesOfObject(userName,searchName);
					}
		 			catch(Exception ex)
					{
		 					// A failed lookup is printed and then treated the same as an object
		 					// that was not found.
		 					ex.printStackTrace();
					}

	 				// On the map path, missing properties end the request, even when a type was
	 				// supplied.
	 				if (objProperties == null)
					{
	 				    return null;
					}

					// The symbol's "isManaged" value is kept under "managed", the key the menu files test.
					String isManagedStr = (String)objProperties.remove("isManaged");

					if(isManagedStr!=null)
					{
						objProperties.setProperty("managed",isManagedStr);
					}

					if(objectType == null)
					{
						objectType		= objProperties.getProperty("type");
					}

	 				if (objectType != null)
					{
						// "objectmenu" is put first unless the names already contain it as a
						// substring. For example, "netmenu" becomes "objectmenu,netmenu", and a
						// null result gives just "objectmenu".
						menuName	= MapWebClientUtility.getInstance().getMenuNames(objectType);
						
						if(menuName == null)
						{						
							menuName = "objectmenu";
						}
						else if(menuName.indexOf("objectmenu")<0)
						{							
							menuName			= "objectmenu,"+menuName;						
						}
					}
				}
				else
				{
			 		try
					{
			 				objProperties = ObjectDetailsHandler.getManagedObjectDetails(searchName,userName);
					}
		 			catch(Exception ex)
					{
		 					ex.printStackTrace();
					}
		 			
		 			// On the topology path, a supplied type is used even if the lookup failed.
		 			// Missing properties end the request only when the type also has to come from
		 			// them.
		 			if(objectType == null)
					{
		 					if(objProperties == null)
		 					{
		 							return null;
		 					}
		 					objectType = objProperties.getProperty("type");
					}

		 			menuName = TopoWebClientUtility.getInstance().getMenuNames(objectType);
		 			
		 			if(menuName == null)
		 			{
		 					menuName = "objectmenu";
		 			}
		 			else if(menuName.indexOf("objectmenu")<0)
					{
				 			menuName			= "objectmenu,"+menuName;
		 			}
				}
		 	}// menuName == null

 				// This fallback applies when menuName is still blank, for example when the map
 				// path found properties that have no "type".
 				if(menuName == null || menuName.equalsIgnoreCase("null") || menuName.trim().equals(""))
				{
						menuName = "nodemenu";
 				}

 				// Reached when menuName was supplied, so no lookup has run yet. Falls back to
 				// empty properties. A given "type" replaces the looked-up one, because both
 				// builders read "type" from them.
 				if(objProperties == null)
				{

	 					if(searchName != null)
						{

	 							// Uses the same mapName test as above to choose between the map
	 							// lookup and the managed-object lookup.
	 							if(mapName!=null && !mapName.equals("null") && !mapName.equals(""))
								{
	 									try
										{
	 											objProperties = MapViewUtil.getInstance().getPropertiesOfObject(userName,searchName);
	 									}
	 									catch(Exception ex)
										{
	 											ex.printStackTrace();
	 									}
	 							}
								else
								{
	 									try
										{
	 											objProperties = ObjectDetailsHandler.getManagedObjectDetails(searchName,userName);
	 									}
			 							catch(Exception ex)
										{
		 										ex.printStackTrace();
			 							}
									}

	 					}

	 					if(objProperties == null)
						{
	 							objProperties = new Properties();
	 					}

	 					if(objectType != null)
	 					{
	 							objProperties.setProperty("type",objectType);
	 					}
 				}
 				// Stored so that toggle rules and ${menuName} placeholders in display names can
 				// refer to it.
 				objProperties.setProperty("menuName",menuName);

 			Vector menuFileNames	= getMenuFileNames(menuName);

			Vector menuModels	= null;
			
 			// Uses the same mapName test to pick the builder. The map builder takes the managed
 			// and discover flags from the request parameters, while the list builder takes them
 			// from the object properties.
 			if(mapName!=null && !mapName.equals("null") && !mapName.equals(""))
			{
 					menuModels	 = constructMapMenuModel(userName,menuFileNames,req,objProperties);
 			}
			else
			{
 					menuModels	 = constructListMenuModel(userName,menuFileNames,req,objProperties);
 			}
			return menuModels;
	}

	/**
	*
	* Construct menu model using map properties
	*
	*/

	private Vector constructMapMenuModel(String userName,Vector menuFileNames,HttpServletRequest req,Properties objProperties)
	{
			// Builds one model per menu name with the "map" view. Parsed roots are reused from the
			// session map "mapMenuModels", which persists across requests of the same session.
			HttpSession session			= req.getSession();
			String isManagedStr			= req.getParameter("managed");

			String isDiscoveredStr		= req.getParameter("discover");
			
			String objectType			= objProperties.getProperty("type");

			// The flags are copied into request attributes so that the page can read them. Only
			// Network objects also get the type and discover attributes.
			req.setAttribute("managed",isManagedStr);

			if(objectType.equals("Network"))
			{
  				req.setAttribute("type","Network");
  				req.setAttribute("discover",isDiscoveredStr);
			}

			NmsMenuFileParser menuFileParser = new NmsMenuFileParser();

			Vector menuModels		= null;
			
			Element menuRoot = null;

 			HashMap menuModelMap	= (HashMap)session.getAttribute("mapMenuModels");

 			if(menuModelMap == null)
			{
	 			menuModelMap	= new HashMap();
				session.setAttribute("mapMenuModels",menuModelMap);			
 			}

 			for(int m=0;m<menuFileNames.size();m++)
			{
	 			menuRoot	= null;
	
	 			String name	= (String)menuFileNames.elementAt(m);
	
	 			// Picks the cache key. The object menu is keyed by the managed flag, the net menu
	 			// by the discover flag, and other menus by their plain name. For example,
	 			// "objectmenu" with managed=true looks up "objectmenu_managed".
	 			if(name.equalsIgnoreCase("objectmenu"))
				{
		 			if(isManagedStr != null && isManagedStr.equalsIgnoreCase("true"))
					{
			 			menuRoot	= (Element)menuModelMap.get(name+"_managed");
		 			}
					else
					{
			 			menuRoot	= (Element)menuModelMap.get(name+"_unmanaged");
		 			}
		 		}
				else if(name.equalsIgnoreCase("netmenu"))
				{
		 			if(isDiscoveredStr != null && isDiscoveredStr.equalsIgnoreCase("true"))
					{
			 			menuRoot	= (Element)menuModelMap.get(name+"_discovered");
		 			}
					else
					{
			 			menuRoot	= (Element)menuModelMap.get(name+"_undiscovered");
		 			}
		 		}
				else
				{
		 			menuRoot	= (Element)menuModelMap.get(name);
				}
		
		 		if(menuRoot == null)
				{
		 			try
					{
			 			// Parses the file on a cache miss. If parsing fails, the exception is
			 			// printed and menuRoot stays null.
			 			menuRoot	= menuFileParser.getRootElement(userName,name,"map","HIDE","HTML-UI");
		 			}
		 			catch(Exception ex)
					{
			 			ex.printStackTrace();
		 			}
		 			// The freshly parsed root is also cached under the plain name.
		 			menuModelMap.put(name,menuRoot);
		 		}//menuRoot == null
		
	  			// The variant step runs on every pass, whether the root came from the cache or was
	  			// just parsed. A managed object gets a deep copy with "Manage" turned into
	  			// "Unmanage", so the root cached under the plain name is not changed.
	  			if(name.equalsIgnoreCase("objectmenu"))
				{
		  			if(isManagedStr != null && isManagedStr.equalsIgnoreCase("true"))
					{
 			 				menuRoot	= getUnmanagedObjectMenu((Element)menuRoot.cloneNode(true));
				  			menuModelMap.put(name+"_managed",menuRoot);
 					 	}
					else
					{
			  			menuModelMap.put(name+"_unmanaged",menuRoot);
 					 	}
		 			}
					else if(name.equalsIgnoreCase("netmenu"))
					{
		 				if(isDiscoveredStr != null && isDiscoveredStr.equalsIgnoreCase("true"))
						{
			 				menuModelMap.put(name+"_discovered",menuRoot);
		 				}
						else
						{
 			 				// A network that is not discovered gets a deep copy in which "Stop
 			 				// Discovery" becomes "Start Discovery".
 			 				menuRoot	= getUndiscoveredNetMenu((Element)menuRoot.cloneNode(true));
			 	 			menuModelMap.put(name+"_undiscovered",menuRoot);
		 	 		 	}
		 		 	}
					else
					{
	  					menuModelMap.put(name,menuRoot);
	 			 	}
	
	 		// A root with only text or comment children produces no group.
	 		if(menuRoot!=null && menuRoot.hasChildNodes())
			{
		 		// Only the first element child is needed to decide whether the group is worth
		 		// building.
		 		boolean hasElements	= false;
	
		 		NodeList nodeList	= menuRoot.getChildNodes();
	
		 		int listSize		= nodeList.getLength();
	
		 		for(int k=0;k<listSize;k++)
				{
		
			 		Node aNode	= nodeList.item(k);
					
		 			if(aNode.getNodeType()==Node.ELEMENT_NODE)
					{
						hasElements = true;
					 	break;
		 			}

		 		}
				//No Child Nodes do not construct
	
		 		if(hasElements)
				{

					// The result is null when the root has no direct MENU-ITEM child, and the
					// group is then skipped.
					Vector parentList = getGroupMenuItemList(menuRoot,req,objProperties);

	 				if(parentList == null)
					{
	 					continue; //No menu items in this group
	 				}
					
			 		if(objProperties == null)
					{
			 				objProperties	= new Properties();
			 		}
					
	 				if(menuModels == null)
					{
		 				menuModels = new Vector();
	 				}
					
					// Each group model has a "displayName", taken from the root's name attribute
					// through NmsUtil.GetString, and a "list" holding the item vector.
					Properties model = new Properties();
					
					model.setProperty("displayName",NmsUtil.GetString(menuRoot.getAttribute("name")));
					model.put("list",parentList);
					
					menuModels.add(model);
		  		}
	 		}
 			}

 			// Stays null when no group produced any items.
 			return menuModels;
	}
	/**
	 *
	 * Construct menu model using Lists
	 *
	 */

	private Vector constructListMenuModel(String userName,Vector menuFileNames,HttpServletRequest req,Properties objProperties)
	{
			// Builds models with the "list" view. Unlike the map builder, it reads the managed and
			// discover flags from the object properties rather than from request parameters.
			HttpSession session			= req.getSession();
			String isManagedStr			= objProperties.getProperty("managed");
			String isDiscoveredStr		= objProperties.getProperty("discover");
			String objectType			= objProperties.getProperty("type");

			req.setAttribute("managed",isManagedStr);

			if(objectType.equals("Network"))
			{
			  	req.setAttribute("discover",isDiscoveredStr);
				req.setAttribute("type","Network");
			}

			NmsMenuFileParser menuFileParser = new NmsMenuFileParser();

			Vector menuModels	= null;

			Element menuRoot = null;

			// A separate session cache keeps list-view roots apart from the map-view roots in
			// "mapMenuModels".
			HashMap menuModelMap	= (HashMap)session.getAttribute("topoMenuModels");

			if(menuModelMap == null)
			{
	 			menuModelMap	= new HashMap();
				session.setAttribute("topoMenuModels",menuModelMap);
			}

			int menuFileSize = menuFileNames.size();

			for(int m=0;m<menuFileSize;m++)
			{
				menuRoot	= null;

				String name	= (String)menuFileNames.elementAt(m);

				if(name.equalsIgnoreCase("objectmenu"))
				{
					if(isManagedStr != null && isManagedStr.equalsIgnoreCase("true"))
					{
			 			menuRoot	= (Element)menuModelMap.get(name+"_managed");
		 			}
					else
					{
			 			menuRoot	= (Element)menuModelMap.get(name+"_unmanaged");
		 			}
		 		}
				else if(name.equalsIgnoreCase("netmenu"))
				{
		 			if(isDiscoveredStr != null && isDiscoveredStr.equalsIgnoreCase("true"))
					{
			 			menuRoot	= (Element)menuModelMap.get(name+"_discovered");
		 			}
					else
					{
			 			menuRoot	= (Element)menuModelMap.get(name+"_undiscovered");
		 			}
		 		}
				else
				{
		 			menuRoot	= (Element)menuModelMap.get(name);
				}

				// The plain-name entry alone decides a cache hit here. On a hit, that root is used
				// directly without the variant step, which runs only after a fresh parse.
				menuRoot	= (Element)menuModelMap.get(name);

				if(menuRoot == null)
				{
					try
					{
		 				menuRoot	= menuFileParser.getRootElement(userName,name,"list","HIDE","HTML-UI");
					}
					catch(Exception ex)
					{
						ex.printStackTrace();
		 			}

					// For objectmenu and netmenu, only the variant keys are written. The
					// plain-name lookup above therefore misses for them, and they are parsed again
					// on each call.
					if(name.equalsIgnoreCase("objectmenu"))
					{
			  			if(isManagedStr != null && isManagedStr.equalsIgnoreCase("true"))
			 			{
							menuRoot	= getUnmanagedObjectMenu((Element)menuRoot.cloneNode(true));
							menuModelMap.put(name+"_managed",menuRoot);
			 			}
						else
						{
							menuModelMap.put(name+"_unmanaged",menuRoot);
	 				 	}
			 		}
					else if(name.equalsIgnoreCase("netmenu"))
					{
			 			if(isDiscoveredStr != null && isDiscoveredStr.equalsIgnoreCase("true"))
						{
				 			menuModelMap.put(name+"_discovered",menuRoot);
			 			}
						else
						{
	 			 			menuRoot	= getUndiscoveredNetMenu((Element)menuRoot.cloneNode(true));
			 	 			menuModelMap.put(name+"_undiscovered",menuRoot);
		 	 		 	}
		 		 	}
					else
					{
				  		menuModelMap.put(name,menuRoot);
					}
				}//menuRoot == null

				// Builds the group model in the same way as the map builder.
				if(menuRoot!=null && menuRoot.hasChildNodes())
				{
						boolean hasElements	= false;

						NodeList nodeList	= menuRoot.getChildNodes();

						int listSize		= nodeList.getLength();

						for(int k=0;k<listSize;k++)
						{

								Node aNode	= nodeList.item(k);

								if(aNode.getNodeType()==Node.ELEMENT_NODE)
								{
										hasElements = true;
										break;
								}
						}
						//No Child Nodes do not construct

						if(hasElements)
						{
								Vector parentList = getGroupMenuItemList(menuRoot,req,objProperties);
		
								if(parentList == null)
								{
									continue; //No menu items in this group
						 		}
								
						 		if(objProperties == null)
							{
						 				objProperties	= new Properties();
					 		}
								
					 		if(menuModels == null)
							{
								 menuModels = new Vector();
			 				}

							Properties model = new Properties();
							
							model.setProperty("displayName",NmsUtil.GetString(menuRoot.getAttribute("name")));
							
							model.put("list",parentList);
							
							menuModels.add(model);
						}
				}
		}

		return menuModels;
	}

	/**
	 * Walks the PROPERTY descendants in document order, and the first one whose property_name
	 * value in objProps equals its property_value wins. For example, property_name "managed",
	 * property_value "false" and display_name "Manage ${name}" with name=r1 give "Manage r1".
	 * Returns null when nothing matches.
	 */
	private String processToggleMenu(Element child,Properties objProps)
	{
		String displayName	= null;

		NodeList list		= child.getElementsByTagName("PROPERTY");

		int count			= list.getLength();

		for(int p=0;p<count;p++)
		{
			Element aElement				= (Element)list.item(p);
			String property					= aElement.getAttribute("property_name");
			String propertyValue			= aElement.getAttribute("property_value");
			String aDisplayName				= aElement.getAttribute("display_name");
			String actualPropertyValue 		= objProps.getProperty(property);

			if(actualPropertyValue!=null && actualPropertyValue.equals(propertyValue))
			{
				displayName = getDisplayName(aDisplayName,objProps);
				break;
			}
		}

		return displayName;
	}

	private String getDisplayName(String displayNameTokenString,Properties objProps)
	{
		String tokenString = displayNameTokenString;

		if(objProps == null)
			return tokenString;

		// Each pass replaces one "${key}" with its property, or with the key itself when the
		// property is missing. For example, "Ping ${ name }" with name=host1 gives "Ping host1",
		// and "${foo}" with no such property gives "foo".
		while(tokenString.indexOf("${")!=-1)
		{
			int n			= tokenString.indexOf("${");
			String init		= tokenString.substring(0,n);
			String left		= tokenString.substring(n);
			int m			= left.indexOf("}");
			String token	= left.substring(0,m);
			String end		= left.substring(m+1);

			token			= token.substring(2).trim();

			String value	= objProps.getProperty(token);

			if(value == null)
			{
				value	= token;
			}

			tokenString	= init+value+end;
		}

		return tokenString;
	}

  /**
   * Passes null properties, which turns off TOGGLE handling for the items.
   */
  private Vector getGroupMenuItemList(Node node,HttpServletRequest req)
	{
		return getGroupMenuItemList(node,req,null);
	}
	
	/**
	 * Turns each direct MENU-ITEM child into a Properties with "id" and "url". The url is "" when
	 * the item has no HTML-UI child, and other child elements of the root are ignored.
	 */
	private Vector getGroupMenuItemList(Node node,HttpServletRequest req,Properties objProps)
	{
		Element menuRoot		= (Element)node;

		Vector childVec		= null;

		NodeList childNodes		= menuRoot.getChildNodes();

		if(childNodes == null)
		{
			return null;
		}

		int childSize			= childNodes.getLength();

		for(int m=0;m<childSize;m++)
		{
			Node cNode		= childNodes.item(m);

			if(cNode.getNodeType()==Node.ELEMENT_NODE && cNode.getNodeName().equals("MENU-ITEM"))
			{
				Element menuItem		= (Element)cNode;

				String name				= NmsUtil.GetString(menuItem.getAttribute("name"));

				String action_value		= "";

				NodeList aNodeList 	= menuItem.getChildNodes();

				if(aNodeList == null)
				{
						return null;
				}

				int k    				= aNodeList.getLength();

				boolean isHTMLFound = false;

				// isHTMLFound is never set, so the break never fires. The last HTML-UI child's
				// action_value is the one kept.
				for(int a=0;a<k;a++)
				{
					Node itemNode			= aNodeList.item(a);

					if(itemNode.getNodeType()==Node.ELEMENT_NODE && itemNode.getNodeName().equals("HTML-UI"))
					{
						Element htmlUI	= (Element)itemNode;
						action_value		= replaceQueryString(htmlUI.getAttribute("action_value"),req);
	
						if(isHTMLFound)
						{
							break;
						}
					}
					else if(objProps!=null && itemNode.getNodeType()==Node.ELEMENT_NODE && itemNode.getNodeName().equals("TOGGLE"))
					{
						// Uses the first TOGGLE found anywhere below the item. Its name replaces
						// the item name only when one of its properties matches.
						NodeList toggles = menuItem.getElementsByTagName("TOGGLE");

						if(toggles!=null && toggles.getLength() > 0)
						{
							String toggleName = processToggleMenu((Element)toggles.item(0),objProps);

							if(toggleName!=null)
							{
								name = toggleName;
							}
						}
					}
				}

				if(childVec == null)
				{
					childVec = new Vector();
				}

			Hashtable menuModel = new Properties();

			menuModel.put("id",name);
			menuModel.put("url",action_value);

			childVec.add(menuModel);
			}

		}

		return childVec;
	}

	/**
	 * Changes the given element in place, which is why callers pass a deep copy. Each item named
	 * "Manage", in any case, is renamed "Unmanage", and in each of its HTML-UI descendants the
	 * first "managed=true" becomes "managed=false".
	 */
	private Element getUnmanagedObjectMenu(Element objectMenu)
	{
		if(objectMenu == null || !objectMenu.hasChildNodes())
		{
			return objectMenu;
		}

		NodeList menuItems	= objectMenu.getElementsByTagName("MENU-ITEM");

		for(int i=0;i<menuItems.getLength();i++)
		{
			Element menuItem	= (Element)menuItems.item(i);

			String name	= menuItem.getAttribute("name");

			if(name!=null && name.equalsIgnoreCase("Manage"))
			{
				menuItem.setAttribute("name","Unmanage");
				NodeList uiMenus = menuItem.getElementsByTagName("HTML-UI");
				for ( int j = 0; j < uiMenus.getLength(); j++ )
				{
					Element uiMenu = (Element)uiMenus.item(j );

					String actionValue = uiMenu.getAttribute("action_value");

					uiMenu.setAttribute("action_value",toggleMenuURL(actionValue,"managed=true","managed=false"));
				}

			}
		}

		return objectMenu;
	}
	/**
	 * Works like getUnmanagedObjectMenu. Each "Stop Discovery" item becomes "Start Discovery", and
	 * the first "discover=false" in its URLs becomes "discover=true".
	 */
	private Element getUndiscoveredNetMenu(Element objectMenu)
	{
		if(objectMenu == null || !objectMenu.hasChildNodes())
		{
			return objectMenu;
		}

		NodeList menuItems	= objectMenu.getElementsByTagName("MENU-ITEM");

		for(int i=0;i<menuItems.getLength();i++)
		{
			Element menuItem	= (Element)menuItems.item(i);

			String name	= menuItem.getAttribute("name");

			if(name!=null && name.equalsIgnoreCase("Stop Discovery"))
			{
				menuItem.setAttribute("name","Start Discovery");

				NodeList uiMenus = menuItem.getElementsByTagName("HTML-UI");
				for ( int j = 0; j < uiMenus.getLength(); j++ )
				{
					Element uiMenu = (Element)uiMenus.item(j );

					String actionValue = uiMenu.getAttribute("action_value");
					uiMenu.setAttribute("action_value",toggleMenuURL(actionValue,"discover=false","discover=true"));
				}

			}
		}

		return objectMenu;
	}

	/**
	 * A null uri is returned unchanged. Otherwise only the first occurrence is replaced, through
	 * WebClientUtil.replaceFirst.
	 */
	private String toggleMenuURL(String uri,String oldValue,String newValue)
	{
		String actionValue = uri;
		if ( uri != null )
		{
				actionValue = WebClientUtil.replaceFirst(actionValue,oldValue,newValue);
		}
		return actionValue;
	}


	/**
	 * Splits on commas and drops repeated names, keeping the first position. For example,
	 * "objectmenu,netmenu,objectmenu" gives [objectmenu, netmenu]. Empty tokens are skipped, and
	 * tokens are not trimmed, so " netmenu" is a different name.
	 */
	private Vector getMenuFileNames(String menuNames)
	{
		StringTokenizer tokens	= new StringTokenizer(menuNames,",");

		Vector files			= new Vector();

		while(tokens.hasMoreTokens())
		{
				Object token	= tokens.nextElement();
				if(!files.contains(token))
				{
						files.addElement(token);
				}
		}

		return files;
	}
	/**
	 * Rebuilds the query string. A value starting with "$" has its ${key} filled from the request
	 * parameter of that name, or else from the request attribute, URL-encoded. For example,
	 * "/x.do?name=${name}&a=1" with name "r 1" gives "/x.do?name=r+1&a=1".
	 */
	public String replaceQueryString(String originalURI,HttpServletRequest request)
	{
		int q	= originalURI.indexOf("?");

		if(q == -1)
		{
			return originalURI;//No Query String Exists
		}

		StringBuffer uri	= new StringBuffer(originalURI.substring(0,q));


		String queryStr		= originalURI.substring(q+1);

		StringTokenizer queryTokens= new StringTokenizer(queryStr,"&");

		boolean hasQuery		= false;

		while(queryTokens.hasMoreTokens())
		{
			String token			= (String)queryTokens.nextElement();

			int k					= token.indexOf("=");

			String queryName		= token.substring(0,k);

			String queryValue		= token.substring(k+1);

			String extra			= null;

			if(queryValue.startsWith("$"))
			{
				// start is always 0 here, because the value starts with "$". The key starts after
				// the two characters "${".
				int start	= queryValue.indexOf("$");
				int end		= queryValue.indexOf("}",start+2);
				extra		= queryValue.substring(end+1);

				String replaceString	= queryValue.substring(start+2,end);

				if(request.getParameter(replaceString)!=null)
				{
					queryValue	= encodeQueryValue(request.getParameter(replaceString));
				}
				else if(request.getAttribute(replaceString)!=null)
				{
					queryValue	= encodeQueryValue((String)request.getAttribute(replaceString));
				}
				else
				{
					// A key with no parameter or attribute drops the whole pair. For example,
					// "/x.do?id=${missing}&a=1" gives "/x.do?a=1", because the first pair that is
					// kept gets the "?".
					queryValue		= null;
				}
			}

			if(queryValue != null)
			{
				if(hasQuery)
				{
					uri.append("&").append(queryName).append("=").append(queryValue);
				}
				else
				{
					uri.append("?").append(queryName).append("=").append(queryValue);
				}
				hasQuery	= true;
			}

			// Text after the closing "}" is appended raw, even when the pair itself was dropped.
			if(extra!=null)
			{
				uri.append(extra);
			}

		}

		return uri.toString();
	}

	/**
	 * The Java platform must always support UTF-8, so the checked exception is rethrown as an
	 * unchecked one.
	 */
	private static String encodeQueryValue(String value)
	{
		try
		{
			return URLEncoder.encode(value,"UTF-8");
		}
		catch(UnsupportedEncodingException ex)
		{
			throw new IllegalStateException(ex.toString());
		}
	}

}
