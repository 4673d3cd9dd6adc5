/*
 * Builds a presence snapshot from a parsed NOTIFY. Each application/rlmi+xml part supplies
 * fullState and version from its list element. For every resource in that part, handleResource
 * searches the application/pidf+xml parts for one whose entity has the same address and records a
 * VippiePresence under that address string. A resource with no matching part gets the default
 * VippiePresence(). An error in one part is logged and the loop moves on.
 */
package com.dalromex.callsapp.presence;

import com.dalromex.callsapp.util.XmlUtils;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Logger;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Resource List Server information via RLMI 
 */
public final class RlmiPresenceInfo {
	/**
	 * If the body at hand contains a full state document
	 */
	private boolean fullState;

	/**
	 * Version of document
	 */
	private int version;

	/**
	 * Presence map with URI as a key
	 */
	private Map presences;

	private RlmiPresenceInfo(boolean fullState, int version, Map presences) {
		this.fullState = fullState;
		this.version = version;
		this.presences = presences;
	}

	public final boolean isFullState() {
		return fullState;
	}

	public final int getVersion() {
		return version;
	}

	public final Map getPresences() {
		return presences;
	}

	/**
	 * Parse RLMI message
	 * 
	 * @param notify parser to be used
	 * @return Parsed instance
	 */
	public static RlmiPresenceInfo parse(NotifyParser notify) {
		// These defaults are kept when no rlmi part parses. With several rlmi parts the last one's
		// values win, while their presences accumulate in one map.
		boolean fullState = false;
		int version = 1;
		Map presences = new HashMap();

		for (int i = 0; i < notify.partCount(); i++) {
			MimePart part = notify.getPart(i);
			String contentType = part.getContentType();

			if ((contentType != null) && (contentType.startsWith("application/rlmi+xml"))) {
				try {
					Document document = XmlUtils.parse(fixTextEncoding(part.getBody()));
					Element resourceList = (Element) document.getElementsByTagName("list").item(0);

					fullState = Boolean.parseBoolean(resourceList.getAttributes().getNamedItem("fullState").getNodeValue());
					version = Integer.parseInt(resourceList.getAttributes().getNamedItem("version").getNodeValue());

					handleResources(notify, resourceList, presences);
				} catch (Exception ex) {
					// A missing list element or attribute lands here; that part's resources are
					// skipped, but a fullState already read before the failure is kept.
					Logger.warn("Erro while parsing chunk body: " + ex);
				}
			}
		}

		return new RlmiPresenceInfo(fullState, version, presences);
	}

	/**
	 * URL-encodes the text between the first <text> and </text> so the XML parser accepts it;
	 * handleResource decodes it back. "<text>a&b</text>" becomes "<text>a%26b</text>". Without a
	 * <text> tag, start is -1 + 6 = 5 and end is -1, so the body is returned unchanged.
	 */
	private static String fixTextEncoding(String oldBody) {
		String returnBody = oldBody;
		int start = oldBody.indexOf("<text>") + "<text>".length();
		int end = oldBody.indexOf("</text>");
		if (start <= end) {
			try {
				String toBeReplaced = oldBody.substring(start, end);
				String replacedBy = URLEncoder.encode(toBeReplaced, "UTF-8");
				returnBody = oldBody.replaceFirst(Pattern.quote(toBeReplaced), replacedBy);
			} catch (Exception ex) {
				Logger.info("RlmiPresenceInfo: error crapy fixing presence ", ex);
			}
		}
		return returnBody;
	}

	private static void handleResources(NotifyParser notify, Element resourceList, Map presences) {
		NodeList resources = resourceList.getElementsByTagName("resource");

		for (int i = 0; i < resources.getLength(); i++) {
			String uri = resources.item(i).getAttributes().getNamedItem("uri").getNodeValue();
			Logger.verbose("RlmiPresenceInfo: handleResource for " + uri);
			if (uri != null) {
				// A resource with no matching pidf part is recorded with the default presence.
				if (!handleResource(notify, uri, presences)) {	// Not handled instance, so set offline
					presences.put(SipUri.parse(uri).getAddressString(), new VippiePresence());
					Logger.verbose("RlmiPresenceInfo: handleResource : problem handling instancee for " + uri + "- setting Offline");
				}
			} else {
				presences.put(SipUri.parse(uri).getAddressString(), new VippiePresence());
				Logger.verbose("RlmiPresenceInfo: handleResource : problem handling instancee for " + uri + "- setting Offline");
			}
		}
	}

	private static boolean handleResource(NotifyParser notify, String uri, Map presences) {
		boolean handled = false;

		if (uri != null) {
			try {
				// Find the mime part of type application/pidf+xml whose entity matches this resource
				for (int p = 0; (p < notify.partCount()) && !handled; p++) {
					MimePart part = notify.getPart(p);
					String contentType = part.getContentType();

					if ((contentType != null) && (contentType.startsWith("application/pidf+xml"))) {
						Document document = XmlUtils.parse(fixTextEncoding(part.getBody()));

						Logger.debug("Parsing notify: " + part.getBody());

						String entity = document.getElementsByTagName("presence").item(0).getAttributes().getNamedItem("entity").getNodeValue();
						// The transport parameter is stripped so that the entity's address
						// compares equal to the resource URI.
						if (entity.contains(";transport=tcp")) {
							entity = entity.replace(";transport=tcp", "");
						}

						SipUri user = SipUri.parse(entity);
						if (!user.getAddressString().equals(SipUri.parse(uri).getAddressString())) {
							continue;
						}
						String note = XmlUtils.getText(document.getElementsByTagName("alc").item(0));
						String text = URLDecoder.decode(XmlUtils.getText(document.getElementsByTagName("text").item(0)), "UTF-8");
						Node open = document.getElementsByTagName("basic").item(0);

						// A basic value of "open" maps to 2 and "push" to 6; any other value maps
						// to 3.
						if ("open".equals(XmlUtils.getText(open))) {
							presences.put(user.getAddressString(), new VippiePresence(2, text, note));
						} else {
							if ("push".equals(XmlUtils.getText(open))) {
								presences.put(user.getAddressString(), new VippiePresence(6, text, note));
							} else {
								presences.put(user.getAddressString(), new VippiePresence(3, text, note));
							}
						}
						handled = true;
					}
				}
			} catch (Exception ex) {
				// An exception ends the scan for this resource with handled still false, so the
				// caller records the default presence.
				Logger.warn("Error while parsing instance node: " + ex);
			}
		}
		return handled;
	}
}
