package com.jalvatra.sip;

/** The registrar's product and version, read from its Server header ("Name/1.2"). */
public final class ServerVersion {
	private final String product;
	private final String version;

	ServerVersion(String product, String version) {
		this.product = product;
		this.version = version;
	}

	/** Reads "Name/1.2 comment"; null when there is no text. */
	public static ServerVersion parse(String header) {
		if (header == null || header.trim().length() == 0) {
			return null;
		}
		String token = header.trim().split("\\s+")[0];
		int slash = token.indexOf('/');
		return slash < 0 ? new ServerVersion(token, "") : new ServerVersion(token.substring(0, slash), token.substring(slash + 1));
	}

	public String getProduct() {
		return product;
	}

	public String getVersion() {
		return version;
	}

	@Override
	public String toString() {
		return product + "/" + version;
	}
}
