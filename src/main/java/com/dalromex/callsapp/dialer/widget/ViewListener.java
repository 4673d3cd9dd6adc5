/*
 * Single-method callback that receives the view that changed.
 */
package com.dalromex.callsapp.dialer.widget;

import android.view.View;

public interface ViewListener {
	public void onViewChanged(View view);
}
