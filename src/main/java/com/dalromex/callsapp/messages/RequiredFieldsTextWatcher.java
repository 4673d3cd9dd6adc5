/*
 * Asks its owner to recheck the enabled state on every text change of a watched field. The before
 * and after callbacks do nothing.
 */
package com.dalromex.callsapp.messages;

import android.text.Editable;
import android.text.TextWatcher;

final class RequiredFieldsTextWatcher implements TextWatcher
{
	final RequiredFieldsWatcher owner;
	RequiredFieldsTextWatcher(RequiredFieldsWatcher theOwner)
	{
		owner = theOwner;
	}

	@Override
	public final void afterTextChanged(Editable s)
	{
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count)
	{
		owner.updateEnabled();
	}
}
