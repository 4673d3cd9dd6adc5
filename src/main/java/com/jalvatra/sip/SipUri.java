package com.jalvatra.sip;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalromex.callsapp.util.StringUtils2;
import com.jalvatra.util.Uri;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A sip: or tel: address. The inherited port slot holds everything after the host as written
 * (":5060;transport=tcp"), which getParameters returns.
 */
public class SipUri extends Uri {
	// ["Name"] [<][scheme:][user@]host[:port][;params][>], or a bare number
	private static final Pattern FORMAT = Pattern.compile(
			"^\\s*(?:\"([^\"]*)\"\\s*|([^<\"]*?)\\s*(?=<))?<?\\s*(?:(sips?|tel):)?(?:([^@>\\s]*)@)?([^:;>\\s]*)([^>\\s]*)>?\\s*$",
			Pattern.CASE_INSENSITIVE);
	private static final Pattern PHONE = Pattern.compile("^\\+?[0-9][0-9 ()./-]*$");

	private boolean tel;

	protected SipUri() {
		super();
	}

	protected SipUri(Parcel parcel) {
		super(parcel);
	}

	public SipUri(String user, String host, String displayName, String parameters) {
		super(user, host, displayName, parameters == null ? "" : parameters);
	}

	@Override
	public String getScheme() {
		return tel ? "tel" : "sip";
	}

	public final String getParameters() {
		return getPort();
	}

	/**
	 * A SIP user is enough to act on: a call gets the server for its number when it is placed
	 * (VippieApplication.addHostToUri), as the dialpad's calls do.
	 */
	@Override
	public boolean hasUserAndHost() {
		return !StringUtils2.isBlank(getUser());
	}

	public final boolean hasNoHost() {
		return getHost() == null || getHost().trim().length() == 0;
	}

	/** A user with the "int" prefix is routed to the phone network. */
	public final boolean isNativeCall() {
		return getUser() != null && getUser().startsWith("int");
	}

	private static SipUri obtain() {
		SipUri uri = (SipUri) Uri.obtainFromPool(SipUri.class);
		return uri != null ? uri : new SipUri();
	}

	public static SipUri create(String user, String host, String displayName, String parameters) {
		SipUri uri = obtain();
		uri.tel = false;
		uri.setFields(user, host, displayName, parameters == null ? "" : parameters);
		return uri;
	}

	public static SipUri withHost(SipUri uri, String host) {
		SipUri result = create(uri.getUser(), host, uri.getDisplayName(), uri.getParameters());
		result.tel = uri.tel;
		return result;
	}

	/**
	 * Reads "sip:user@host:port;params", "\"Name\" <sip:user@host>", "tel:+123" or a bare
	 * user or number (no host). Returns null for null or text it can't read.
	 */
	public static SipUri parse(String value) {
		if (value == null) {
			return null;
		}
		if (isPhoneNumber(value)) {
			value = value.replaceAll("[\\s()./-]", "");
		}
		Matcher m = FORMAT.matcher(value);
		if (!m.matches() || (m.group(4) == null && m.group(5).length() == 0)) {
			return null;
		}
		String name = m.group(1) != null ? m.group(1) : m.group(2);
		// No name reads as "", as the calls log (display_name not null) stores it.
		if (name == null || name.trim().length() == 0) {
			name = "";
		}
		SipUri uri = obtain();
		uri.tel = "tel".equalsIgnoreCase(m.group(3));
		if (m.group(4) != null) {
			uri.setFields(m.group(4), m.group(5), name, m.group(6));
		} else if (uri.tel || m.group(3) == null) {
			// tel:number and a bare "123;params" carry a user and no host
			uri.setFields(m.group(5), "", name, m.group(6));
		} else {
			uri.setFields("", m.group(5), name, m.group(6));
		}
		return uri;
	}

	public static String extractNumber(String value) {
		SipUri uri = parse(value);
		return uri != null ? uri.getUser() : null;
	}

	public static boolean isPhoneNumber(String value) {
		return value != null && PHONE.matcher(value.trim()).matches();
	}

	public static final Parcelable.Creator<SipUri> CREATOR = new Parcelable.Creator<SipUri>() {
		@Override
		public SipUri createFromParcel(Parcel source) {
			SipUri uri = new SipUri(source);
			uri.tel = source.readInt() != 0;
			return uri;
		}

		@Override
		public SipUri[] newArray(int size) {
			return new SipUri[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(tel ? 1 : 0);
	}
}
