/*
 * Broadcast receiver that marks the app running and registers the screen receiver only when auto
 * start is on in settings and VippieApplication reports that both registering and auto registering
 * are possible. Otherwise it only logs.
 */
package com.dalromex.callsapp.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalromex.callsapp.VippieApplication;
import com.jalvatra.util.Logger;

/**
 * Receives the boot broadcast and registers the account when registering is possible
 */
public class ServiceAutoStarter extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent callingIntent)
	{
 		Logger.info("ServiceAutoStarter.onReceive()");
		
		// The settings check runs first, and the && chain stops at the first false condition.
		if ( VippieApplication.getSettings().isServiceAutoStart() && VippieApplication.isRegisterPossible() && VippieApplication.isAutoRegisterPossible() ){
			Logger.info("Register triggered after phone boot");
			//all operations done in VippieApplication
			VippieApplication.setAppRunning(true);
			VippieApplication.registerScreenReceiver();
		}
		else
		{
			Logger.info("ServiceAutoStarter - Service service start skipped");		
		}
	 }

}
