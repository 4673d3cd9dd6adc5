package com.dalromex.callsapp.features.crop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.dalromex.callsapp.R;
import com.dalromex.callsapp.VippieActivity;
import com.jalvatra.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crops the image of the intent's data (a path, file or content URI) to the frame the user sets,
 * with the extras of the platform's crop action: aspectX / aspectY, outputX / outputY with
 * scale, and MediaStore.EXTRA_OUTPUT, where the cropped JPEG is written and which comes back as
 * the result's data; without an output the bitmap comes back as the "data" extra.
 */
public class CropImageActivity extends VippieActivity implements View.OnClickListener {

	private static final int MAX_SIDE = 1600;

	private CropView cropView;
	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crop_image);
		cropView = (CropView) findViewById(R.id.crop_image_view);
		findViewById(R.id.crop_image_save).setOnClickListener(this);
		findViewById(R.id.crop_image_cancel).setOnClickListener(this);

		bitmap = load(getIntent().getData());
		if (bitmap == null) {
			Toast.makeText(this, R.string.crop_image_error, Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		cropView.setImage(bitmap, getIntent().getIntExtra("aspectX", 0), getIntent().getIntExtra("aspectY", 0));
	}

	private InputStream open(Uri uri) throws Exception {
		return uri.getScheme() == null ? new FileInputStream(uri.getPath()) : getContentResolver().openInputStream(uri);
	}

	/**
	 * Reads the image halved as often as needed for its longer side to fit MAX_SIDE.
	 */
	private Bitmap load(Uri uri) {
		if (uri == null) {
			return null;
		}
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			InputStream in = open(uri);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			options.inSampleSize = 1;
			while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
				options.inSampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			in = open(uri);
			Bitmap loaded = BitmapFactory.decodeStream(in, null, options);
			in.close();
			return loaded;
		} catch (Exception e) {
			Logger.warn("CropImageActivity: can not read " + uri, e);
			return null;
		}
	}

	/**
	 * The frame's pixels, scaled to outputX x outputY when scale is asked for.
	 */
	static Bitmap crop(Bitmap source, RectF frame, int outputX, int outputY, boolean scale) {
		Rect r = new Rect();
		frame.round(r);
		if (!r.intersect(0, 0, source.getWidth(), source.getHeight())) {
			r.set(0, 0, source.getWidth(), source.getHeight());
		}
		Bitmap cropped = Bitmap.createBitmap(source, r.left, r.top, r.width(), r.height());
		if (scale && outputX > 0 && outputY > 0) {
			cropped = Bitmap.createScaledBitmap(cropped, outputX, outputY, true);
		}
		return cropped;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() != R.id.crop_image_save) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		Intent intent = getIntent();
		Bitmap cropped = crop(bitmap, cropView.getCrop(), intent.getIntExtra("outputX", 0), intent.getIntExtra("outputY", 0),
				intent.getBooleanExtra("scale", false));
		Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Intent result = new Intent();
		if (output == null) {
			result.putExtra("data", cropped);
		} else {
			try {
				File file = new File(output.getPath());
				file.getParentFile().mkdirs();
				OutputStream out = new FileOutputStream(file);
				cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.close();
			} catch (Exception e) {
				Logger.error("CropImageActivity: can not write " + output, e);
				Toast.makeText(this, R.string.crop_image_error, Toast.LENGTH_LONG).show();
				return;
			}
			result.setData(output);
		}
		setResult(RESULT_OK, result);
		finish();
	}
}
