package com.dalromex.callsapp.sip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalromex.callsapp.VippieApplication;
import com.jalvatra.sip.CallsManagerException;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Logger;

public class SipCallsManager$IncommingCallReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        int id = intent.getExtras().getInt("EXTRA_CALL_ID");
        String uri = intent.getExtras().getString("EXTRA_URI");
        boolean isVideoRequested = intent.getExtras().getBoolean("EXTRA_IS_VIDEO_CALL_REQUESTED");
        Logger.verbose("SipCallsManager: IncommingCallReceiver: id = " + id + " uri = " + uri + " isVideoRequested = " + isVideoRequested);
        SipManager sipManager = (SipManager) VippieApplication.getSipManager();
        sipManager.open(false);
        SipCallsManager callsManager = (SipCallsManager) sipManager.getCallsManager();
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
