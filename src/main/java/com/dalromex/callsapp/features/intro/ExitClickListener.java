/*
 * Click handler that closes the intro screen by calling finish on the activity it was given.
 */
package com.dalromex.callsapp.features.intro;

import android.view.View;

final class ExitClickListener implements View.OnClickListener {

	final IntroActivity activity;

	ExitClickListener(IntroActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();

	}

}
