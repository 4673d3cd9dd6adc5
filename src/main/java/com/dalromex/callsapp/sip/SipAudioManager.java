/*
 * Handles the audio side of calls on top of the Android AudioManager and Vibrator: call volume,
 * incoming ringing, vibration-only alerts, the SMS alert and stopping the dialing tone. Ringing
 * and vibrating each run on their own RingtonePlayerThread, created on start and halted and
 * dropped on stop, so a repeated start while one runs does nothing. startPlayer and releasePlayer
 * are the shared helpers that create and tear down MediaPlayers for those threads and for the
 * completion listener.
 */
package com.dalromex.callsapp.sip;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

import com.dalromex.callsapp.R;
import com.dalromex.callsapp.VippieApplication;
import com.jalvatra.sip.Account;
import com.jalvatra.util.Logger;

public final class SipAudioManager extends com.jalvatra.sip.BaseAudioManager {

	protected Context context;
	protected AudioManager audioManager;

	/** Dialing tone player */
    protected MediaPlayer dialingPlayer;

	protected Vibrator vibrator;
	
	/**
	 * Non-null while a ring started by startRinging has not been stopped; the null check in
	 * startRinging keeps a second thread from starting.
	 */
	protected RingtonePlayerThread incomingRingThread;
	/**
	 * Started with a null URI, so this thread only vibrates.
	 */
	protected RingtonePlayerThread smsRingThread;
	
	SipAudioManager(Context context) {
		this.context = context;
		this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
	}
	
	@Override
	public final void volumeUp() {
		// Adjusts the in-call voice stream, not the ringer stream, and shows the system volume UI.
		this.audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
	}
	
	@Override
	public final void volumeDown() {
		this.audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
	}
	
	@Override
	public final void startRinging() {
		if (this.incomingRingThread == null) {
			Logger.debug("SipAudioManager: is default vippie ringtone enabled?: " + (VippieApplication.getSettings().isVippieRingtoneEnabled()));
			
			// Uses the bundled incoming_call resource when the app ringtone setting is on,
			// otherwise the settings' getServerUri; a null URI there leaves the thread vibrating
			// without sound.
			final Uri uri = (VippieApplication.getSettings().isVippieRingtoneEnabled()) ? this.resourceUri(R.raw.incoming_call) : VippieApplication.getSettings().getServerUri();
			
			this.incomingRingThread = new RingtonePlayerThread(this, uri);
			this.incomingRingThread.start();

		}
	}

	
	@Override
	public final void stopRinging() {
		if (this.incomingRingThread != null) {
			// halt only clears the flag; the thread finishes its current 100 ms tick and releases
			// its own player, so this call does not wait for it.
			this.incomingRingThread.halt();
			this.incomingRingThread = null;
		}
	}

    @Override
    synchronized public final void startVibrating() {
        if (this.smsRingThread == null) {
            this.smsRingThread = new RingtonePlayerThread(this, null);
            this.smsRingThread.start();
        }
    }

    @Override
    synchronized public final void stopVibrating() {
        if (this.smsRingThread != null) {
            this.smsRingThread.halt();
            this.smsRingThread = null;
        }
    }

    private Uri resourceUri(final int id) {
        // Builds an android.resource URI from the package name and the numeric resource id.
        return Uri.parse(String.format("android.resource://%s/%d", context.getPackageName(), id));
    }

    @Override
    public final synchronized void stopDialing() {
        Logger.debug("SipAudioManager - Stop dialing");
        if (this.dialingPlayer != null) {
            try {
                this.dialingPlayer.stop();
                this.dialingPlayer.release();
                this.dialingPlayer = null;
            } catch (Exception e) {}
        }
    }
	
    @Override
    public final void playSmsRingtone() {
    	final Context context = this.context;
    	
    	// vibrate
    	Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if(vibrator != null) {
            vibrator.vibrate(200);
        }
        
        Uri uri = null;
        Ringtone ringtone = null;

        // play ringtone
        Logger.debug("SipAudioManager: is default vippie sms ringtone enabled?: " + (VippieApplication.getSettings().isVippieSmsRingEnabled()));
        uri = (VippieApplication.getSettings().isVippieSmsRingEnabled()) ? this.resourceUri(R.raw.incoming_sms) : VippieApplication.getSettings().getSupportUri();
        
        // First try if ringtone instance from allowed uri can be created
        final Uri audioUri = uri;
        if (audioUri != null) {
        	ringtone = RingtoneManager.getRingtone(context, audioUri);
        	
        	// fallback to system default notification ringtone
        	if (ringtone == null) {
        		// The default notification sound is used only when a URI was given but no ringtone
        		// could be made from it; a null URI means no sound, leaving just the 200 ms
        		// vibration.
        		ringtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        	}
        }
        
        // If no ringtone instance created, fail gracefully
        if (ringtone != null) {
            ringtone.play(); 
        }
        
    }
	
	
	/** Starts a looping player; on failure the player is released and still returned. */
	final MediaPlayer startPlayer(final Uri ringtone, final int type, final boolean isLooping) {
		MediaPlayer result = null;
		
 		try {
 			result = new MediaPlayer();
 			Logger.debug("SipAudioManager playing with media player: " + ringtone);
 			// Data source, stream type and looping are set before prepare, which is synchronous,
 			// so this call blocks until the source is ready.
 			result.setDataSource(this.context, ringtone);
 			result.setAudioStreamType(type);
 			result.setLooping(true);
 			result.setOnCompletionListener(new PlayerCompletionListener(this));
 			result.prepare();
 			result.start();
 		} catch(Exception e) {
 			Logger.warn("SipAudioManager error starting media player");
 			releasePlayer(result);
 		}
 		
 		return result;
	 }
	 
	 /**
	  * Stop and release sit in separate try blocks so a stop that throws in the player's current
	  * state still lets release run; a null player is ignored.
	  */
	 static void releasePlayer(final MediaPlayer player) {
		 if(player != null) {
			 try { 
				 player.stop();
			 } catch(Exception e) {
				 Logger.warn("SipAudioManager error stoping media player: " + e);
			 }
			 
			 try { 
				 player.release();
			 } catch(Exception e) {
				 Logger.warn("SipAudioManager error releasing media player: " + e);
			 }
		 }
	 }
	
	@Override
	public final void setSpeakerphoneOn(final boolean isOn) {
		try {
			SipManager.getService().setRegistered(isOn);
		} catch(Exception e) {
           Logger.logException(e);
		}
	}
	
	@Override
	public final boolean isSpeakerphoneOn() {
		try {
			return SipManager.getService().isConnected();
		} catch(Exception e) {
			return false; 
		}
	}
	
	@Override
	public final void setMicrophoneMuted(final boolean isMuted) {
		try {
			SipManager.getService().setSpeakerEnabled(isMuted);
		} catch(Exception e) {
			Logger.logException(e);
		}
	}
	
	@Override
	public final boolean isMicrophoneMuted() {
		try {
			return SipManager.getService().isRegistered();
		} catch(Exception e) {
			return false;
		}
	}
	
	@Override
	public final void setListener(final Account account) {
		super.setListener(account);
	}
	
	@Override
	public final void reset() {
		super.reset();
	}

}
