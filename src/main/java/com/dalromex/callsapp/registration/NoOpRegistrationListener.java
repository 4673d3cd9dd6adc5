/*
 * Fallback RegistrationListener installed by the one-argument RegistrationHandler constructor.
 * Every callback is empty, so the handler and its worker threads can report events without
 * checking for a missing listener.
 */
package com.dalromex.callsapp.registration;

/**
 * Reports sent here have no effect, but the worker threads still save codes with saveState and
 * still schedule polling as usual; nothing is shown.
 */
final class NoOpRegistrationListener
  implements RegistrationListener
{
  final RegistrationHandler owner;

  NoOpRegistrationListener(RegistrationHandler registrationHandler)
  {
    this.owner = registrationHandler;
  }

  @Override
  public final void onAccountActivated(String login, String password, String countryCode, String phoneNumber)
  {
  }

  @Override
  public final void onAccountExisting(String login, String password, String countryCode, String phoneNumber)
  {
  }

  @Override
  public final void onCallbackRequested()
  {
  }

  /**
   * The success flag sent by FeedbackSendThread is dropped here too.
   */
  @Override
  public final void onCallbackScheduled(boolean success)
  {
  }

  @Override
  public final void onCallbackStarted()
  {
  }

  @Override
  public final void onCodeExpired()
  {
  }

  @Override
  public final void onCodeRejected()
  {
  }

  @Override
  public final void onCodeRequested()
  {
  }

  @Override
  public final void onCodeTimeout()
  {
  }

  @Override
  public final void onCodeVerifying()
  {
  }

  @Override
  public final void onNetworkError()
  {
  }

  @Override
  public final void onNumberInvalid()
  {
  }

  @Override
  public final void onPhoneVerified()
  {
  }

  @Override
  public final void onRegistrationDone()
  {
  }

  @Override
  public final void onRegistrationFailed()
  {
  }

  @Override
  public final void onServiceError()
  {
  }

  @Override
  public final void onVerificationResult(Boolean verified)
  {
  }

  @Override
  public final void onVerifyStarted()
  {
  }
}
