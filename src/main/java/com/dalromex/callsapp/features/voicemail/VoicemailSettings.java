/*
 * Holds the voicemail mode and email exchanged with VoicemailService. equals compares both
 * strings, so two separately fetched settings with the same values count as equal.
 */
package com.dalromex.callsapp.features.voicemail;

public final class VoicemailSettings
{
	public String email;
	public String mode;

	@Override
	public final boolean equals(Object o)
	{
		if (o instanceof VoicemailSettings)
		{
			if (o == this)
				return true;
			
			VoicemailSettings v = (VoicemailSettings) o;
			if (v.mode.equals(mode) && v.email.equals(email))
				return true;
		}

		return false;
	}
	
	@Override
	public final String toString()
	{
		return String.format("mode(%s) email(%s)", mode, email);
	}
}
