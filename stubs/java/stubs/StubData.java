package stubs;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

/**
 * Stand-in: the shared reader of the stand-in server's data, stubs/stubdata.xml on the class path.
 * Each element is a record whose attributes are its properties.
 */
public class StubData {

	/** Every record of the given tag, read afresh from the data file; IllegalStateException when it can't be read. */
	public static Vector<Properties> records(String tag) {
		Vector<Properties> records = new Vector<Properties>();
		try (InputStream in = StubData.class.getResourceAsStream("/stubdata.xml")) {
			NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName(tag);
			for (int i = 0; i < list.getLength(); i++) {
				records.add(attributes((Element) list.item(i)));
			}
		} catch (Exception e) {
			throw new IllegalStateException("The stand-in data can't be read", e);
		}
		return records;
	}

	private static Properties attributes(Element element) {
		Properties props = new Properties();
		NamedNodeMap attrs = element.getAttributes();
		for (int i = 0; i < attrs.getLength(); i++) {
			props.setProperty(attrs.item(i).getNodeName(), attrs.item(i).getNodeValue());
		}
		return props;
	}

	/** The records matching the criteria: every property equals the record's value; "!v" matches any value but v. */
	public static Vector<Properties> select(String tag, Properties criteria) {
		Vector<Properties> matching = new Vector<Properties>();
		for (Properties record : records(tag)) {
			boolean match = true;
			for (Enumeration<?> keys = criteria.propertyNames(); keys.hasMoreElements();) {
				String key = (String) keys.nextElement();
				String wanted = criteria.getProperty(key);
				boolean not = wanted.startsWith("!");
				match &= not != (wanted.substring(not ? 1 : 0).equals(record.getProperty(key)));
			}
			if (match) {
				matching.add(record);
			}
		}
		return matching;
	}

	/** The first record whose attribute has the value, or null. */
	public static Properties find(String tag, String attribute, String value) {
		Properties criteria = new Properties();
		criteria.setProperty(attribute, value);
		Vector<Properties> found = select(tag, criteria);
		return found.isEmpty() ? null : found.get(0);
	}
}
