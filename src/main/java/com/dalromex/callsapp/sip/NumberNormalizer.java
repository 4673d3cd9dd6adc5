/*
 * Rewrites a dialed phone string as digits that begin with a country prefix, and keeps a leading
 * "int" marker if the input had one. The branch depends on whether the caller's prefix equals the
 * static countryCode. If it does, a leading 0 can also drop a two-digit code found in areaCodes.
 * If not, a leading 011 is stripped the same way as 00.
 */
package com.dalromex.callsapp.sip;

public final class NumberNormalizer
{	
	public static String countryCode = "55";
	/**
	 * Two-digit codes that isKnownAreaCode matches against the start of a number; a match is
	 * removed only in the branch for the home country.
	 */
	private static String[] areaCodes =  {"12", "13", "14", "15", "16", "17", "18", "19", "21", "23", "24", "25", "26", "27", "28", "29", "31", "32", "34", "35", "36", "38", "41", "42", "43", "45", "46", "47", "48", "49", "51", "52", "53", "54", "56", "57", "58", "61", "62", "63", "64", "65", "67", "69", "71", "72", "75", "81", "84", "85", "89", "91", "95", "96", "98"};

	/**
	 * A null phone gives an empty string. countryPrefix must not be null, because equals is called
	 * on it.
	 */
	protected static String normalize(String phone, String countryPrefix)
	{
		String normalizedNumber = "";
		
		if(phone != null)
		{

			boolean isInternational = false;
			
			if(phone.startsWith("int"))
			{
				// The marker is removed so that digit filtering and the prefix rules see only the
				// number; it is added back at the end.
				phone = phone.replace("int", "");
				isInternational = true;
			}

			if(phone.startsWith("+"))
			{
				// The plus is kept so the checks below can recognise international form; every
				// other non-digit is removed.
				normalizedNumber = "+" + phone.replaceAll("\\D", "");
			}
			else
			{

				normalizedNumber = phone.replaceAll("\\D", "");
			}

			if (countryPrefix.equals(NumberNormalizer.countryCode))
			{

				if(normalizedNumber.startsWith("+"))
				{
					normalizedNumber = normalizedNumber.substring(1);			
				}
				else if(normalizedNumber.startsWith("00"))
				{
					normalizedNumber = normalizedNumber.substring(2);
				}
				else if(normalizedNumber.startsWith("0"))
				{
					normalizedNumber = normalizedNumber.substring(1);
					// Example with prefix 55 equal to countryCode: "021 1234" becomes "0211234",
					// then "211234" once the 0 is dropped; "21" is in areaCodes, so it becomes
					// "1234" and finally "551234".
					if (NumberNormalizer.isKnownAreaCode(normalizedNumber))
					{
						normalizedNumber = normalizedNumber.substring(2);
					}
					normalizedNumber = countryPrefix + normalizedNumber;
				}
				else if(!normalizedNumber.startsWith(countryPrefix))
				{
					// A number that already starts with the prefix stays as it is, for example
					// "5512345".
					normalizedNumber = countryPrefix + normalizedNumber;
				}
			}
			else
			{
				if(normalizedNumber.startsWith("+"))
				{
					normalizedNumber = normalizedNumber.substring(1);
				}
				else if(normalizedNumber.startsWith("00"))
				{
					normalizedNumber = normalizedNumber.substring(2);
				}	
				else if(normalizedNumber.startsWith("011"))
				{
					normalizedNumber = normalizedNumber.substring(3);
				}
				else if(normalizedNumber.startsWith("0"))
				{
					// Example with prefix 44: "0207" becomes "44207"; unlike the home branch, no
					// area code is removed.
					normalizedNumber = countryPrefix + normalizedNumber.substring(1);
				}
				else if(!normalizedNumber.startsWith(countryPrefix))
				{
					normalizedNumber = countryPrefix + normalizedNumber;
				}
			}
			
			if(isInternational)
			{
				normalizedNumber = "int" + normalizedNumber;
			}
		}
		
		return normalizedNumber;
	}

	/**
	 * Returns true when the number starts with any entry of areaCodes, stopping at the first
	 * match.
	 */
	private static boolean isKnownAreaCode(String number)
	{
		boolean isAreaCode = false;

		for (String code : areaCodes)
		{
			if (number.startsWith(code))
			{
				isAreaCode = true;
				break;
			}
		}

		return isAreaCode;
	}
}
