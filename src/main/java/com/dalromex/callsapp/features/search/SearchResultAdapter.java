/*
 * List adapter for search results. getView inflates a row or reuses one, fills in the country and
 * a "first last" name, and loads the avatar thumbnail from a fixed path on external storage,
 * falling back to a default contact icon. Results come from outside through setResults, and the
 * caller must then notify the adapter. While no list is set, the count is zero.
 */
package com.dalromex.callsapp.features.search;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalromex.callsapp.R;
import com.dalromex.callsapp.util.StringUtils2;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public final class SearchResultAdapter extends BaseAdapter {

	private Context context;
	
	private LayoutInflater inflater;
	
	/**
	 * Null until setResults is called. getCount treats null as empty, but getItem and getView
	 * assume a list is set.
	 */
	private ArrayList results;
	
	public SearchResultAdapter(Context context) {
		super();
		this.inflater =  LayoutInflater.from(context);
		this.context = context;
	}
	
	public final void setResults(ArrayList results) {
		this.results = results;
	}
	
	@Override
	public final int getCount() {
		return results != null ? results.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		// Only positions below getCount are valid; any other position makes the list throw.
		return results.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Every row reports id 0, so these ids do not tell rows apart.
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ResultViewHolder holder;
        // A recycled row already carries its ResultViewHolder as its tag, so the findViewById
        // lookups happen only once per inflated row.
        if (convertView == null) {
        	// we need to inflate view from xml
            convertView = inflater.inflate(R.layout.search_list_row, null);
            holder = new ResultViewHolder();
            // cache references
            holder.countryView = (TextView) convertView.findViewById(R.id.search_row_country);
        	holder.nameView = (TextView) convertView.findViewById(R.id.search_row_name);
        	holder.avatarView = (ImageView) convertView.findViewById(R.id.search_row_avatar);
            convertView.setTag(holder);
        } else {
        	holder = (ResultViewHolder) convertView.getTag();
        }
        // fill in views
        FoundUser result = (FoundUser) results.get(position);
        holder.countryView.setText(result.getCountry());
        // String concatenation turns a null first or last name into the text "null".
        String name = result.getFirstName() + " " + result.getLastName();
    	holder.nameView.setText(name);
    	if (result.hasAvatar()) {
    		String vippieId = String.valueOf(result.getId());
    		ImageView avatarView = holder.avatarView;
		
    		if (!StringUtils2.isEmpty(vippieId)) {
    			try {
    				// For example, id 42 reads /sdcard/Vippie/avatars/temp/42_thumbnail.jpg.
    				String path = "/sdcard/Vippie/avatars/temp/" + vippieId + "_thumbnail.jpg";
    				InputStream in = new BufferedInputStream(new FileInputStream(path));
    				Bitmap bitmap;
    				try {
    					bitmap = BitmapFactory.decodeStream(in);
    				} finally {
    					try {
    						in.close();
    					} catch (IOException ignored) {
    					}
    				}

    				if (bitmap != null) {
    					avatarView.setImageBitmap(bitmap);
    				}
    			} catch (FileNotFoundException ex) {
    				// show default 
    				showDefaultAvatar(avatarView);
    				ex.printStackTrace();
    			}
    		}
    	} else {
    		// show default 
			showDefaultAvatar(holder.avatarView);
		}
    	return convertView;
	}

	/**
	 * Sets the stock contact drawable, loaded through the context given to the constructor.
	 */
	private void showDefaultAvatar(ImageView avatarView) {
		avatarView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_list_contact));
	}

}
