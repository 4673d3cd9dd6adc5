/*
 * When run, shows a long toast with the registration_problem_with_internet_connection text, using
 * the activity's context.
 */
package com.dalromex.callsapp.messages;

import android.widget.Toast;

import com.dalromex.callsapp.R;

final class ShowRegistrationToastRunnable implements Runnable
{

	ShowRegistrationToastRunnable(MessagesActivity activity) {
		this.activity = activity;
	}

	final MessagesActivity activity;

	@Override
	public final void run(){
		Toast.makeText
		(
				activity.context,
				activity.context.getText(R.string.registration_problem_with_internet_connection),
				Toast.LENGTH_LONG
		).show();
	}
}
