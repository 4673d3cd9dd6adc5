/*
 * A dialog button listener with an empty body. An AlertDialog closes itself after a button click,
 * so the button needs no further action.
 */
package com.dalromex.callsapp;

import android.content.DialogInterface;

final class NoOpDialogListener implements DialogInterface.OnClickListener {

	final DialerTabsActivity activity;

	NoOpDialogListener(final DialerTabsActivity activity) {

		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {

		// No operation
	}
}
