/*
 * Splits the de-duplicated emoticon list into pages of rows × columns and gives a ViewPager one
 * GridView per page. Until setLayout supplies the grid geometry, itemsPerPage is 0 and so is the
 * page count. The owning view calls setLayout from each measure pass. Each page grid gets an
 * EmotIconsPageAdapter over the same array and a PageItemClickListener that reads this adapter's
 * listener field at click time, so setting or clearing the listener also affects pages already
 * built.
 */
package com.dalromex.callsapp.messages.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.dalromex.callsapp.messages.Emoticon;
import com.dalromex.callsapp.messages.Emoticons;

import java.util.ArrayList;
import java.util.HashSet;

final class EmotIconsPagerAdapter extends PagerAdapter {

	private Emoticon[] emoticons;
	
	private int columns;

	private Context context;

	private int pageCount;

	private int iconSize;

	private int iconPadding;

	private int itemsPerPage;

	/**
	 * Package-visible so PageItemClickListener can read it on each tap; null means taps are
	 * ignored.
	 */
	OnEmotIconSelectedListener listener;
	
	public EmotIconsPagerAdapter(Context context) {
		this.context = context;
		this.emoticons = distinctByIcon(Emoticons.getEmoticons());
	}
	
	/**
	 * Keeps the first emoticon for each icon resource, in input order, e.g. icons [A, B, A] become
	 * [A, B].
	 */
	private static Emoticon[] distinctByIcon(Emoticon[] emoticons) {
		
		HashSet<Integer> already = new HashSet<Integer>();
		ArrayList<Emoticon> distinct = new ArrayList<Emoticon>();
		
		for (Emoticon emot : emoticons) {
			Integer iconRes = emot.getIconRes();
			if (!already.contains(iconRes)) {
				already.add(iconRes);
				distinct.add(emot);
			}
		}
		
		Emoticon[] newArray = new Emoticon[distinct.size()];
		distinct.toArray(newArray);
		
		return newArray;
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the GridView itself as the page key, so a view belongs to a key
		// only if they are the same object.
		return view.equals(object);
	}

	@Override
	public final int getCount() {
		return pageCount;
	}

	@Override
	public final Object instantiateItem(View container, int position) {
		GridView gridView = new GridView(context);
		gridView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		gridView.setHorizontalSpacing(0);
		gridView.setVerticalSpacing(0);
		gridView.setNumColumns(columns);
		gridView.setGravity(Gravity.CENTER);
		gridView.setOnItemClickListener(new PageItemClickListener(this));
		gridView.setPadding(0, 0, 0, 0);
		
		// Page offsets are multiples of the capacity: page 2 with 24 per page starts at index 48.
		int start = position * itemsPerPage;
		gridView.setAdapter(new EmotIconsPageAdapter(context, emoticons, start, itemsPerPage, iconSize, iconPadding));
		
		((ViewPager)container).addView(gridView, 0);
		return gridView;
	}

	@Override
	public final void destroyItem(View container, int position, Object object) {
		((ViewPager)container).removeView((GridView)object);
	}

	/**
	 * Takes the grid geometry worked out during measuring, stores it for new pages and recomputes
	 * the page count.
	 */
	public final void setLayout(int rows, int columns, int iconSize, int iconPadding) {
		this.itemsPerPage = rows * columns;
		this.columns = columns;
		this.iconSize = iconSize;
		this.iconPadding = iconPadding;
		
		// no room for a single icon yet, so there are no pages
		if (itemsPerPage > 0) {
			// Rounds up: 50 emoticons at 24 per page give 2 full pages plus a remainder of 2, so 3
			// pages.
			this.pageCount = emoticons.length / itemsPerPage;
			if (emoticons.length % itemsPerPage > 0) {
				pageCount++;
			}
		}
		else {
			this.pageCount = 0;
		}
		
		// Tells the ViewPager that the page count and geometry may have changed, so it rebuilds
		// its pages.
		notifyDataSetChanged();
	}

	public final void setListener(OnEmotIconSelectedListener listener) {
		this.listener = listener;
	}
	
}
