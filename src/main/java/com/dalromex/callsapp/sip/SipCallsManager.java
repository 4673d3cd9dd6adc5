/*
 * Connects the SIP call layer to Android. It creates SipCall objects, carries out call actions by
 * handing them to the call or to the SIP service, and switches between ringing and normal audio.
 * It announces new calls by starting an activity that carries the call's details as extras.
 * registerReceivers and unregisterReceivers add and remove four broadcast receivers built around
 * this instance, each after the base class's own step. Finished and rejected calls are written to
 * the app's call log. Two nested receivers pass phone-state and incoming-call broadcasts to the
 * calls manager taken from VippieApplication's SipManager; for an incoming call they open that
 * manager first.
 */
package com.dalromex.callsapp.sip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.dalromex.callsapp.VippieApplication;
import com.jalvatra.audio.AudioController;
import com.jalvatra.sip.Account;
import com.jalvatra.sip.BaseCall;
import com.jalvatra.sip.BaseCallsManager;
import com.jalvatra.sip.Call;
import com.jalvatra.sip.CallException;
import com.jalvatra.sip.CallsManagerException;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Logger;

import java.util.Calendar;
import java.util.Date;

public final class SipCallsManager extends BaseCallsManager
{   
    /**
     * Each receiver is built once per manager and given this instance. registerReceivers and
     * unregisterReceivers must act on these same objects, so they must not be replaced between the
     * two calls.
     */
    private BroadcastReceiver callStateReceiver = new CallStateReceiver(this);
    private BroadcastReceiver mediaStateReceiver = new AudioMediaStateReceiver(this);
    private BroadcastReceiver videoModeReceiver = new VideoRequestReceiver(this);
    private BroadcastReceiver incomingVideoOfferReceiver = new RemoteVideoOfferReceiver(this);
    /**
     * Every Android call in this class goes through this context: system services, receiver
     * registration, starting activities and the audio notifications.
     */
    private Context context;
    /**
     * Starts at 0 and becomes 4 in registerReceivers. getState reports it unchanged.
     */
    private int state = 0;

    @Override
    public int getPhoneCallState()
    {

        // Maps the platform's telephony call state onto this layer's codes: off-hook gives 2,
        // ringing gives 1 and idle gives 0. Any other value also falls back to 0, so callers only
        // ever see 0, 1 or 2.
        switch(((TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE)).getCallState())
        {
            case TelephonyManager.CALL_STATE_OFFHOOK:
                 return 2;
                  
            case TelephonyManager.CALL_STATE_RINGING:
                 return 1;
                  
            case TelephonyManager.CALL_STATE_IDLE:
                 return 0;
                  
            default:
                 return 0;
        }
    }   
   
    protected SipCallsManager(Context context)
    {
        Logger.info("SipCallsManager.create()");
        this.context = context;
    }

    @Override
    protected BaseCall createCall(SipUri caller, int type, boolean video)
    {
        // Every call this manager creates is a SipCall. The casts in putCallExtras, makeCall and
        // redirectCall depend on that.
        return new SipCall(caller, type, video);
    }

    @Override
    protected void registerReceivers(Account account)
    {
        // The base class registers first. The state then moves to 4 even if some of the
        // registrations below fail.
        super.registerReceivers(account);
        this.state = 4;
        try
        {
            // Each receiver is registered in its own try, so one failure (for example a receiver
            // that is already registered) is logged and the rest still get registered. On Android
            // 13 (TIRAMISU) and later, RECEIVER_NOT_EXPORTED stops the receiver from getting
            // broadcasts sent by other apps. Older versions lack the flag and use the two-argument
            // form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            {
                context.registerReceiver(callStateReceiver, new IntentFilter("com.dalromex.callsapp.CALLSTATE_CHANGED"), Context.RECEIVER_NOT_EXPORTED);
            }
            else
            {
                context.registerReceiver(callStateReceiver, new IntentFilter("com.dalromex.callsapp.CALLSTATE_CHANGED"));
            }
        }
        catch (Exception e)
        {
            Logger.warn("Error registering callStateReceiver - already registered?" + e);
        }
        try
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            {
                context.registerReceiver(videoModeReceiver, new IntentFilter("com.dalromex.callsapp.VIDEOMODE_CHANGED"), Context.RECEIVER_NOT_EXPORTED);
            }
            else
            {
                context.registerReceiver(videoModeReceiver, new IntentFilter("com.dalromex.callsapp.VIDEOMODE_CHANGED"));
            }
        }
        catch (Exception e)
        {
            Logger.warn("Error registering videoModeReceiver - already registered?" + e);
        }
        try
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            {
                context.registerReceiver(incomingVideoOfferReceiver, new IntentFilter("com.dalromex.callsapp.INTENT_REMOTE_VIDEO_OFFER"), Context.RECEIVER_NOT_EXPORTED);
            }
            else
            {
                context.registerReceiver(incomingVideoOfferReceiver, new IntentFilter("com.dalromex.callsapp.INTENT_REMOTE_VIDEO_OFFER"));
            }
        }
        catch (Exception e)
        {
            Logger.warn("Error registering incomingVideoOfferReceiver - already registered?" + e);
        }
        try
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            {
                context.registerReceiver(mediaStateReceiver, new IntentFilter("com.dalromex.callsapp.MEDIASTATE_CHANGED"), Context.RECEIVER_NOT_EXPORTED);
            }
            else
            {
                context.registerReceiver(mediaStateReceiver, new IntentFilter("com.dalromex.callsapp.MEDIASTATE_CHANGED"));
            }
        }
        catch (Exception e)
        {
            Logger.warn("Error registering mediaStateReceiver - already registered?" + e);
        }

    }

    @Override
    protected void unregisterReceivers()
    {
        // Mirrors registerReceivers. Each removal is guarded separately because unregistering a
        // receiver that was never registered throws, and that would otherwise stop the remaining
        // receivers from being removed.
        super.unregisterReceivers();
        try
        {
            context.unregisterReceiver(callStateReceiver);
        }
        catch (Exception e)
        {
            Logger.warn("SipCallsManager error while unregistering receiver: " + e);
        }
        try
        {
            context.unregisterReceiver(videoModeReceiver);
        }
        catch (Exception e)
        {
            Logger.warn("SipCallsManager error while unregistering receiver: " + e);
        }
        try
        {
            context.unregisterReceiver(incomingVideoOfferReceiver);
        }
        catch (Exception e)
        {
            Logger.warn("SipCallsManager error while unregistering receiver: " + e);
        }
        try
        {
            context.unregisterReceiver(mediaStateReceiver);
        }
        catch (Exception e)
        {
            Logger.warn("SipCallsManager error while unregistering receiver: " + e);
        }
    }

    @Override
    public int getState()
    {
        return state;
    }

    @Override
    protected void notifyOutgoingCall(Call call)
    {
        Intent intent = new Intent("com.dalromex.callsapp.ACTION_SIP_OUTGOING_CALL");
        // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a context that is not an
        // Activity. CLEAR_TOP removes any activities above an existing instance of the target, so
        // the call screen is not stacked twice.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        putCallExtras(call, intent);
        context.startActivity(intent);
        // The call screen is launched before the base class is told about the call.
        super.notifyOutgoingCall(call);
    }

    @Override
    protected void notifyIncomingCall(Call call)
    {
        // Ringing audio is set before the incoming-call screen is shown.
        AudioController.notifyRinging(context);

        Intent intent = new Intent("com.dalromex.callsapp.ACTION_SIP_INCOMING_CALL");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        putCallExtras(call, intent);
        context.startActivity(intent);
        super.notifyIncomingCall(call);
    }

    /**
     * The call must be a SipCall, or the casts throw ClassCastException; calls from createCall
     * meet this. The started activity reads the id, URI, type, state and video flag under these
     * keys.
     */
    private static void putCallExtras(Call call, Intent intent)
    {
        intent.putExtra("EXTRA_CALL_ID", ((SipCall) call).getId());
        intent.putExtra("EXTRA_CALL_URI", ((SipCall) call).getUri());
        intent.putExtra("EXTRA_CALL_TYPE", ((SipCall) call).getType());
        intent.putExtra("EXTRA_CALL_STATE", ((SipCall) call).getState());
        intent.putExtra("EXTRA_CALL_VIDEO", ((SipCall) call).isVideoRequested());
    }

    @Override
    protected void onCallFinished(BaseCall call)
    {
        // Audio goes back to normal first, so it is restored even if the call-log write below
        // fails.
        AudioController.notifyNormal(this.context);
        super.onCallFinished(call);
        long start = call.getStartTime();
        // Declined calls and conference calls get no log entry here.
        if (!call.isDeclined() && !call.isConference())
        {
            try
            {
                // 0 incoming, 1 outgoing, 2 missed, 3 outgoing failed
                int direction = call.isIncoming() ? (start > 0 ? 0 : 2) : (start > 0 ? 1 : 3);
                // A start time above 0 means the call was answered. For example, an incoming call
                // answered and ended 65,400 ms later gets direction 0 and duration 65, because
                // integer division drops the 400 ms. An incoming call with start 0 gets direction
                // 2, duration 0 and the current time as its date.
                int duration = start > 0 ? (int) ((System.currentTimeMillis() - start) / 1000) : 0;
                VippieApplication.getCallLog().addCall(call.getUri(), direction, duration, start > 0 ? new Date(start) : Calendar.getInstance().getTime());
            }
            catch (Exception e)
            {
                Logger.error("SipCallsManager - error saving to call log: " + e);
            }
        }
    }

    @Override
    protected int makeCall(Call call) throws CallException
    {
        SipCall sipCall = (SipCall) call;
        // Ringing audio is set before dialing and stays set even if the call then fails.
        AudioController.notifyRinging(this.context);
        int ret = -1;
        try
        {
            Logger.debug("SipCallsManager making " + sipCall);
            ret = sipCall.makeCall();
            Logger.info("SipCallsManager - makeCall - assigned call id: " + sipCall);
        }
        catch (Exception e)
        {
            throw new CallException(e);
        }
        // A negative id from sipCall.makeCall counts as failure. The caller gets a CallException
        // instead of an id, just as when makeCall throws.
        if (ret < 0)
        {
            throw new CallException("PJSipCall: id < 0");
        }
        else
        {
            return ret;
        }
    }

    @Override
    protected void acceptCall(Call call, boolean withVideo) throws CallException
    {
        BaseCall sipCall = (BaseCall) call;
        // A second accept is ignored with a warning, so a duplicate accept never reaches the call.
        if (sipCall.isAccepted())
        {
            Logger.warn("SipCallsManager call accept ignored, already accepted: " + call);
            return;
        }
        (sipCall).acceptCall(withVideo);
    }

    /**
     * Does the same as hangUpCall: both end the call through endCall.
     */
    @Override
    protected void terminateCall(Call call) throws CallException
    {
        ((BaseCall) call).endCall();
    }

    @Override
    protected void setHold(Call call, boolean hold) throws CallException
    {
        // true puts the call on hold and false resumes it.
        if (hold) ((BaseCall) call).hold(); else ((BaseCall) call).resume();
    }

    @Override
    protected void sendDigits(Call call, String digits) throws CallException
    {
        ((BaseCall) call).sendDigits(digits);
    }

    @Override
    protected void hangUpCall(Call call) throws CallException
    {
        ((BaseCall) call).endCall();
    }

    @Override
    protected void transferCall(Call call, SipUri destination) throws CallException
    {
        ((BaseCall) call).transferTo(destination);
    }

    /**
     * The two calls are not joined. The first call is transferred to the second call's URI.
     */
    @Override
    protected void redirectCall(Call call, Call destination) throws CallException
    {
        ((SipCall) call).transferTo(destination.getUri());
    }

    @Override
    protected void rejectCall(Call call)
    {
        // The call is ended through the SIP service by its id, not through the call object. If
        // that fails, the error is only logged and the call-log entry below is still written.
        int id = ((BaseCall) call).getId();
        Logger.debug("SipCallsManager - rejecting call: " + id);
        try
        {
            SipManager.getService().endCall(id);
            Logger.debug("SipCallsManager - call rejected: " + id);
        }
        catch (Exception e)
        {
            Logger.warn("SipCallsManager - call reject error! " + e);
        }

        SipUri uri = call.getUri();
        Logger.debug("SipCallsManager - saving call to call log: " + uri);
        try
        {
            // Logged with direction 2 (missed, in onCallFinished's scheme), duration 0 and the
            // current time.
            VippieApplication.getCallLog().addCall(uri, 2, 0, Calendar.getInstance().getTime());
        }
        catch (Exception e)
        {
            Logger.error("SipCallsManager - error saving to call log: " + e);
        }
    }

    @Override
    public String getCallInfo(Call call)
    {
        return ((BaseCall) call).callInfo();
    }

    public static class PhoneStateChangedReceiver extends BroadcastReceiver
    {
     @Override
     public void onReceive(Context context, Intent intent)
        {
         // The calls manager may be null here. In that case the phone-state broadcast is ignored.
         SipCallsManager callsManager = (SipCallsManager) VippieApplication.getSipManager().getCallsManager();
         if (callsManager != null)
         {
             callsManager.onPhoneStateChanged();
         }
        }
     }

    public static class IncommingCallReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // The intent must carry extras, or getExtras() returns null and this line throws.
            // Missing keys give 0, null and false.
            int id = intent.getExtras().getInt("EXTRA_CALL_ID");
            String uri = intent.getExtras().getString("EXTRA_URI");
            boolean isVideoRequested = intent.getExtras().getBoolean("EXTRA_IS_VIDEO_CALL_REQUESTED");
            Logger.verbose("SipCallsManager: IncommingCallReceiver: id = " + id + " uri = " + uri + " isVideoRequested = " + isVideoRequested);
            SipManager sipManager = VippieApplication.getSipManager();
            // The SIP manager is opened without auto-registration before its calls manager is
            // fetched. open does nothing when no internet connection is available.
            sipManager.open(false);
            SipCallsManager callsManager = (SipCallsManager) sipManager.getCallsManager();
            // The new call gets type 0, the id from the intent, and state 2 before it is
            // scheduled. A scheduling failure is only logged.
            SipCall call = (SipCall)callsManager.createCall(SipUri.parse(uri), 0, isVideoRequested);
            call.setCallId(id);
            call.updateState(2);
            try
            {
                callsManager.scheduleIncomingCall(call);
            }
            catch (CallsManagerException e)
            {
                Logger.warn("IncomingCallReceiver error scheduling incoming call: " + e);
            }
        }
    }
}
