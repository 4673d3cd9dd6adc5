package com.dalromex.callsapp.util;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * DOM helpers for the presence documents.
 */
public final class XmlUtils {

	public static Document parse(String xml) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
	}

	/**
	 * The text held by the node, or null for a missing node.
	 */
	public static String getText(Node node) {
		return (node == null) ? null : node.getTextContent();
	}
}
