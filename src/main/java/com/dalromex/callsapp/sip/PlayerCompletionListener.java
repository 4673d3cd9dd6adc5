/*
 * Frees a MediaPlayer when it reports completion, stopping and releasing it through
 * SipAudioManager.releasePlayer, which tolerates a failure in either step.
 */
package com.dalromex.callsapp.sip;

import android.media.MediaPlayer;

import com.jalvatra.util.Logger;

final class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {

	final SipAudioManager owner;
	
	PlayerCompletionListener(final SipAudioManager owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onCompletion(final MediaPlayer player) {
		Logger.debug("SipAudioManager releasing media player on completion");
		SipAudioManager.releasePlayer(player);
	}
	
}
