package com.facebook.android;

/** Stand-in for the Facebook SDK's service error, given to DialogListener.onFacebookError. */
public class FacebookError extends RuntimeException {
}
