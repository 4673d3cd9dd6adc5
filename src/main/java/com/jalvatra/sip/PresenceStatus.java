package com.jalvatra.sip;

/**
 * A presence: its status code (2 open, 3 closed, 6 reachable by push), its text and its activity
 * code (kept as the note).
 */
public abstract class PresenceStatus {
	private int status;
	private String description;
	private String note;

	public int getStatus() {
		return status;
	}

	protected final void setStatus(int status) {
		this.status = status;
	}

	public final String getDescription() {
		return description;
	}

	protected final void setDescription(String description) {
		this.description = description;
	}

	/** The note the contacts list shows beside a contact: the status text. */
	public final String getNote() {
		return description;
	}

	protected final void setNote(String note) {
		this.note = note;
	}

	/** The note read as a number, 0 when it is none. */
	public final int getActivityCode() {
		try {
			return note == null ? 0 : Integer.parseInt(note.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	@Override
	public String toString() {
		return String.format("status:%d text:%s note:%s", status, description, note);
	}
}
