package com.adventnet.nms.webclient.home;

import java.io.InputStream;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads a user's homepage layout: the resource /users/&lt;userName&gt;/HomePage.xml when there is
 * one, else the default /HomePage.xml. The layout is a HOMEPAGE of SECTIONs (name, value), each
 * holding ITEMs (name) whose child elements carry properties as attributes.
 */
public class HomePageParser {
	private static Hashtable parsers = new Hashtable();
	private Document layout = null;

	private HomePageParser(String userName) throws Exception{
		InputStream in = HomePageParser.class.getResourceAsStream("/users/"+userName+"/HomePage.xml");
		if(in==null){
			in = HomePageParser.class.getResourceAsStream("/HomePage.xml");
		}
		try{
			layout = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
		}finally{
			in.close();
		}
	}

	/** One parser per user, made on first use. */
	public static synchronized HomePageParser getInstance(String userName){
		HomePageParser hpp = (HomePageParser)parsers.get(userName);
		if(hpp==null){
			try{
				hpp = new HomePageParser(userName);
			}catch(Exception e){
				throw new IllegalStateException("The homepage layout of "+userName+" can't be read",e);
			}
			parsers.put(userName,hpp);
		}
		return hpp;
	}

	/**
	 * Returns null when the layout has no such section, else a new Vector of three: element 0 the
	 * ITEM names, element 1 one Vector per ITEM holding a Hashtable that maps each child's tag name
	 * to a Properties of its attributes, element 2 the SECTION's value.
	 */
	public synchronized Vector getData(String section){
		NodeList sections = layout.getElementsByTagName("SECTION");
		for(int s=0;s<sections.getLength();s++){
			Element sectionElement = (Element)sections.item(s);
			if(!sectionElement.getAttribute("name").equals(section)){
				continue;
			}
			Vector names = new Vector();
			Vector items = new Vector();
			NodeList itemList = sectionElement.getElementsByTagName("ITEM");
			for(int i=0;i<itemList.getLength();i++){
				Element item = (Element)itemList.item(i);
				Hashtable children = new Hashtable();
				for(Node child=item.getFirstChild();child!=null;child=child.getNextSibling()){
					if(child.getNodeType()==Node.ELEMENT_NODE){
						Properties props = new Properties();
						NamedNodeMap attrs = child.getAttributes();
						for(int a=0;a<attrs.getLength();a++){
							props.setProperty(attrs.item(a).getNodeName(),attrs.item(a).getNodeValue());
						}
						children.put(child.getNodeName(),props);
					}
				}
				Vector itemVec = new Vector();
				itemVec.add(children);
				names.add(item.getAttribute("name"));
				items.add(itemVec);
			}
			Vector data = new Vector();
			data.add(names);
			data.add(items);
			data.add(sectionElement.getAttribute("value"));
			return data;
		}
		return null;
	}
}
