package com.dalromex.callsapp.dialer.widget;

/**
 * Screen size class of the device, as the configuration's screenLayout reports it.
 */
public enum ScreenSize {
	SMALL("small"), NORMAL("normal"), LARGE("large"), XLARGE("xlarge");

	private final String label;

	private ScreenSize(String label) {
		this.label = label;
	}

	public final String getLabel() {
		return label;
	}
}
