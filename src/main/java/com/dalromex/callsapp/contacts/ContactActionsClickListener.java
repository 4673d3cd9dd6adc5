/*
 * Opens a popup of contact actions next to a contact row's image when that image is clicked. The
 * popup holds call, video, SMS and cancel buttons. Each button's listener gets the same
 * PopupWindow, and the first three also get the contact's SIP URI, so any of them can act and then
 * close the popup. A touch interceptor closes the popup on taps outside it. The popup is placed
 * relative to the anchor's on-screen center.
 */
package com.dalromex.callsapp.contacts;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.dalromex.callsapp.R;
import com.dalromex.callsapp.ui.UiUtils;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Logger;

final class ContactActionsClickListener implements android.view.View.OnClickListener {
	final RegularContactEntry item;
	final Context context;
	final ImageView anchorView;
	final SipUri uri;

	ContactActionsClickListener(RegularContactEntry item, Context context, ImageView anchorView, SipUri uri) {
		this.item = item;
		this.context = context;
		this.anchorView = anchorView;
		this.uri = uri;
	}

	@Override
	public void onClick(View arg0) {
		// The string is the value of Context.LAYOUT_INFLATER_SERVICE. The content is inflated with
		// no parent, and -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the popup takes the size of
		// the inflated layout.
		View popupContent = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.contact_actions, null);
		PopupWindow popupWindow = new PopupWindow(popupContent, -2, -2);

		ImageView call = (ImageView) popupContent.findViewById(R.id.contact_actions_call);
		ImageView video = (ImageView) popupContent.findViewById(R.id.contact_actions_video);
		ImageView sms = (ImageView) popupContent.findViewById(R.id.contact_actions_sms);
		ImageView cancel = (ImageView) popupContent.findViewById(R.id.contact_actions_cancel);

		call.setOnClickListener(new FreeCallClickListener(item, popupWindow, context, uri));
		video.setOnClickListener(new FreeVideoClickListener(item, popupWindow, context, uri));
		sms.setOnClickListener(new FreeSmsClickListener(item, popupWindow, context, uri));
		cancel.setOnClickListener(new ActionsPopupDismissListener(item, popupWindow));

		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);

		popupWindow.setAnimationStyle(R.style.contacts_actions_animation);
		// PopupWindow only reacts to outside touches when it has a background, so an empty
		// drawable is set rather than none.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		// This replaces the earlier setFocusable(true), so the popup is shown unfocused. Outside
		// taps then reach it only through setOutsideTouchable and the touch interceptor below.
		popupWindow.setFocusable(false);

		popupWindow.setTouchInterceptor(new ContactActionsTouchListener(item, popupWindow));

		// The anchor's visible rectangle is in screen coordinates, which matches
		// Gravity.NO_GRAVITY placement. For example, a center of (300, 500) at a density of 2 puts
		// the popup's top-left at (300 - 136, 500 - 134) = (164, 366).
		Rect r = new Rect();
		anchorView.getGlobalVisibleRect(r);
		int x = r.centerX();
		int y = r.centerY();

		Logger.info("Contacts: clicked at x,y: " + x + " , " + y);
		popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, x - UiUtils.dpToPx(context, 68), y - UiUtils.dpToPx(context, 67));
		Logger.info("Regular contact Entry: popup width: " + popupWindow.getWidth() + " and height: " + popupWindow.getHeight() + "offset x,y" + x + "," + y);

	}
}
