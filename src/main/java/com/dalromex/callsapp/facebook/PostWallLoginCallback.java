/*
 * After a login started from the post-on-wall flow succeeds, posts to the wall with the activity
 * the login reports, using the manager held by the originating click listener.
 */
package com.dalromex.callsapp.facebook;

import android.app.Activity;

final class PostWallLoginCallback implements ActivityCallback {
    final PostWallClickListener postWallClickListener;

    PostWallLoginCallback(final PostWallClickListener onPostWallClickListener) {

            this.postWallClickListener = onPostWallClickListener;
    }

    @Override
    public final void onAuthorized(final Activity signedActivity) {
            postWallClickListener.manager.postToWall(signedActivity);
    }
}
