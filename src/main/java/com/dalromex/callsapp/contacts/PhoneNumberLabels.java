/*
 * Builds parallel arrays of URIs and display labels for a contact's numbers that pass a type mask.
 * Static helpers apply the same mask to count numbers, find the first non-SIP number, or read the
 * primary and secondary entries. Only bit 1 of the mask is tested, and when it is clear every
 * method treats the contact as having no allowed numbers.
 */
package com.dalromex.callsapp.contacts;

import android.content.Context;
import android.content.res.Resources;

import com.dalromex.callsapp.R;
import com.jalvatra.contacts.Contact;
import com.jalvatra.contacts.TypedUri;
import com.jalvatra.util.Logger;
import com.jalvatra.util.Uri;

import java.util.ArrayList;
import java.util.List;

public final class PhoneNumberLabels {
	
	/**
	 * Both arrays are null until loadNumbers runs. After that, index i in each array describes the
	 * same number.
	 */
	public Uri[] getUris() {
		return uris;
	}
	
	public String[] getLabels() {
		return labels;
	}
	
	private Uri[] uris;
	private String[] labels;
	
	/**
	 * These are the types accepted when bit 1 of the mask is set. The list includes -1 but not 5.
	 */
	private final static int[] allowedTypes = new int[] {
		1,
		2,
		3,
		4,
		-1
	};
	
	private final static int[] xmppTypes = new int[] {
		5
	};
	
	// Checks if a phone type is accepted by typeMask
	private static boolean isTypeAllowed(int typeMask, int type) {
		// Only the lowest bit is read. For example, masks 1 and Integer.MAX_VALUE both accept
		// types 1 to 4 and -1, while mask 2 accepts nothing.
		if((typeMask & 1) != 0) {
			for(int allowedType : allowedTypes) {
				if(allowedType == type) {
					return true;
				}
			}
		}
		
		return false;
	}

	/**
	 * Replaces both arrays on every call. A label whose text is exactly "SIP:" becomes "Call for
	 * free". Any other label becomes the label text, a space and the address, so a mobile entry
	 * reads as the mobile label followed by its number.
	 */
	public final void loadNumbers(Context context, Contact contact, int contactTypesFilter) {
		ArrayList<String> labelList = new ArrayList<String>(10);
		ArrayList<Uri> uriList = new ArrayList<Uri>(10);
		List<TypedUri> typedUris = contact.getUris();
		int type;
		int labelRes;
		String label;

		for (TypedUri typedUri : typedUris) {
			type = typedUri.getType();
			if (isTypeAllowed(contactTypesFilter, type)) {
				Resources res = context.getResources();
				switch (type) {
					case 1:
						labelRes = R.string.phone_type_sip_uri;
						break;
					case 2:
						labelRes = R.string.phone_type_home;
						break;
					case 3:
						labelRes = R.string.phone_type_mobile;
						break;
					case 4:
						labelRes = R.string.phone_type_work;
						break;
					case 5:
						labelRes = R.string.phone_type_xmpp;
						break;
						
					default:
						labelRes = R.string.phone_type_other;
						break;
				}

				label = res.getString(labelRes);
				Uri uri = typedUri.getUri();
				uriList.add(uri);
				if(label.equals("SIP:")) {
					labelList.add("Call for free");
				} else {
					labelList.add(label + " " + uri.getAddressString());
				}
				Logger.debug("Dodany label: " + label);
			}
		}

		uris = new Uri[uriList.size()];
		uriList.toArray(uris);

		labels = new String[labelList.size()];
		labelList.toArray(labels);
	}
	
	public static int countAllowed(Contact contact, int contactTypesFilter) {
		int count = 0;
		for (TypedUri typedUri : contact.getUris()) {
			if (isTypeAllowed(contactTypesFilter, typedUri.getType())) {
				count++;
			}
		}
		return count;
	}

	public static Uri firstNonSipUri(Contact contact, int contactTypesFilter) {
		Uri uri = null;

		for (TypedUri typedUri : contact.getUris()) {
			int type = typedUri.getType();
			if (isTypeAllowed(contactTypesFilter, type)) {

				// Type 1 entries are passed over, so a contact with only SIP entries gives null.
				if (type != 1) {
					uri = typedUri.getUri();
					break;
				}
			}
		}

		return uri;
	}
	
	public static int primaryType(Contact contact, int contactTypesFilter) {
		// Returns -1 when bit 1 is clear or the contact has no primary entry.
		if ((contactTypesFilter & 1) != 0) {
			TypedUri typedUri = contact.getPrimary();
			if (typedUri != null) {
				return typedUri.getType();
			}
		}
		return -1;
	}
	
	public static TypedUri secondaryTypedUri(Contact contact, int contactTypesFilter) {
		return (contactTypesFilter & 1) != 0 ? contact.getSecondary() : null;
	}

	public static int secondaryType(Contact contact, int contactTypesFilter) {
		if ((contactTypesFilter & 1) != 0) {
			TypedUri typedUri = contact.getSecondary();
			if (typedUri != null) {
				return typedUri.getType();
			}
		}
		return -1;
	}
}
