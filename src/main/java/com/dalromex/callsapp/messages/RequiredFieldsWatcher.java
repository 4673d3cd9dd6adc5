/*
 * Keeps a view enabled only while every watched EditText holds text other than whitespace. The
 * check reruns whenever a field is added, removed or edited.
 */
package com.dalromex.callsapp.messages;

import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class RequiredFieldsWatcher
{
	/**
	 * Copy-on-write set, so a field can be watched or unwatched while updateEnabled iterates.
	 */
	private final Set watchedFields = new CopyOnWriteArraySet();
	private View view;
	private final TextWatcher watcher = new RequiredFieldsTextWatcher(this);

	public RequiredFieldsWatcher(View defaultView)
	{
		view = defaultView;
	}

	public final void watch(EditText field)
	{
		field.addTextChangedListener(watcher);
		watchedFields.add(field);
		updateEnabled();
	}

	public final void unwatch(EditText field)
	{
		// Fields that were never watched are ignored, so the listener is only removed from fields
		// it was added to.
		if (watchedFields.contains(field))
		{
			field.removeTextChangedListener(watcher);
			watchedFields.remove(field);
			updateEnabled();
		}
	}

	final void updateEnabled()
	{
		// Starts enabled, so with no watched fields the view is enabled. The first blank field
		// stops the scan; for example, "  " trims to empty and disables the view.
		boolean enabled = true;
		Iterator iterator = watchedFields.iterator();
		while (iterator.hasNext())
		{
			EditText field = (EditText) iterator.next();
			String value = field.getText().toString();

			value = value.trim();
			if (value.equals(""))
			{
				enabled = false;
				break;
			}
		}

		if (enabled) view.setEnabled(true);
		else view.setEnabled(false);
	}
}
