/*
 * Switches the registration screen between layouts by setting the visibility and enabled flags of
 * the activity's views for state numbers 1, 2, 3, 7, 8 and 9. Calls are ignored until enable() and
 * after disable(), and unknown numbers change nothing.
 */
package com.dalromex.callsapp.registration;

import android.view.View;

final class ViewStateController {
	final RegistrationActivity activity;
	/**
	 * False at construction, so applyState calls made before enable() are dropped rather than
	 * deferred.
	 */
	private boolean active;

	ViewStateController(RegistrationActivity activity) {
		this.activity = activity;
		this.active = false;
	}

	public final void enable() {
		this.active = true;
	}

	public final void disable() {
		this.active = false;
	}

	public final void applyState(int state) {
		if (this.active) {
			switch (state) {
			// State 3 is the one CodeCountdownTimer requests when its two minutes end. Unlike 2
			// and 9, it does not cancel the countdown, and it leaves the number input enabled.
			case 3:
				this.activity.phoneNumberInput.setEnabled(true);
				this.activity.verificationCodeSection.setVisibility(View.VISIBLE);
				this.activity.sendCodeButton.setEnabled(true);
				this.activity.codeSentLabel.setVisibility(View.GONE);
				this.activity.countdownLabel.setVisibility(View.GONE);
				this.activity.registerButton.setVisibility(View.GONE);
				this.activity.editNumberButton.setVisibility(View.VISIBLE);
				this.activity.termsSection.setVisibility(View.GONE);
				this.activity.neverGetLabel.setVisibility(View.VISIBLE);
				this.activity.errorSection.setVisibility(View.GONE);
				break;
			// States 2 and 9 differ only in the send button and the code-sent label, which are
			// enabled and shown here.
			case 2:
				this.activity.cancelCountdown();
				this.activity.phoneNumberInput.setEnabled(false);
				this.activity.verificationCodeSection.setVisibility(View.VISIBLE);
				this.activity.sendCodeButton.setEnabled(true);
				this.activity.codeSentLabel.setVisibility(View.VISIBLE);
				this.activity.countdownLabel.setVisibility(View.GONE);
				this.activity.registerButton.setVisibility(View.GONE);
				this.activity.editNumberButton.setVisibility(View.VISIBLE);
				this.activity.termsSection.setVisibility(View.GONE);
				this.activity.neverGetLabel.setVisibility(View.VISIBLE);
				this.activity.errorSection.setVisibility(View.GONE);
				break;
			// State 8 matches state 1 except that it cancels the countdown and shows the error
			// section. Neither touches sendCodeButton, which keeps its previous enabled state.
			case 8:
				this.activity.cancelCountdown();
				this.activity.phoneNumberInput.setEnabled(true);
				this.activity.registerButton.setVisibility(View.VISIBLE);
				this.activity.editNumberButton.setVisibility(View.GONE);
				this.activity.verificationCodeSection.setVisibility(View.GONE);
				this.activity.codeSentLabel.setVisibility(View.GONE);
				this.activity.countdownLabel.setVisibility(View.GONE);
				this.activity.termsSection.setVisibility(View.VISIBLE);
				this.activity.neverGetLabel.setVisibility(View.GONE);
				this.activity.errorSection.setVisibility(View.VISIBLE);
				break;
			// State 1 shows the register button and terms and hides the code section and its
			// labels, without cancelling any countdown.
			case 1:
				this.activity.phoneNumberInput.setEnabled(true);
				this.activity.registerButton.setVisibility(View.VISIBLE);
				this.activity.editNumberButton.setVisibility(View.GONE);
				this.activity.verificationCodeSection.setVisibility(View.GONE);
				this.activity.codeSentLabel.setVisibility(View.GONE);
				this.activity.countdownLabel.setVisibility(View.GONE);
				this.activity.termsSection.setVisibility(View.VISIBLE);
				this.activity.neverGetLabel.setVisibility(View.GONE);
				this.activity.errorSection.setVisibility(View.GONE);
				break;
			case 9:
				this.activity.cancelCountdown();
				this.activity.phoneNumberInput.setEnabled(false);
				this.activity.verificationCodeSection.setVisibility(View.VISIBLE);
				this.activity.sendCodeButton.setEnabled(false);
				this.activity.codeSentLabel.setVisibility(View.GONE);
				this.activity.countdownLabel.setVisibility(View.GONE);
				this.activity.registerButton.setVisibility(View.GONE);
				this.activity.editNumberButton.setVisibility(View.VISIBLE);
				this.activity.termsSection.setVisibility(View.GONE);
				this.activity.neverGetLabel.setVisibility(View.VISIBLE);
				this.activity.errorSection.setVisibility(View.GONE);
				break;
			// Only this state starts the countdown, and it does so after the rest of the layout,
			// including the visible countdown label, is set.
			case 7:
				this.activity.phoneNumberInput.setEnabled(false);
				this.activity.verificationCodeSection.setVisibility(View.VISIBLE);
				this.activity.sendCodeButton.setEnabled(true);
				this.activity.codeSentLabel.setVisibility(View.GONE);
				this.activity.countdownLabel.setVisibility(View.VISIBLE);
				this.activity.registerButton.setVisibility(View.GONE);
				this.activity.editNumberButton.setVisibility(View.VISIBLE);
				this.activity.termsSection.setVisibility(View.GONE);
				this.activity.neverGetLabel.setVisibility(View.GONE);
				this.activity.errorSection.setVisibility(View.GONE);
				this.activity.startCountdown();
				break;
			default:
				break;
			}
		}
	}
}
