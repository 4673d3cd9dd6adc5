package com.jalvatra.sip;

/** A media codec: its engine name, its priority boost when enabled and its type (0 audio, 1 video). */
public final class Codec {
	/** The engine's default priority; 0 turns a codec off. */
	private static final int BASE_PRIORITY = 128;

	private final String name;
	private final int priority;
	private final int type;
	private boolean enabled = true;

	public Codec(String name, int priority, int type) {
		this.name = name;
		this.priority = priority;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	/** The priority handed to the engine: 0 while disabled. */
	public int getPriority() {
		return enabled ? BASE_PRIORITY + priority : 0;
	}

	public int getType() {
		return type;
	}

	public boolean isVideo() {
		return type == 1;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	public String toString() {
		return name + (enabled ? "" : " (off)");
	}
}
