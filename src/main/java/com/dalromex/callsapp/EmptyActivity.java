/*
 * Blank activity; DialerTabsActivity uses it as the more tab's content.
 */
package com.dalromex.callsapp;

import android.app.Activity;

public class EmptyActivity extends Activity {
	
}
