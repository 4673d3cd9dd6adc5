/*
 * Binds to an icon view and a title view inside the given layout view and drives them: the icon
 * starts hidden and becomes visible as soon as an image resource is set, while the title takes
 * either caller text or one fixed string resource.
 */
package com.dalromex.callsapp.contacts;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalromex.callsapp.R;

public class ActivityTitleView {

	private ImageView iconView;
	protected TextView titleView;

	public ActivityTitleView(View view) {
		iconView = (ImageView) view.findViewById(R.id.activity_title_icon);
		titleView = (TextView) view.findViewById(R.id.activity_title);
		setIconVisible(false);
	}

	public final void setIcon(int resId) {
		iconView.setImageResource(resId);
		setIconVisible(true);
	}

	public final void setTitle(String title) {
		titleView.setText(title);
	}

	public final void setDefaultTitle() {
		titleView.setText(R.string.menu_new_msg);
	}

	public final void setIconVisible(boolean visible) {
		// GONE, not INVISIBLE, so a hidden icon takes no space in the layout.
		iconView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
