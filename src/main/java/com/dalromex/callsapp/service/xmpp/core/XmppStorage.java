/*
 * Stores the SQLite database and SharedPreferences given to its constructor. Nothing shown here
 * reads or writes either one.
 */
package com.dalromex.callsapp.service.xmpp.core;

import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

/**
 * XMPP Settings.
 * 
 */
public final class XmppStorage
{

	private SQLiteDatabase db;

	private SharedPreferences settings;

	public XmppStorage(SQLiteDatabase db, SharedPreferences settings) {
		this.db = db;
		this.settings = settings;
	}
}
