/*
 * Orders VoicemailMessage objects by their messageStart text, parsed through DateTimeUtils, so
 * that VoicemailListAdapter can sort its list with the newest first.
 */
package com.dalromex.callsapp.features.voicemail;

import com.dalromex.callsapp.util.DateTimeUtils;
import com.jalvatra.util.Logger;

import java.text.ParseException;
import java.util.Comparator;
import java.util.Date;

final class DateComparator implements Comparator
{
	final VoicemailListAdapter adapter;

	DateComparator(VoicemailListAdapter adapter)
    {
		this.adapter = adapter;
    }

	@Override
	public final int compare(Object o1, Object o2)
	{
		return compareDates((VoicemailMessage) o1, (VoicemailMessage) o2);
	}
	
	private static int compareDates(VoicemailMessage voicemailMessage, VoicemailMessage voicemailMessage2)
	{
		Date messageDate1;
		Date messageDate2;
		
		int result = 1;
		
		try
		{
			messageDate1 = DateTimeUtils.parseDate(voicemailMessage.messageStart);
			messageDate2 = DateTimeUtils.parseDate(voicemailMessage2.messageStart);
		}
		catch (ParseException e)
		{
			// When either date fails to parse, 1 is returned, which places the first message after
			// the second.
			Logger.error("VoicemailListAdapter error during compare: parsing date error ", e);
			return result;
		}
		
		// Returns 1 when the first message is earlier and -1 otherwise, so later messages come
		// first: 09:00 against 10:00 gives 1. Equal dates also give -1.
		result = messageDate1.before(messageDate2) ? result : -1;
		
		return result;
	}
}
