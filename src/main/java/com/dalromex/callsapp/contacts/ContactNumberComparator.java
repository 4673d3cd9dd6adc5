/*
 * Orders contact numbers so service numbers come first, going only by each side's normalized
 * address. The result is -1 if the left number is a service number, else 1 if the right one is,
 * else 0, so two service numbers also give -1.
 */
package com.dalromex.callsapp.contacts;

import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.sip.SipContactsSyncManager;
import com.jalvatra.contacts.TypedUri;

import java.util.Comparator;

final class ContactNumberComparator implements Comparator {

	@Override
	public final int compare(Object lhs, Object rhs) {
		
		TypedUri lc = (TypedUri)lhs;
		TypedUri rc = (TypedUri)rhs;
		
		String ln = SipContactsSyncManager.normalizeNumber(lc.getUri().getAddressString());
		String lr = SipContactsSyncManager.normalizeNumber(rc.getUri().getAddressString());
		
		return (VippieApplication.getSipManager().getUserManager().isVippieNumber(ln)) ? -1 :
			(VippieApplication.getSipManager().getUserManager().isVippieNumber(lr) ? 1 : 0);
	}

}
