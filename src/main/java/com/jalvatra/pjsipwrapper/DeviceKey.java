package com.jalvatra.pjsipwrapper;

/** A device model and Android release; "any" stands for every release. */
final class DeviceKey {
	private final String model;
	private final String release;

	DeviceKey(String model) {
		this(model, "any");
	}

	DeviceKey(String model, String release) {
		this.model = model;
		this.release = release;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof DeviceKey && model.equals(((DeviceKey) o).model) && String.valueOf(release).equals(String.valueOf(((DeviceKey) o).release));
	}

	@Override
	public int hashCode() {
		return model.hashCode() * 31 + String.valueOf(release).hashCode();
	}

	@Override
	public String toString() {
		return model + "/" + release;
	}
}
