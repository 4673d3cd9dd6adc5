package com.dalromex.callsapp.ui;

import android.view.View;
import android.view.animation.Animation;

/**
 * Shows or hides a view with an animation: a view being shown is visible while it animates, a view
 * being hidden takes its new visibility when the animation ends.
 */
public final class ViewAnimations implements Animation.AnimationListener {

	private final View view;
	private final int visibility;

	private ViewAnimations(View view, int visibility) {
		this.view = view;
		this.visibility = visibility;
	}

	public static void setVisibilityAnimated(View view, int visibility, Animation animation) {
		if (visibility == View.VISIBLE) {
			view.setVisibility(View.VISIBLE);
		} else {
			animation.setAnimationListener(new ViewAnimations(view, visibility));
		}
		view.startAnimation(animation);
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		view.setVisibility(visibility);
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}
}
