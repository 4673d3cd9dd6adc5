package com.dalromex.callsapp.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalromex.callsapp.R;
import com.dalromex.callsapp.VippieActivity;
import com.dalromex.callsapp.service.xmpp.XmppContact;
import com.dalromex.callsapp.service.xmpp.XmppUri;

/**
 * Adds or edits a chat (XMPP) contact: its address from the "jid" extra and its name; the
 * contact comes back as the "contact" extra. Request code 101 adds, any other edits.
 */
public class XmppContactActivity extends VippieActivity implements View.OnClickListener {

	private static final int REQUEST_ADD = 101;

	public static void setRequestCode(Intent intent, int requestCode) {
		intent.putExtra(ContactsActivity.EXTRA_REQUEST_CODE, requestCode);
	}

	private EditText jidField;
	private EditText nameField;
	private TextView errorText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xmpp_contact);
		boolean adding = getIntent().getIntExtra(ContactsActivity.EXTRA_REQUEST_CODE, REQUEST_ADD) == REQUEST_ADD;
		setTitle(adding ? R.string.menu_add_xmpp_contact : R.string.menu_edit);
		jidField = (EditText) findViewById(R.id.xmpp_contact_jid);
		nameField = (EditText) findViewById(R.id.xmpp_contact_name);
		errorText = (TextView) findViewById(R.id.xmpp_contact_error);
		jidField.setText(getIntent().getStringExtra("jid"));
		nameField.setText(getIntent().getStringExtra("name"));
		findViewById(R.id.xmpp_contact_save).setOnClickListener(this);
		findViewById(R.id.xmpp_contact_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.xmpp_contact_save) {
			String jid = jidField.getText().toString().trim();
			XmppUri uri = jid.length() == 0 ? null : XmppUri.parse(jid);
			// An address needs both the user and the server part, as in user@server.
			if (uri == null || !uri.hasUserAndHost()) {
				errorText.setVisibility(View.VISIBLE);
				return;
			}
			setResult(RESULT_OK, new Intent().putExtra("contact", new XmppContact(uri, nameField.getText().toString().trim())));
		}
		finish();
	}
}
