/*
 * Feeds the intro gallery a fixed set of seven images read from the app's assets. getView reuses
 * or inflates an ImageView, loadBitmap builds the asset path, and openAsset decodes the stream. A
 * failed load leaves the view with a null bitmap.
 */
package com.dalromex.callsapp.features.intro;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalromex.callsapp.R;

import java.io.IOException;
import java.io.InputStream;

public final class ImageGalleryAdapter extends BaseAdapter {

	private Context context;

	/**
	 * Each name becomes the asset path "intro/<name>.png", so "3" loads intro/3.png; the array
	 * length is also the item count.
	 */
	private String[] imagePaths = { "1", "2", "3", "4", "5", "6", "7" };

	public ImageGalleryAdapter(Context context) {
		this.context = context;
	}

	@Override
	public final int getCount() {
		return imagePaths.length;
	}

	@Override
	public final Object getItem(int position) {
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = null;
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			imageView = (ImageView) inflater.inflate(R.layout.intro_gallery_image, null);
		} else {
			imageView = (ImageView) convertView;
		}
		// The bitmap is decoded again on every call, including for recycled views; nothing is
		// cached.
		Bitmap bitmap = loadBitmap(imagePaths[position]);

		imageView.setImageBitmap(bitmap);

		return imageView;
	}

	private Bitmap loadBitmap(String image) {
		String imageName = String.format("intro/%s.png", image);

		Bitmap bitmap = null;
		try {
			bitmap = openAsset(imageName);
		} catch (IOException e) {
			// The error is only logged and null is returned, so the ImageView shows no image.
			Log.e("dupa", "error loading intro image");
		}
		return bitmap;

	}

	private Bitmap openAsset(String assetName) throws IOException {

		Bitmap bitmap = null;

		AssetManager assetManager = context.getAssets();
		InputStream is = null;

		try {
			is = assetManager.open(assetName);
			bitmap = BitmapFactory.decodeStream(is);
		} finally {

			// If open failed, is is still null; the exception from close is swallowed here, and
			// the IOException from open still reaches loadBitmap.
			try {
				is.close();
			} catch (Exception e) {
			}
		}

		return bitmap;

	}

}
