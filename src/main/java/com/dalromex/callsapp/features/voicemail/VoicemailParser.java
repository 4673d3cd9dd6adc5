/*
 * Turns the voicemail list XML into VoicemailMessage objects. parseMessages builds a DOM and takes
 * the document's first child as the container. Each element child of that container becomes one
 * message, and the text of its known child elements is copied into the message. getMessages
 * returns everything collected. The list is never cleared, so a second call adds to the earlier
 * results.
 */
package com.dalromex.callsapp.features.voicemail;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.lang.StringEscapeUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import com.jalvatra.util.Logger;

public final class VoicemailParser
{
	private ArrayList messages = new ArrayList();
	public final Boolean parseMessages(String rawXml)
	{
		// Entities are unescaped only when the whole payload arrives escaped, so it can be parsed.
		String xml = rawXml.trim().startsWith("<") ? rawXml : StringEscapeUtils.unescapeXml(rawXml);
		
		Document dom = null;
		DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder documentBuilder = null;

		// Reject DOCTYPE declarations so external entities cannot be resolved
		try
		{
			domFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		}
		catch (ParserConfigurationException e1)
		{
			e1.printStackTrace();
		}
		domFactory.setExpandEntityReferences(false);

		try
		{
			documentBuilder = domFactory.newDocumentBuilder();
		}
		catch (ParserConfigurationException e1)
		{
			e1.printStackTrace();
		}
		
		InputStream inputStream = null;
		try
		{
			inputStream = new ByteArrayInputStream(xml.getBytes("UTF-8"));
		}
		catch (UnsupportedEncodingException e1)
		{
			e1.printStackTrace();
		}

		try
		{
			dom = documentBuilder.parse(inputStream);
		}
		catch (SAXException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		// Any parse failure is only printed and leaves dom null, which makes the method return
		// false without touching the list.
		if (null != dom)
		{
			NodeList nodeList = dom.getChildNodes();
			// The document's first child is taken as the container of message elements: for
			// <list><voicemail_message>…</voicemail_message></list> it is <list>.
			Node parent = nodeList.item(0);

			Logger.info("Parent node to: " + parent.getNodeName());

			nodeList = parent.getChildNodes();
			dom.getElementsByTagName("voicemail_message").getLength();
			for ( int i = 0 ; i < nodeList.getLength() ; i++ )
			{
				Node item = nodeList.item(i);
				if (item.getNodeType() != Node.ELEMENT_NODE)
				{
					continue;
				}

				NodeList wlNodeList = item.getChildNodes();

				VoicemailMessage voicemailMessage = new VoicemailMessage(this);
				
				for ( int j = 0 ; j < wlNodeList.getLength() ; j++ )
				{
					Node currentNode = wlNodeList.item(j);

					String nodeName = currentNode.getNodeName();

					// Only child nodes that have content are read; an empty <id/> has no first
					// child and keeps the default.
					if (currentNode.getFirstChild() != null)
					{
						// Names are matched without regard to case, so <ID> and <id> both fill id.
						// Unknown names are ignored.
						if (nodeName.equalsIgnoreCase("id"))
						{
							voicemailMessage.id = new String(currentNode.getFirstChild().getNodeValue());
						}
						else if (nodeName.equalsIgnoreCase("caller_ani"))
						{
							voicemailMessage.callerAni = new String(currentNode.getFirstChild().getNodeValue());
						}
						else if (nodeName.equalsIgnoreCase("display_name"))
						{
							voicemailMessage.displayName = new String(currentNode.getFirstChild().getNodeValue());
						}
						else if (nodeName.equalsIgnoreCase("message_type"))
						{
							// Non-numeric text makes the Integer constructor throw
							// NumberFormatException. It is not caught here, so it ends the whole
							// parse.
							voicemailMessage.messageType = new Integer(currentNode.getFirstChild().getNodeValue());
						}
						else if (nodeName.equalsIgnoreCase("message_start"))
						{
							voicemailMessage.messageStart = new String(currentNode.getFirstChild().getNodeValue());
						}
						else if (nodeName.equalsIgnoreCase("duration"))
						{
							voicemailMessage.duration = new Integer(currentNode.getFirstChild().getNodeValue());
						}
					}
				}
				// Added even when no known field matched; whitespace nodes between elements are
				// skipped above.
				messages.add(voicemailMessage);
			}
		}
		else
		{
			Logger.info("Dom is null, exiting");
			return false;
		}

		// true only means that a DOM was built; it is returned even when no messages were found.
		return true;
	}

	/**
	 * Returns the list itself, not a copy, so callers also see messages added later.
	 */
	public final ArrayList getMessages()
	{
		return messages;
	}
}
