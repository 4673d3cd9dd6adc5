/*
 * Activity subclass with no behaviour beyond the platform Activity.
 */
package com.dalromex.callsapp;

import android.app.Activity;

public class SerialInput extends Activity {
	
}
