/*
 * Supplies country and rate rows from a replaceable list of RateEntry objects; callers swap the
 * list with setRates and then call notifyDataSetChanged.
 */
package com.dalromex.callsapp.features.rates;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalromex.callsapp.R;

import java.util.ArrayList;

public final class RateListAdapter extends BaseAdapter {

	private ArrayList rates;
	private LayoutInflater inflater;

	
	public RateListAdapter(Context context) {
		this.inflater = LayoutInflater.from(context); 
	}
		
	public final void setRates(ArrayList rates) {
		this.rates = rates;
	}
	
	@Override
	public final int getCount() {
		// A null list, the state before the first setRates, counts as zero rows, so isEmpty
		// reports true and the section title stays hidden.
		return rates != null? rates.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		return this.rates.get(position);
	}

	@Override
	public final long getItemId(int arg0) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		
		// A new row is inflated on every call and the recycled view passed in is not reused.
		view = inflater.inflate(R.layout.rates_list_row, null);
		
		TextView country = (TextView) view.findViewById(R.id.rate_row_country);
        TextView rate = (TextView) view.findViewById(R.id.rate_row_rate);
		
        // Each element is cast to RateEntry, so the list must hold only RateEntry objects.
        country.setText(((RateEntry)this.rates.get(position)).getCountry());
        rate.setText(((RateEntry)this.rates.get(position)).getRate());
        
        return view;
	}

}
