/*
 * Background thread that loops a ringtone and pulses the vibrator until halted. start sets the
 * ringing flag before the thread begins and halt clears it; run polls every 100 ms, restarts
 * playback when the ringer mode returns to normal, and releases its player when the loop ends.
 * With a null URI it only vibrates.
 */
package com.dalromex.callsapp.sip;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import com.dalromex.callsapp.VippieApplication;
import com.jalvatra.util.Logger;

final class RingtonePlayerThread extends Thread {

	final SipAudioManager owner;
	 
	/**
	 * Volatile because callers of start and halt write it while the run thread reads it.
	 */
	private volatile boolean ringing = false;
	private Uri uri = null;
	private boolean vibrate = false;
	private MediaPlayer player = null;
	
	public RingtonePlayerThread(final SipAudioManager owner, final Uri ringtone) {
		super();
		 
		this.owner = owner;
		this.uri = ringtone;
		this.vibrate = true;
	}

	public final synchronized void halt() {
		this.ringing = false;
	}

	@Override
	public final synchronized void start() {
		this.ringing = true;
		super.start();
	}

	@Override
	public final void run() {
		// Exits at once if halt ran between start and the thread actually beginning.
		if(!this.ringing)
			 return;

		int lastRingerMode = this.owner.audioManager.getRingerMode();

		this.startPlayback();

		while (ringing) {
			 int vibCount = -1;
			 try {
				 while (ringing) {
					 int ringerMode = owner.audioManager.getRingerMode();
					 
					try {
						Thread.sleep(100);

	                    // vibrate off is counted in units of 100
						if (this.vibrate && ringerMode != AudioManager.RINGER_MODE_SILENT) {
							// With 100 ms ticks the counter gives a 300 ms buzz at tick 0 and
							// again at tick 6, then resets at tick 18 so the next tick is 0 again,
							// a cycle of 19 ticks or about 1.9 seconds.
							vibCount = vibCount + 1;
					
							if (vibCount == 0) {
								owner.vibrator.vibrate(300);
							} else if (vibCount == 6) {
								owner.vibrator.vibrate(300);
							} else if (vibCount == 18) {
								vibCount = -1;
							} 
						}

					} catch (InterruptedException e) {
						 e.printStackTrace();
					}
					
					if (lastRingerMode != ringerMode) {
						// if we exit vibrate / silent mode we shall restart the ringing player
						if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
							this.startPlayback();
						
						} 
						lastRingerMode = ringerMode;
					}
				 }
			 } catch(final IllegalStateException e) {
				 Logger.logException(e);
			 }
		 }

		 if(this.player != null) {
			 this.player.release();
			 this.player = null;
		 }
	}

	private void startPlayback() {
		if(this.uri != null && this.player == null) {
			int type = VippieApplication.getSettings().isDialerEnabled() ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_RING;
			this.player = owner.startPlayer(this.uri, type, true);
		}
	}
	 
}
