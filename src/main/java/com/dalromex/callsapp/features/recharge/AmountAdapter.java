/*
 * Builds rows for the recharge amount list from an array of RechargeAmount. A row with an amount
 * shows the entry text, the whole-dollar value and one of five background images chosen by
 * position. A row with only a description shows that text. Each row gets a click listener that
 * starts a purchase for its position.
 */
package com.dalromex.callsapp.features.recharge;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalromex.callsapp.R;

final class AmountAdapter extends ArrayAdapter {
	
	private final RechargeAmount[] amounts;
	final RechargeActivity activity;

	public AmountAdapter(RechargeActivity activity, Context context, RechargeAmount[] amounts) {
		// The same array goes to ArrayAdapter, which then answers getCount and getItem;
		// AmountClickListener reads items back through getItem.
		super(context, R.layout.recharge_list_row, amounts);
		this.activity = activity;
		this.amounts = amounts;
	}
	
	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		// A recycled row is reused when one is passed in; otherwise a new one is inflated.
		if (view == null) {
			LayoutInflater inflater = LayoutInflater.from(this.getContext());
			view = inflater.inflate(R.layout.recharge_list_row, null);
		}
		
		if (this.amounts != null) {
			final RechargeAmount amount = this.amounts[position];
			if (amount != null) {
				TextView desc = (TextView) view.findViewById(R.id.recharge_row_desc);
				TextView value = (TextView) view.findViewById(R.id.recharge_row_value);
				ImageView bg = (ImageView) view.findViewById(R.id.row_value_bg);
				if (amount.getAmount() != null) {
					desc.setText(activity.getText(R.string.recharge_entry_text));
					// The "$0" pattern drops decimals with DecimalFormat's default half-even
					// rounding: 5.0 shows "$5" and 9.99 shows "$10".
					value.setText(RechargeActivity.dollarFormat.format(amount.getAmount()));
					
					Drawable bgdr;
					// Backgrounds repeat every five rows: position 7 gives 7 % 5 = 2 and uses
					// buy2. Positions are never negative, so the default branch is not reached.
					switch (position % 5) {
					case 0:
						bgdr = activity.getResources().getDrawable(R.drawable.buy);
						break;
					case 1:
						bgdr = activity.getResources().getDrawable(R.drawable.buy1);
						break;
					case 2:
						bgdr = activity.getResources().getDrawable(R.drawable.buy2);
						break;
					case 3:
						bgdr = activity.getResources().getDrawable(R.drawable.buy3);
						break;
					case 4:
						bgdr = activity.getResources().getDrawable(R.drawable.buy4);
						break;
					default:
						bgdr = activity.getResources().getDrawable(R.drawable.buy);
					}
						
					
					bg.setImageDrawable(bgdr);
					
				} else if (amount.getDescription() != null) {// entry with only a description
					desc.setText(amount.getDescription());
					
					// Both text fields are set on every path because a recycled row may still show
					// the previous entry's text.
					value.setText("");
				} else {
					desc.setText("");
					value.setText("");
				}
			}
			//bind click listener
			view.setOnClickListener(new AmountClickListener(this, position));
		}
		return view;
	}
	

	
}
