package com.dalromex.callsapp.features.attachment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.dalromex.callsapp.R;
import com.dalromex.callsapp.VippieActivity;

/**
 * Shows an image attachment, given as a file URI in the "extra_uri" extra, scaled down to the
 * screen; a tap closes it.
 */
public class ImageViewer extends VippieActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_viewer);
		ImageView image = (ImageView) findViewById(R.id.image_viewer_image);
		image.setOnClickListener(this);

		String path = Uri.parse(String.valueOf(getIntent().getStringExtra("extra_uri"))).getPath();
		DisplayMetrics screen = getResources().getDisplayMetrics();
		Bitmap bitmap = path == null ? null : decode(path, Math.max(screen.widthPixels, screen.heightPixels));
		if (bitmap == null) {
			Toast.makeText(this, R.string.image_viewer_error, Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		image.setImageBitmap(bitmap);
	}

	/**
	 * Decodes the file halved as often as needed for its longer side to fit maxSide.
	 */
	static Bitmap decode(String path, int maxSide) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (Math.max(options.outWidth, options.outHeight) / sample > maxSide) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
