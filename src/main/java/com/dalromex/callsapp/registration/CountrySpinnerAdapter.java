/*
 * Supplies the registration country spinner with entries read once from a string-array resource,
 * or an empty list when that resource is missing. The closed view shows only a flag, while
 * drop-down rows show the entry text and its flag. Each flag comes from assets at
 * "flags/<code>.png", where the code is the last bracketed text of the entry in lower case; a row
 * whose flag cannot be found or loaded gets no image. Both view builders reuse convertView when
 * one is given.
 */
package com.dalromex.callsapp.registration;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.dalromex.callsapp.R;
import com.jalvatra.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CountrySpinnerAdapter implements SpinnerAdapter {

	/**
	 * The greedy leading ".+" makes "\[" match the last "[", so "X (+48) [PL]" captures "PL"; a
	 * string without brackets, or with nothing before the "[", does not match.
	 */
	private static final Pattern COUNTRY_PREFIX_PATTERN = Pattern.compile(".+\\[(.+)\\]");

    protected Context context;
    protected String[] countries;

    public CountrySpinnerAdapter(Context context) {
        this.context = context;

		try {
			// The array is read once and never changed afterwards, so the empty observer methods
			// lose no updates.
			this.countries = context.getResources().getStringArray(R.array.countries_list);
		} catch (Resources.NotFoundException e) {
			Logger.warn("RegistrationActivity error loading country spiner entries: " + e);
			this.countries = new String[0];
		}
	}
	
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        
    }

    @Override
    public int getCount() {
        return countries.length;
    }

    @Override
    public Object getItem(int position) {
        return this.countries[position];
    }

    @Override
    public long getItemId(int position) {
        // Every row gets id 0 and hasStableIds is false, so ids carry no meaning here.
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return buildClosedView(position, convertView);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean isEmpty() {
        return !(getCount() > 0);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with a null parent, so the row root's layout parameters are not resolved
            // against the spinner.
            convertView = LayoutInflater.from(context).inflate(R.layout.registration_spinner_item, null);
        }

        String country = this.countries[position];
        TextView label = (TextView) convertView.findViewById(R.id.label);

        label.setText(country);
        // The flag is rebound on every call, which also clears an image left over in a recycled
        // row.
        bindFlag(convertView, country);

        return convertView;
    }

    /**
     * Builds the closed-spinner view, which shows the flag only and never sets the entry text.
     */
    protected View buildClosedView(int position, View convertView) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.registration_spinner_item_closed, null);
        }

        String country = this.countries[position];
        bindFlag(convertView, country);

        return convertView;
    }

	/**
	 * Returns the bracket text in lower case ("PL" gives "pl"), or null when the pattern finds
	 * nothing or matching throws.
	 */
	private static String extractPrefix(String country) {
        String prefix = null;

		try {
            Matcher matcher = COUNTRY_PREFIX_PATTERN.matcher(country);
            if (matcher.find()) {
                prefix = matcher.group(1);
                prefix = prefix.toLowerCase();
		    }
        }
		catch (Exception e) {
			Logger.warn("RegistrationActivity error parsing country prefix: " + e);
		}
		
		return prefix;
	}

    /**
     * Any Throwable, such as a missing asset or running out of memory while decoding, is logged
     * and leaves loaded false, so the image is cleared instead of keeping a stale flag.
     */
    protected final void bindFlag(View parent, String country) {
        String prefix = extractPrefix(country);
        boolean loaded = false;
        ImageView flag;

        flag = (ImageView) parent.findViewById(R.id.flag);

        if (prefix != null) {
            try {
                Bitmap bitmap = loadFlagBitmap(String.format("flags/%s.png", prefix));
                flag.setImageBitmap(bitmap);
                loaded = true;
            } catch (Throwable e) {
                Logger.warn(String.format("RegistrationActivity error loading flag for prefix:%s e:%s", prefix, e));
            }
        }

        if (!loaded) {
            flag.setImageBitmap(null);
        }
    }

    /**
     * An IOException from open propagates to bindFlag. The finally block closes the stream; when
     * open failed, is stays null and the exception from close is caught and dropped.
     */
    private Bitmap loadFlagBitmap(String flagPath) throws IOException {
        InputStream is = null;
        AssetManager manager = context.getAssets();
        try {
            is = manager.open(flagPath);
            return BitmapFactory.decodeStream(is);
        } finally {
            try {
                is.close();
            } catch (Exception ignored) {}
        }
    }

}
