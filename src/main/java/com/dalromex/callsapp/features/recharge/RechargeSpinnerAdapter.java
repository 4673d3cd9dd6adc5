/*
 * Country spinner adapter, used by the rates screen, whose closed view shows only the country name
 * and its flag. Entries have the form "Name (+code)", and the text before " (" is kept, so "Italy
 * (+39)" shows "Italy". Each non-null entry must contain " (", because its index goes straight
 * into substring.
 */
package com.dalromex.callsapp.features.recharge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalromex.callsapp.R;
import com.dalromex.callsapp.registration.CountrySpinnerAdapter;

public final class RechargeSpinnerAdapter extends CountrySpinnerAdapter {

	public RechargeSpinnerAdapter(Context context) {
		super(context);
	}
	
	@Override
	protected final View buildClosedView(int position, View view) {
		
		if (view == null) {
			LayoutInflater inflater = LayoutInflater.from(this.context);
			view = inflater.inflate(R.layout.registration_spinner_item_recharge, null);
		}
		String current = this.countries[position];
		TextView label = (TextView) view.findViewById(R.id.label);
		String country = null;
		if (current != null) {
			int pos = current.indexOf(" (");
			country = current.substring(0,pos);
		} else {
			country = current;
		}
		label.setText(country);
		// The flag is bound from the full entry text, not from the shortened name.
		bindFlag(view, current);
		
		return view;
	}
}
