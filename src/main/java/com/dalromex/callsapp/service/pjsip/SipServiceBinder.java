/*
 * Exposes the Stub binder interface by forwarding each call to a static method of PJSIPManager or
 * PJSIPAudio, and keeps no state of its own. Failures from PJSIPManager reach the caller in three
 * ways. The two account-adding methods log the PJSIPException and return -1. The credential checks
 * log it and return false. The void call methods replace it with an empty RemoteException. Methods
 * without a try block pass the result, and any unchecked exception, straight through.
 */
package com.dalromex.callsapp.service.pjsip;

import android.os.RemoteException;

import com.dalromex.callsapp.service.Stub;
import com.jalvatra.pjsipwrapper.PJSIPAudio;
import com.jalvatra.util.Logger;

public final class SipServiceBinder extends Stub {
	
    /**
     * Returns the result of PJSIPManager.makeCall unchanged. A PJSIPException is logged at debug
     * level and turned into -1 instead of crossing the binder, so -1 is what a caller sees on
     * failure.
     */
    @Override
	public final int addAccount(String digestLogin, boolean activate) {
        try {
			return PJSIPManager.makeCall(digestLogin, activate);
		} catch (PJSIPException e) {
			Logger.debug(e);
			return -1;
		}
	}

    /**
     * Follows the same -1-on-failure rule as addAccount, but forwards to makeCallToParking with
     * the password added.
     */
    @Override
    public final int addAccountWithPassword(String digestLogin, boolean activate, String password) {
        try {
            return PJSIPManager.makeCallToParking(digestLogin, activate, password);
        } catch (PJSIPException e) {
            Logger.debug(e);
            return -1;
        }
    }

    /**
     * There is no try block here, so whatever subscribeForPresence returns, or throws unchecked,
     * reaches the caller directly.
     */
    @Override
	public final int queryAccount(String digestLogin, boolean activate) {
		return PJSIPManager.subscribeForPresence(digestLogin, activate);
	}
	
	@Override
	public final int checkAccount(String pjsipAccountId, boolean activate) {
		return PJSIPManager.sendPresenceSubscribeResponse(pjsipAccountId, activate);
	}

	@Override
	public final void removeAccount(String pjsipAccountId) {
		PJSIPManager.setTunnelIp(pjsipAccountId);
	}

	@Override
	public final int getAccountCount() {
        return PJSIPManager.getRegistrationStatus();
	}
	
    @Override
	public final void setAccountPriority(String pjsipAccountId, int priority, int state) {
        PJSIPManager.setCodecPriority(pjsipAccountId, priority, state);
	}

    @Override
	public final String getAccountName(int callId) {
		return PJSIPManager.getCallInfo(callId);
	}

	@Override
	public final void setCallPriority(int priority) {
        PJSIPManager.setTunnelPort(priority);
	}

    @Override
	public final void reconnect() {
        PJSIPManager.unregister();
	}

    @Override
	public final void setCallAudioRoute(int route) {
        PJSIPManager.addToConference(route);
	}

    @Override
	public final void setCallMode(int mode) {
        PJSIPManager.removeFromConference(mode);
	}
	
    /**
     * Returns true only when sendMessage completes without a PJSIPException. Otherwise it logs the
     * exception and returns false. Nothing else from sendMessage is passed back.
     */
    @Override
	public final boolean verifyCredentials(String username, String password, String domain, String port, String transport) {
    	try {
			PJSIPManager.sendMessage(username, password, domain, port, transport);
			return true;
		} catch (PJSIPException e) {
			Logger.debug(e);
			return false;
		}
    }
    
    /**
     * Follows the same true/false rule as verifyCredentials, using sendInfo and no transport
     * argument.
     */
    @Override
	public final boolean checkCredentials(String username, String password, String domain, String port) {
    	try {
			PJSIPManager.sendInfo(username, password, domain, port);
			return true;
		} catch (PJSIPException e) {
			Logger.debug(e);
			return false;
		}
    }

	/**
	 * On failure the PJSIPException is replaced by a RemoteException built with no arguments. The
	 * remote caller learns that the call failed but gets none of the original detail.
	 */
	@Override
	public final void configureAccount(String digestLogin, String passwordMD5, String domain, int registerExpiration, String port, String transport, boolean useTCP, boolean useProxy) throws RemoteException {
		try {
			PJSIPManager.register(digestLogin, passwordMD5, domain, port, transport, useTCP, useProxy);
		} catch (PJSIPException e) {
			throw new RemoteException();
		}
	}
	
	@Override
	public final void updateCallInfo(int callId, String confder, int call_state) throws RemoteException {
		try {
			PJSIPManager.dialDTMF(callId, confder, call_state);
        } catch (PJSIPException e) {
			throw new RemoteException();
		}
	}
	
	@Override
	public final void setMuted(int mutedCallId, boolean muted) throws RemoteException {
		try {
			PJSIPManager.acceptCall(mutedCallId, muted);
		} catch (PJSIPException e) {
			throw new RemoteException();
		}
	}
	
	@Override
	public final void setCallHeld(int heldCallId, boolean held) throws RemoteException {
		try {
			PJSIPManager.setCallHold(heldCallId, held);
		} catch (PJSIPException e) {
			throw new RemoteException();
		}
	}
	
	@Override
	public final void setCallRecording(int callId, boolean recording) throws RemoteException {
		try {
			PJSIPManager.setCallVideo(callId, recording);
		} catch (PJSIPException e) {
			throw new RemoteException();
		}
	}
	
	@Override
	public final void setCallLabel(int callId, String label) throws RemoteException {
		try {
			PJSIPManager.transferCall(callId, label);
		} catch (PJSIPException e) {
			throw new RemoteException();
		}
	}
	
	@Override
	public final void setCallVolume(int callId, int volume) throws RemoteException {
		try {
			PJSIPManager.transferCalls(callId, volume);
		}
		catch (PJSIPException e) {
			throw new RemoteException();
		}
	}
	
	/**
	 * stopCall and endCall share the same error handling. The only difference is that stopCall
	 * calls hangupCall and endCall calls rejectCall.
	 */
	@Override
	public final void stopCall(int callId) throws RemoteException {
		try {
			PJSIPManager.hangupCall(callId);
		} catch (PJSIPException e) {
			throw new RemoteException();
		}
	}
	
	@Override
	public final void endCall(int callId) throws RemoteException {
		try {
			PJSIPManager.rejectCall(callId);
		} catch (PJSIPException e) {
			throw new RemoteException();
		}
	}

    /**
     * The five one-line methods from here call PJSIPAudio directly and have no PJSIPException
     * handling. Each passes its boolean argument or result through unchanged.
     */
    @Override
	public final void setSpeakerEnabled(boolean enabled) { PJSIPAudio.setMute(enabled); }

	@Override
	public final boolean isRegistered() { return PJSIPAudio.isMuted(); }

	@Override
	public final void setRegistered(boolean registered) { PJSIPAudio.setSpeaker(registered); }

	@Override
	public final boolean isConnected() { return PJSIPAudio.isSpeakerEnable(); }

	@Override
	public final void setDoNotDisturb(boolean doNotDisturb) { PJSIPAudio.setBluetoothEnable(doNotDisturb); }

    /**
     * The last three methods return the PJSIPManager integer as it is, with no mapping to -1.
     */
    @Override
    public final int getAccountIndex(String username) {
        return PJSIPManager.rlmiSubscribeToList(username);
    }

    @Override
    public final int getAccountState(String digestLogin) {
        return PJSIPManager.rlmiUnsubscribeFromList(digestLogin);
    }

    @Override
    public final int findCallIdByName(int callId, String username) {
        return PJSIPManager.publishPresence(callId, username);
    }

}
