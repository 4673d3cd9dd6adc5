/*
 * Content view that shows the current calls. With two or more calls it fills a list through
 * CallsListAdapter2; with exactly one it renders that call into a single-call view through
 * CallAvatarAdapter. Views are looked up from the activity on the first onShow, and every show or
 * calls update reruns refreshCalls. The view chosen last is remembered so show and hide can
 * animate it.
 */
package com.dalromex.callsapp.dialer;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;

import com.dalromex.callsapp.R;
import com.dalromex.callsapp.contacts.AsyncImageLoader;
import com.dalromex.callsapp.dialer.widget.IncomingCallOperations;
import com.dalromex.callsapp.ui.ViewAnimations;
import com.jalvatra.sip.Call;
import com.jalvatra.sip.CallsManager;
import com.jalvatra.sip.ContactsManager;
import com.jalvatra.util.Logger;

public final class CallingCallsListView extends ContentView {
	/**
	 * Package-visible because CallAvatarAdapter reads activity, handler and contactCache when
	 * loading avatars.
	 */
	Activity activity;
	Handler handler;
	AsyncImageLoader contactCache;

	/**
	 * Set on the first onShow; before then the views are null and refreshCalls must not run.
	 */
	private boolean initialized;
	private CallsListAdapter2 adapter;
	private View singleCallView;
	private ListView listView;
	private IncomingCallOperations callOperations;
	private CallAvatarAdapter avatarRenderer;
	/**
	 * The view refreshCalls showed last, which onShow and onHide animate; it stays null until a
	 * refresh finds at least one call.
	 */
	private View visibleView;

	public CallingCallsListView(Activity activity, CallsManager callManager, ContactsManager sipAccount, AsyncImageLoader contactCache, Handler handler) {
		super();
		this.activity = activity;
		this.contactCache = contactCache;
		this.handler = handler;
		adapter = new CallsListAdapter2(activity, callManager, sipAccount, contactCache, activity, handler);
		avatarRenderer = new CallAvatarAdapter(this, activity, callManager, sipAccount);
	}

	@Override
	public void onShow() {
		// The visibility guard makes a repeated onShow a no-op, so setup and the animation are not
		// repeated.
		if (!isVisible()) {
			Logger.debug("ContentViewCallsList onShow");
			super.onShow();

			if (!initialized) {
				initialized = true;

				// Looked up through the activity on first show rather than in the constructor, so
				// the activity's layout must already hold these ids.
				singleCallView = activity.findViewById(R.id.single_call);
				listView = (ListView) activity.findViewById(R.id.calls_list);
				listView.setAdapter(adapter);
				callOperations = (IncomingCallOperations) activity.findViewById(R.id.active_call_screenlock_incoming_call_operations);
			}

			// Refreshes before animating so visibleView points at the view that was just chosen.
			refreshCalls();

			animateVisibility(true);
		}
	}

	@Override
	public void onHide() {
		if (isVisible()) {
			Logger.debug("ContentViewCallsList onHide");
			super.onHide();

			animateVisibility(false);
		}
	}

	private void animateVisibility(boolean visible) {
		// Both checks are needed: before initialization the views are missing, and with no call
		// ever shown there is nothing to animate.
		if (initialized && visibleView != null) {
			int visibility = visible ? View.VISIBLE : View.GONE;
			int animationId = visible ? R.anim.grow_from_top : R.anim.shrink_to_top;
			Animation animation = AnimationUtils.loadAnimation(activity, animationId);
			ViewAnimations.setVisibilityAnimated(visibleView, visibility, animation);
		}
	}

	@Override
	public void onCallsUpdated(Call[] calls, Call call) {
		super.onCallsUpdated(calls, call);

		// Updates arriving while hidden are not rendered; the next onShow refreshes from getCalls
		// instead.
		if (isVisible()) {
			refreshCalls();
		}
	}

	private void refreshCalls() {
		Call[] calls = getCalls();

		// For example 3 calls show the list, 1 call shows the single view, and 0 calls leave both
		// views and visibleView as they were.
		if (calls.length > 1) {
			adapter.setCalls(getCalls());
			adapter.notifyDataSetChanged();

			singleCallView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);

			visibleView = listView;
		} else if (calls.length > 0) {
			singleCallView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);

			avatarRenderer.renderCall(calls[0], singleCallView);

			visibleView = singleCallView;
		}

		// Null when the layout has no such view; otherwise this view is hidden on every refresh.
		if (callOperations != null) {
			callOperations.setVisibility(View.GONE);
		}
	}
}
