package com.dalromex.callsapp.sip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalromex.callsapp.VippieApplication;

public class SipCallsManager$PhoneStateChangedReceiver extends BroadcastReceiver
{
 @Override
 public void onReceive(Context context, Intent intent)
    {
     SipCallsManager callsManager = (SipCallsManager) ((SipManager) VippieApplication.getSipManager()).getCallsManager();
     if (callsManager != null)
     {
         callsManager.onPhoneStateChanged();
     }
    }
 }
