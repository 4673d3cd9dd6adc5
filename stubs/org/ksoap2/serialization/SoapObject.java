package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for ksoap2's SoapObject (ksoap2 is not served): one XML element of a SOAP message,
 * with its named properties (child elements, in order) and its attributes.
 */
public class SoapObject {

	final String namespace;
	final String name;
	final List<String> propertyNames = new ArrayList<String>();
	final List<Object> properties = new ArrayList<Object>();
	final Map<String, String> attributes = new LinkedHashMap<String, String>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public SoapObject addProperty(String name, Object value) {
		propertyNames.add(name);
		properties.add(value);
		return this;
	}

	public int getPropertyCount() {
		return properties.size();
	}

	/** A child element: a SoapObject, or the text of an element with neither children nor attributes. */
	public Object getProperty(int index) {
		return properties.get(index);
	}

	/** The attribute's value, or null when the element has no such attribute. */
	public String getAttributeAsString(String name) {
		return attributes.get(name);
	}
}
