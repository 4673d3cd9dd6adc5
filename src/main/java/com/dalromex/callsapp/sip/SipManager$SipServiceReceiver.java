package com.dalromex.callsapp.sip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.jalvatra.util.Logger;

public class SipManager$SipServiceReceiver extends BroadcastReceiver
{
    public static Handler handler;

    @Override
    public void onReceive(Context ctx, Intent intent)
    {
        Logger.debug("SipManager service broadcast received: " + intent);
        Handler handler = SipManager$SipServiceReceiver.handler;
        if (handler != null)
        {
            Message msg = handler.obtainMessage(0, intent.getAction());
            handler.sendMessage(msg);
        }
        else
        {
            Logger.warn("SipManager: no bind handler set");
        }
    }
}
