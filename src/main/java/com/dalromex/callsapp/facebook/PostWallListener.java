/*
 * Reports the result of the feed dialog with a short toast, judging success by whether the result
 * bundle holds a post id.
 */
package com.dalromex.callsapp.facebook;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.dalromex.callsapp.R;

public final class PostWallListener	extends FacebookBaseListener {

	final FacebookManager manager;
	
	public PostWallListener(FacebookManager manager, Activity activity) {
		super(activity);
		this.manager = manager;
	}

	@Override
	public final void onComplete(final Bundle values) {
			String postId = values.getString("post_id");

			// Without a post_id the post counts as not made, and the not-done message is shown.
			if (postId != null) {
				
					Toast.makeText(this.activity, activity.getResources().getText(R.string.facebook_post_on_wall_done), Toast.LENGTH_SHORT).show();
					
			} else {
				Toast.makeText(this.activity, activity.getResources().getText(R.string.facebook_post_on_wall_not_done), Toast.LENGTH_SHORT).show();
						
			}
	}
}
