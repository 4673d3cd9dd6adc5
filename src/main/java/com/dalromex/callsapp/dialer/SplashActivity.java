package com.dalromex.callsapp.dialer;

import android.os.Bundle;
import android.os.Handler;

import com.dalromex.callsapp.R;
import com.dalromex.callsapp.VippieActivity;

/**
 * Shows the app's name over the dialer for a moment at start; message 0 ends it.
 */
public class SplashActivity extends VippieActivity {

	private final Handler handler = new SplashHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_activity);
		handler.sendEmptyMessageDelayed(0, 2000);
	}

	@Override
	protected void onDestroy() {
		handler.removeMessages(0);
		super.onDestroy();
	}

	final void onSplashFinished() {
		finish();
	}
}
