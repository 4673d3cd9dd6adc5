/*
 * Wraps one call placed through the SIP service: each operation forwards the call id to the
 * service and turns any failure into a CallException. The id starts at -1 and is assigned by
 * makeCall; endCall and callInfo refuse to act while it is still -1. State events arrive through
 * updateState, which keeps the raw pjsip state and maps it onto the base call state, while the
 * media state setters feed isActive and isOnHold.
 */
package com.dalromex.callsapp.sip;

import com.dalromex.callsapp.VippieApplication;
import com.jalvatra.sip.CallException;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Logger;

public class SipCall extends com.jalvatra.sip.BaseCall {

    /**
     * Raw pjsip state from the latest updateState; in this class it is read only by toString,
     * while the mapped call state lives in the base class.
     */
    protected int state;

    protected SipCall(final SipUri uri, final int type, final boolean isVideoCall) {
        super(type);
        super.setCallId(-1);
        this.setVideoRequested(isVideoCall);
        this.state = 0;

        // The check comes after the base constructor and setters, so a null uri throws
        // NullPointerException only after those calls have run.
        if (uri == null) {
            throw new NullPointerException();
        }
        super.setUri(uri);
    }

    @Override
    public String toString() {
        return String.format("SipCall uri: %s id: %d pjsip_state: %s state: %s type: %d, isVideoRequested: %b", this.getUri(), this.getId(), stateName(state), describeState(this.getState()), this.getType(), this.isVideoRequested());
    }

    public final int makeCall() throws CallException {
        int id;
        try {
            Logger.debug("SipCall making " + this.toString());
            id = SipManager.getService().addAccount(this.getUri().getFullString(), this.isVideoRequested());
            super.setCallId(id);
            Logger.info("SipCall - makeCall - assigned call id: " + id);
        } catch (final Exception e) {
            throw new CallException(e);
        }
        // A negative id from the service counts as failure, even though it has already been stored
        // as the call id.
        if (id < 0) {
            throw new CallException("PJSipCall: id < 0");
        }
        return id;
    }

    @Override
    public void acceptCall(final boolean videoCall) throws CallException {
        try {
            Logger.debug("SipCall accepting " + this.toString());
            // Only an incoming call not yet accepted may be accepted; the CallException thrown
            // here is caught below and wrapped again.
            if (this.isIncoming() == false || this.isAccepted()) {
                throw new CallException("Cant accept call: " + this.toString());
            }
            SipManager.getService().setMuted(this.getId(), videoCall);
        } catch (final Exception e) {
            Logger.error("SipCall error while accepting call: " + e);
            throw new CallException(e);
        }
    }

    @Override
    public void endCall() throws CallException {
        try {
            Logger.debug("SipCall ending " + this.toString());
            if (this.getId() == -1) {
                throw new CallException();
            }
            // Outgoing, accepted or already ending calls are set to state 5 and reported through
            // notifyStateChanged before the service stops them; an incoming call still ringing
            // goes through the service's endCall instead.
            if (!this.isIncoming() || this.isAccepted() || this.isEnding()) {
                this.setState(5);
                this.notifyStateChanged(4, this.getState());
                SipManager.getService().stopCall(this.getId());
            } else {
                SipManager.getService().endCall(this.getId());
            }
        } catch (final Exception e) {
            throw new CallException(e);
        }
    }

    @Override
    public final String callInfo() {
        String result;
        try {
            Logger.debug("SipCall callInfoFromPJSIP " + this.toString());
            if (getId() == -1) {
                throw new CallException();
            }
            result = SipManager.getService().getAccountName(this.getId());
        } catch (final Exception e) {
            // Any failure, including an id of -1, falls back to this call's toString text instead
            // of throwing.
            result = this.toString();
        }
        return result;
    }

    @Override
    public final void transferTo(final SipUri uri) throws CallException {
        try {
            SipManager.getService().setCallLabel(this.getId(), uri.getFullString());
        } catch (final Exception e) {
            throw new CallException(e);
        }
    }

    @Override
    public final void setVideoEnabled(final boolean videoCall) throws CallException {
        // Calls the service only when the requested value differs, and updates the base flag only
        // after that call succeeds.
        if (this.isVideoEnabled() != videoCall) {
            try {
                SipManager.getService().setCallRecording(this.getId(), videoCall);
                super.setVideoEnabled(videoCall);
            } catch (final Exception e) {
                throw new CallException(e);
            }
        }
    }

    @Override
    public final void reinvite() throws CallException {
        try {
            // Passes true as the held flag whenever the audio media state is not 1, then runs the
            // base reinvite only if the service call succeeded.
            SipManager.getService().setCallHeld(this.getId(), !this.isActive());
            super.reinvite();
        } catch (final Exception e) {
            Logger.logException(e);
            throw new CallException(e);
        }
    }

    @Override
    public final void sendDigits(final String string) throws CallException {
        try {
            // The getDtmfMode setting goes to the service along with the digits; the base
            // sendDigits runs only if that call succeeded.
            final int dtmfDuration = VippieApplication.getSettings().getDtmfMode();
            SipManager.getService().updateCallInfo(this.getId(), string, dtmfDuration);
            super.sendDigits(string);
        } catch (final Exception e) {
            throw new CallException(e);
        }
    }

    @Override
    public final void resume() throws CallException {
        try {
            // When the call is not held this neither calls the service nor throws.
            if (this.isHeld()) {
                SipManager.getService().setCallHeld(this.getId(), false);
            }
        } catch (final Exception e) {
            throw new CallException(e);
        }
    }

    @Override
    public final void hold() throws CallException {
        try {
            SipManager.getService().setCallHeld(this.getId(), true);
        } catch (final Exception e) {
            throw new CallException(e);
        }
    }

    /** Maps the pjsip state to the call state. */
    final void updateState(final int state) {
        // Default 2 covers raw states 0 and 1. For example, raw 4 keeps the current call state
        // unless it is 3, which becomes 4; raw 5 gives 4, raw 6 gives 5, and any value outside 0
        // to 6 gives 0.
        int nextState = 2;
        this.state = state;

        switch (state) {
            case 0:
            case 1:
                break;
            case 2:
                nextState = 1;
                break;
            case 3:
                nextState = 3;
                break;
            case 4:
                nextState = this.getState();
                if (nextState == 3) {
                    nextState = 4;
                }
                break;
            case 5:
                nextState = 4;
                break;
            case 6:
                nextState = 5;
                break;
            default:
                nextState = 0;
                break;
        }
        setState(nextState);
    }

    final void setStatusCode(final int status) {
        super.updateStatusCode(status);
    }

    @Override
    protected final void setCallId(final int callId) {
        super.setCallId(callId);
    }

    @Override
    protected final void setVideoMediaState(final int state) {
        super.setVideoMediaState(state);
    }

    @Override
    protected final void setAudioMediaState(final int state) {
        super.setAudioMediaState(state);
    }

    @Override
    protected final void onRemoteVideoOffer() {
        super.onRemoteVideoOffer();
    }

    /**
     * Label for raw states in log text; values outside 0 to 6 print INVALID!!!.
     */
    public static String stateName(final int state) {
        String result;
        switch (state) {
            case 0:
                result = "IDLE";
                break;
            case 1:
                result = "CALLING";
                break;
            case 2:
                result = "INCOMING";
                break;
            case 3:
                result = "EARLY";
                break;
            case 4:
                result = "CONNECTING";
                break;
            case 5:
                result = "CONFIRMED";
                break;
            case 6:
                result = "DISCONNECTED";
                break;
            default:
                result = "INVALID!!!";
                break;
        }
        return result;
    }

    @Override
    public final boolean isActive() {
        // Active means audio media state 1; states 2 and 3, local and remote hold, are what
        // isOnHold reports.
        return super.getAudioMediaState() == 1;
    }

    @Override
    public final boolean isOnHold() {
        return super.getAudioMediaState() == 2
                || super.getAudioMediaState() == 3;
    }

}
