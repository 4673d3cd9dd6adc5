/*
 * Shows a two-entry list for choosing how to call the number in EXTRA_NUMBER: over VoIP through
 * the app's URI handler, or through a configured call-through number dialed natively. onCreate
 * finishes at once when the extra is missing. Otherwise it strips "sip:" and sets the title from a
 * matching contact, with two specific numbers getting fixed titles instead. The activity also
 * finishes whenever it is stopped.
 */
package com.dalromex.callsapp.dialer;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalromex.callsapp.R;
import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.VippieListActivity;
import com.dalromex.callsapp.settings.SettingsManagerImpl;
import com.jalvatra.contacts.Contact;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Logger;

public class CallTypeChooseActivity extends VippieListActivity {

	private TextView title;
	private String number;
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		number = getIntent().getStringExtra("EXTRA_NUMBER");
		if (null == number) {
			finish();
			return;
		}
		// Every "sip:" occurrence is removed, not only a leading one; for example "sip:12345"
		// becomes "12345".
		number = number.replace("sip:", "");
		setContentView(R.layout.native_callmode_dialog);
		title = (TextView) findViewById(R.id.dialog_title);
		Contact candidate = VippieApplication.getContactsManager().findByNumber(number, false);
		if (number.equals("181")){
			title.setText("CSR");
		} else if (number.equals("123")){
			title.setText("Top up");
		} else {
			title.setText(VippieApplication.getContactAddress(candidate, number));
		}
		
		String[] strings = { getString(R.string.call_voip), getString(R.string.call_thru)};
		ArrayAdapter<String> list = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, strings);
		setListAdapter(list);
		
	}
														  
	@Override
	public void onStop() {
		super.onStop();
		// Finishing on stop makes the chooser one-shot: once another screen covers it, it is gone.
		finish();
	}
	
		
	@Override
	public void onListItemClick(ListView list, View view, int position, long id) {
		switch (position) {
		case 0:
			// Position 0 is the VoIP entry. The parsed URI is recycled after handleUri returns.
			SipUri uri = SipUri.parse(number);
			VippieApplication.setCallInProgress();
			VippieApplication.handleUri(this, uri, 1);
			uri.recycle();
			break;
		case 1:
			number = number.replace("sip:", "");
			String marker = SettingsManagerImpl.getInstance().getCallthruNumber();
			Logger.debug("Callthrunumber: "+ marker);
			// A null and an empty call-through number both show the same configuration error
			// toast.
			if(marker != null) {
				if (!marker.equals("")) {
					VippieApplication.setNumberMarker(marker);
					// The call-through number and the target are joined with a comma; for example
					// "5550" and "12345" give "5550,12345".
					VippieApplication.dialNumber(String.format("%s,%s", marker, number));
				} else {
					Context ctx = getApplicationContext();
					Toast.makeText(ctx, ctx.getString(R.string.error_configure_call_thru), Toast.LENGTH_LONG).show();
				}	
			} else {
				Context ctx = getApplicationContext();
				Toast.makeText(ctx, ctx.getString(R.string.error_configure_call_thru), Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}

	}
}
