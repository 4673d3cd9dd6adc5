/*
 * List adapter for two or more calls: each row is inflated once, given a CallRowViewHolder in its
 * tag and then bound through a shared CallRowRenderer. The renderer reads avatars from an
 * AdapterImageCache, which on a miss loads through the contact loader held here and redraws the
 * list when the bitmap arrives.
 */
package com.dalromex.callsapp.dialer;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalromex.callsapp.R;
import com.dalromex.callsapp.contacts.AsyncImageLoader;
import com.jalvatra.sip.Call;
import com.jalvatra.sip.CallsManager;
import com.jalvatra.sip.ContactsManager;

final class CallsListAdapter2 extends BaseAdapter {
	private LayoutInflater inflater;
	private Call[] calls;
	private CallsManager sipCall;
	private ContactsManager sipAccount;
	/**
	 * Package-visible because AdapterImageCache reads these three fields when it starts a load.
	 */
	AsyncImageLoader contactCache;
	Activity activity;
	Handler handler;

	/**
	 * Row renderer.
	 */
	private final CallRowRenderer rowRenderer;

	/**
	 * Used to refresh the adapter when the image loader writes into the cache.
	 */
	private final AdapterImageCache imageListener = new AdapterImageCache(this);

	public CallsListAdapter2(Context context, CallsManager sipCall, ContactsManager sipAccount, AsyncImageLoader contactCache, Activity activity, Handler handler) {
		this.inflater = LayoutInflater.from(context);
		this.sipCall = sipCall;
		this.sipAccount = sipAccount;
		this.contactCache = contactCache;
		this.activity = activity;
		this.handler = handler;
		this.rowRenderer = new CallRowRenderer(context, sipCall, sipAccount, imageListener);
	}

	public final void setCalls(Call[] calls) {
		this.calls = calls;
	}

	@Override
	public final int getCount() {
		// Reports zero rows until setCalls has given an array.
		return calls != null ? calls.length : 0;
	}

	@Override
	public final Object getItem(int position) {
		return calls[position];
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View row, ViewGroup parent) {
		CallRowViewHolder holder;

		// A null row means the list has no view to recycle; a recycled row already carries the
		// holder set here in its tag.
		if (row == null) {
			// Inflated without a parent, so the list view supplies the layout parameters.
			row = inflater.inflate(R.layout.new_calling_calls_list_entry, null);

			holder = new CallRowViewHolder();
			row.setTag(holder);
		} else {
			holder = (CallRowViewHolder) row.getTag();
		}

		Call call = calls[position];

		rowRenderer.bindRow(call, row, holder);

		return row;
	}
}
