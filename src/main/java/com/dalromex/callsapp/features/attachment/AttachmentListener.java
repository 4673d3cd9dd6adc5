package com.dalromex.callsapp.features.attachment;

/**
 * Told when an attachment transfer starts, moves on or ends; may be called off the UI thread.
 */
public interface AttachmentListener {

	public void onAttachmentUpdated();

}
