/*
 * Recharge option with an optional dollar amount, a description and a purchase label. With an
 * amount, the label is the app package name plus ".recharge." plus the truncated whole-dollar
 * part, so 9.99 ends in ".recharge.9". Without an amount, the label equals the description.
 */
package com.dalromex.callsapp.features.recharge;

import com.dalromex.callsapp.VippieApplication;

public final class RechargeAmount {
	
	private Double amount;
	private String description;
	private String label;
	
	public RechargeAmount(Double amount, String description) {
		if (amount != null) {
			this.amount = amount;
			this.description = description;
			this.label = String.format("%s.recharge.%d", VippieApplication.getAppPackageName(), amount.intValue());
		} else {
			this.description = description;
			this.label = this.description;
		}
	}
	
	public final String getLabel() {
		return this.label;
	}
	
	@Override
	public String toString() {
		// With a null amount, %f prints "null" instead of failing.
		return String.format("Amounts: %f|Description: %s", this.amount, this.description);
	}

	public final Double getAmount() {
		return this.amount;
	}

	public final String getDescription() {
		return description;
	}


}
