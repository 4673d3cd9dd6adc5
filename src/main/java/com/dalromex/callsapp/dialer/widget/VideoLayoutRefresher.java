/*
 * When the camera preview starts, runs the content's onLayout again with its current bounds and
 * changed set to false, so its children are positioned again.
 */
package com.dalromex.callsapp.dialer.widget;

import com.dalromex.callsapp.util.camera.OnPreviewStartedListener;

final class VideoLayoutRefresher implements OnPreviewStartedListener {
	final VideoContent content;
	
	VideoLayoutRefresher(VideoContent content) {
		this.content = content;
	}
	
	@Override
	public final void onPreviewStarted() {
		content.onLayout(false, content.getLeft(), content.getTop(), content.getRight(), content.getBottom());		
	}
}
