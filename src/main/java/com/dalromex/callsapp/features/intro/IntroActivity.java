/*
 * Shows the intro screen: a SlowGallery filled by ImageGalleryAdapter with the bundled intro
 * images, plus an exit button that finishes the activity.
 */
package com.dalromex.callsapp.features.intro;

import android.app.Activity;
import android.os.Bundle;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.dalromex.callsapp.R;
import com.dalromex.callsapp.widget.SlowGallery;

public class IntroActivity extends Activity {

	private SlowGallery gallery;
	private BaseAdapter adapter;
	private Button exitButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.intro_gallery);

		gallery = (SlowGallery) findViewById(R.id.intro_gallery);
		adapter = new ImageGalleryAdapter(this);
		// The adapter uses this activity as its Context to inflate views and reach the assets.
		gallery.setAdapter(adapter);
		exitButton = (Button) findViewById(R.id.intro_exit);

		exitButton.setOnClickListener(new ExitClickListener(this));

	}
}
