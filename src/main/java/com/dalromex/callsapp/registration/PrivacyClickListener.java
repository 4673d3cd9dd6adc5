/*
 * Click handler that reads the dialer_privacy string resource as a URI and sets it, with the
 * zooming extra, on an intent for SimpleWebView. It then starts that activity, the same way
 * EulaClickListener does with its own resource.
 */
package com.dalromex.callsapp.registration;

import android.content.Intent;
import android.view.View;

import com.dalromex.callsapp.R;
import com.dalromex.callsapp.dialer.SimpleWebView;

final class PrivacyClickListener implements View.OnClickListener {
    final RegistrationActivity activity;

    PrivacyClickListener(RegistrationActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onClick(View v) {
        String uri = activity.getString(R.string.dialer_privacy);
        Intent intent = new Intent(activity, SimpleWebView.class);
        SimpleWebView.putUriExtra(intent, uri);
        SimpleWebView.putZoomingExtra(intent);
        activity.startActivity(intent);
    }
}
