package com.dalromex.callsapp.registration;

/**
 * Results of the registration requests and of the verification state polling.
 */
public interface RegistrationListener {
	void onAccountActivated(String login, String password, String countryCode, String phoneNumber);

	void onAccountExisting(String login, String password, String countryCode, String phoneNumber);

	void onCallbackRequested();

	void onCallbackScheduled(boolean success);

	void onCallbackStarted();

	void onCodeExpired();

	void onCodeRejected();

	void onCodeRequested();

	void onCodeTimeout();

	void onCodeVerifying();

	void onNetworkError();

	void onNumberInvalid();

	void onPhoneVerified();

	void onRegistrationDone();

	void onRegistrationFailed();

	void onServiceError();

	void onVerificationResult(Boolean verified);

	void onVerifyStarted();
}
