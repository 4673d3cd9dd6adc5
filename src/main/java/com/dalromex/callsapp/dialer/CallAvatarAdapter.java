/*
 * Renders a single call into a fixed view by reusing the shared row-binding logic, but loads the
 * avatar straight into the image view through the calls view's async loader instead of a bitmap
 * cache.
 */
package com.dalromex.callsapp.dialer;

import android.content.Context;
import android.view.View;

import com.jalvatra.sip.Call;
import com.jalvatra.sip.CallsManager;
import com.jalvatra.sip.ContactsManager;
import com.jalvatra.util.Logger;

final class CallAvatarAdapter extends CallRowRenderer {
	final CallingCallsListView callsView;
	/**
	 * One holder is reused for every render because the target view never changes, so view lookups
	 * and the buttons manager are set up only on the first render.
	 */
	private CallRowViewHolder viewHolder = new CallRowViewHolder();
	
	public CallAvatarAdapter(CallingCallsListView callsView, Context context, CallsManager sipCall, ContactsManager sipAccount) {
		// No bitmap cache is given to the base renderer, so loadAvatar must stay overridden; the
		// base version reads from that cache.
		super(context, sipCall, sipAccount, null);
		this.callsView = callsView;
	}

	public final void renderCall(Call call, View view) {
		// render the call into the given view
		super.bindRow(call, view, viewHolder);
	}
	
	@Override
	protected void loadAvatar(String number, CallRowViewHolder holder) {
		try {
			// The holder's image view is passed as the target, so the loader writes the avatar
			// into it directly.
			callsView.contactCache.load(number, null, holder.avatar, callsView.activity, callsView.handler);
		} catch(Exception e) {
			Logger.error("ContentViewCallsList error loading avatar: " + e);
		}
	}
}
