/*
 * Android service that logs when it starts and stops. On creation it builds an XmppStorage from
 * the app's SQLite database and the default shared preferences. onBind returns null, so the
 * service can be started but not bound.
 */
package com.dalromex.callsapp.service.xmpp.core;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.dalromex.callsapp.DatabaseHelper;
import com.jalvatra.util.Logger;

/**
 * XMPP service.
 *
 */
public class XmppService extends Service
{

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		// super.onCreate runs before the logging and setup. onDestroy logs before calling
		// super.onDestroy.
		super.onCreate();
		Logger.debug("XMPP service - started");

		// Restore preferences
		SharedPreferences settings    = PreferenceManager.getDefaultSharedPreferences(this);
		SQLiteDatabase sqLiteDatabase = DatabaseHelper.getDatabase();
		XmppStorage xmppStorage		  = new XmppStorage(sqLiteDatabase, settings);
	}
	
	@Override
    public void onDestroy() {
		Logger.debug("XMPP service - stopped");
    	super.onDestroy();
    }
}
