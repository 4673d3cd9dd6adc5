/*
 * Receives RegistrationListener events and turns each one into UI work on the activity. Each
 * callback except onRegistrationDone puts its arguments into a small Runnable and posts it to
 * activity.handler. The dialog, toast or presenter change then runs on that handler's thread, in
 * posting order, not on the caller's thread. The runnables reach the activity through this
 * object's activity field. Dialogs built from them capture phone, code, name and token, so a later
 * button click can finish registration with those values.
 */
package com.dalromex.callsapp.registration;

final class RegistrationCallbacks implements RegistrationListener {
    final RegistrationActivity activity;

    RegistrationCallbacks(RegistrationActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onAccountExisting(String phone, String code, String name, String token) {
        // The arguments are captured in the runnable, so the dialog uses the values delivered with
        // this event even if another event follows.
        activity.handler.post(new ShowExistingAccountDialog(this, phone, code, name, token));
    }

    @Override
    public final void onCodeRequested() {
        activity.handler.post(new DeactivatedAccountToast(this));
    }

    @Override
    public final void onVerifyStarted() {
        activity.handler.post(new TryInHourToast(this));
    }

    @Override
    public final void onCallbackRequested() {
        activity.handler.post(new WrongNumberToast(this));
    }

    @Override
    public final void onRegistrationFailed() {
        activity.handler.post(new RetryRegistrationTask(this));
    }

    @Override
    public final void onNumberInvalid() {
        activity.handler.post(new NoInternetToast(this));
    }

    @Override
    public final void onPhoneVerified() {
        activity.handler.post(new TooManySmsToast(this));
    }

    @Override
    public final void onServiceError() {
        activity.handler.post(new WrongAuthCodeToast(this));
    }

    @Override
    public final void onNetworkError() {
        activity.handler.post(new TooManyAttemptsToast(this));
    }

    @Override
    public final void onVerificationResult(Boolean verified) {
        // The boxed flag is passed on unchanged; HandleVerifiedRunnable unboxes it, so a null
        // value fails on the handler thread, not here.
        activity.handler.post(new HandleVerifiedRunnable(this, verified));
    }

    @Override
    public final void onCodeTimeout() {
        activity.handler.post(new ResetStateRunnable(this));
    }

    @Override
    public final void onAccountActivated(String phone, String code, String name, String token) {
        activity.handler.post(new ShowActivatedDialog(this, phone, code, name, token));
    }

    @Override
    public final void onRegistrationDone() {
        // This is the only callback that is not posted. Both steps run on the caller's thread,
        // setCodeRequested before showFeedbackDialog.
        RegistrationActivity.setCodeRequested(activity);
        RegistrationActivity.showFeedbackDialog(activity);
    }

    @Override
    public final void onCallbackScheduled(boolean success) {
        // The success flag is copied into the runnable, which uses it to choose between two toast
        // texts.
        activity.handler.post(new ShowWillGetToast(this, success));
    }

    @Override
    public final void onCallbackStarted() {
        activity.handler.post(new ShowCallbackStartedToast(this));
    }

    @Override
    public final void onCodeVerifying() {
        activity.handler.post(new ShowIdleStateRunnable(this));
    }

    @Override
    public final void onCodeRejected() {
        activity.handler.post(new ExistingNumberToast(this));
    }

    @Override
    public final void onCodeExpired() {
        activity.handler.post(new AssignedNumberToast(this));
    }
}
