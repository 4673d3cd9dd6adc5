/*
 * Holds one voicemail entry filled in by VoicemailParser. Every field starts empty or zero, so an
 * element missing from the XML leaves a non-null default.
 */
package com.dalromex.callsapp.features.voicemail;

public final class VoicemailMessage
{
	final VoicemailParser parser;	
	public String callerAni;
	public String displayName;
	public String messageStart;
	public String id;
	public int duration;
	public int messageType;

	public VoicemailMessage(VoicemailParser parser)
	{
		this.parser = parser;
		callerAni = "";
		displayName = "";
		messageStart = "";
		id = "";
		duration = 0;
		messageType = 0;
	}
}
