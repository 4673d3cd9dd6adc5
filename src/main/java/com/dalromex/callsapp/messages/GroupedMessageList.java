/*
 * Concatenates the per-type Vectors in ascending key order, because SparseArray keeps its keys
 * sorted, so a flat position maps to one group and an offset inside it.
 */
package com.dalromex.callsapp.messages;

import android.util.SparseArray;

import java.util.Vector;

/**
 * Keeps one list per message type and exposes them as a single list.
 */
public final class GroupedMessageList
{
	private final Vector emptyList = new Vector(0);
	private final SparseArray groups = new SparseArray(20);

	public final void setGroup(int type, Vector data)
	{
		// A null group becomes the shared empty list, so count and get never meet null.
		if (data == null) data = emptyList;
		groups.put(type, data);
	}

	public final int count()
	{
		int count = 0;
		int iLimit = groups.size();
		for (int i = 0; i < iLimit; ++i)
		{
			int key = groups.keyAt(i);
			Vector group = (Vector) groups.get(key);
			count += group.size();
		}
		return count;
	}

	public final Object get(int position)
	{
		int count = 0;

		int iLimit = groups.size();
		for (int i = 0; i < iLimit; ++i)
		{
			int key = groups.keyAt(i);
			Vector list = (Vector) groups.get(key);

			int newCount = count + list.size();
			// Example: with groups of 3 and 2 items, position 4 skips the first group (4 ≥ 3) and
			// returns item 1 of the second. A position past the total reaches the throw below.
			if (position < newCount) return list.get(position - count);
			count = newCount;
		}
		throw new ArrayIndexOutOfBoundsException();
	}

	public final void resetGroups()
	{
		int iLimit = groups.size();
		for (int i = 0; i < iLimit; ++i)
		{
			int key = groups.keyAt(i);
			// Only existing keys are overwritten, so the key set and the loop index stay valid.
			groups.put(key, emptyList);
		}
	}
}
