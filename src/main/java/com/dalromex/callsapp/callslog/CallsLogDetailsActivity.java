/*
 * Activity subclass with no members of its own; everything comes from VippieActivity.
 */
package com.dalromex.callsapp.callslog;

import com.dalromex.callsapp.VippieActivity;

public class CallsLogDetailsActivity extends VippieActivity {
}
