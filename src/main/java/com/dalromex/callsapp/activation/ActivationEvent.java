package com.dalromex.callsapp.activation;

/**
 * Events dispatched to the activation manager.
 */
public enum ActivationEvent {
	ON_SIP_REGISTRATION
}
