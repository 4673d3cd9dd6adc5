/*
 * Extends the base MWI manager so that start also registers an MwiReceiver for the app's MWI
 * broadcast action and stop unregisters it. The one receiver instance is created along with the
 * manager, so start and stop always act on the same object.
 */
package com.dalromex.callsapp.sip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import com.jalvatra.sip.Account;
import com.jalvatra.sip.BaseMwiManager;

public final class MwiSipManager extends BaseMwiManager
{	
	private BroadcastReceiver mwiReceiver = new MwiReceiver(this);
	
	Context context;
	
	protected MwiSipManager(Context context)
	{
		this.context = context;
	}
	
		
	@Override
	protected final void start(Account account)
	{
		super.start(account);		
		// RECEIVER_NOT_EXPORTED exists from Tiramisu on and keeps other apps from delivering this
		// action to the receiver; older versions use the overload without flags.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
		{
			context.registerReceiver(mwiReceiver, new IntentFilter("com.dalromex.callsapp.MWI"), Context.RECEIVER_NOT_EXPORTED);
		}
		else
		{
			context.registerReceiver(mwiReceiver, new IntentFilter("com.dalromex.callsapp.MWI"));
		}
	}

	@Override
	protected final void stop()
	{
		super.stop();
		
		// Lets stop run before any start, or run twice, without throwing.
		try
		{
			context.unregisterReceiver(mwiReceiver);
		}
		catch(Exception e)
		{
			// receiver was not registered
		}
	}
}
