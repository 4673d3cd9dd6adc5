/*
 * Static checks for registration input. A password passes only if it has an upper-case letter, a
 * lower-case letter and a digit. A code passes if its integer value lies between 1000 and 9999.
 */
package com.dalromex.callsapp.registration;

public final class RegistrationValidator {
	public static boolean isStrongPassword(String password) {
		boolean containsUpperCase = false;
		char[] arrayOfChar1 = password.toCharArray();
		int i = arrayOfChar1.length;

		// Each scan stops at its first match; an empty password fails all three.
		for (int j = 0; j < i;) {
			if (Character.isUpperCase(arrayOfChar1[j])) {
				containsUpperCase = true;
				break;
			}
			j++;
		}

		char[] arrayOfChar2 = password.toCharArray();
		i = arrayOfChar2.length;
		boolean containsLowCase = false;

		for (int k = 0; k < i;) {
			if (Character.isLowerCase(arrayOfChar2[k])) {
				containsLowCase = true;
				break;
			}
			k++;
		}

		char[] arrayOfChar3 = password.toCharArray();
		i = arrayOfChar3.length;
		boolean containsDigit = false;

		for (int m = 0; m < i;) {
			if (Character.isDigit(arrayOfChar3[m])) {
				containsDigit = true;
				break;
			}
			m++;
		}

		boolean isStrong = false;
		if (containsUpperCase && containsLowCase && containsDigit)
			isStrong = true;
		return isStrong;
	}

	public static boolean isFourDigitCode(String verificationCode) {
		boolean numberIsOk = false;
		int verificationCodeNumber = 0;
		try {
			// A non-numeric or null code leaves the value 0 and fails. "0123" parses to 123 and
			// fails too, while "+1234" parses to 1234 and passes.
			verificationCodeNumber = Integer.parseInt(verificationCode);
		} catch (Exception e) {
		}

		if ((verificationCodeNumber >= 1000) && (verificationCodeNumber <= 9999))
			numberIsOk = true;

		return numberIsOk;
	}
}
