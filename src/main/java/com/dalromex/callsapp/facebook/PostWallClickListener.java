/*
 * Yes button of the post-on-wall question. It posts at once when the session is valid, and
 * otherwise logs in first and posts from the login callback.
 */
package com.dalromex.callsapp.facebook;

import android.app.Activity;
import android.content.DialogInterface;

final class PostWallClickListener implements DialogInterface.OnClickListener{
    final FacebookManager manager;
    final Activity activity;

    PostWallClickListener(final FacebookManager facebookManager, final Activity currentActivity) {
            this.manager = facebookManager;
            this.activity = currentActivity;
    }
    
    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
            if (!this.manager.facebook.isSessionValid()) {
                    // PostWallLoginCallback reaches the manager through this listener and calls
                    // postToWall with the activity the login reports.
                    this.manager.loginWithCallback(this.activity, new PostWallLoginCallback(PostWallClickListener.this));
            } else {
                    this.manager.postToWall(this.activity);
            }
    }
}
