/*
 * Popup variant of the contact screen. The parent's onCreate inflates the popup layout through the
 * overridden getLayoutId, and only after that are the close and back buttons found and wired to
 * their popup listeners.
 */
package com.dalromex.callsapp.contacts;

import android.os.Bundle;
import android.widget.ImageView;

import com.dalromex.callsapp.R;

/**
 * Smaller version of contacts activity. To be used by popup contacts panel.
 */
public class ContactInfoActivityPopup extends ContactInfoActivity
{
	private ImageView closeButton, backButton;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		closeButton = (ImageView) findViewById(R.id.close_btn);
		closeButton.setOnClickListener(new PopupCloseListener(this));
		backButton = (ImageView) findViewById(R.id.back_btn);
		backButton.setOnClickListener(new PopupPickContactListener(this));
	}

	@Override
	protected final int getLayoutId()
	{
		return R.layout.contact_info_popup;
	}
}
