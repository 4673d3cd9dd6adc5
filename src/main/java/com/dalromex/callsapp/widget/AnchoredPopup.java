/*
 * Wraps a PopupWindow tied to an anchor view and shows its content centred across the screen,
 * above the anchor when there is room and below it otherwise. The constructor creates the window
 * and installs OutsideTouchDismisser as touch interceptor. It then calls the init hook, which runs
 * before any subclass field initialisers. setContentView must be called before showAbove, which
 * sets the window up and measures the content each time it is shown.
 */
package com.dalromex.callsapp.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.dalromex.callsapp.R;

public class AnchoredPopup {
    protected final View anchor;
    private View contentView;
	/**
	 * Package-visible so that OutsideTouchDismisser can dismiss the window directly.
	 */
	final PopupWindow popup;
    private final WindowManager windowManager;
    private Drawable background = null;

	public AnchoredPopup(View anchor) {
		this.anchor = anchor;
		this.popup = new PopupWindow(anchor.getContext());

        popup.setTouchInterceptor(new OutsideTouchDismisser(this));

        final Context context = anchor.getContext();
        windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);

        init();
	}

    protected void init() {
        // override me!
    }

	public final void setContentView(View view) {
		contentView = view;
		popup.setContentView(view);
	}

	final public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
		popup.setOnDismissListener(listener);
	}

    final public void useBottomRightAnimation() {
        popup.setAnimationStyle(R.style.Animations_PopWindowFromBottomRight);
    }

	final public void showAbove(int yOffset) {
		if (contentView == null) {
			throw new IllegalStateException("setContentView was not called with a view to display.");
		}

        if (background == null) {
            // When no background was given, an empty BitmapDrawable is used, so the window always
            // has one.
            popup.setBackgroundDrawable(new BitmapDrawable());
        } else {
            popup.setBackgroundDrawable(background);
        }

		popup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		popup.setTouchable(true);

		popup.setFocusable(true);
		popup.setOutsideTouchable(true);
		
		popup.setContentView(contentView);

        final int[] location = new int[2];
		anchor.getLocationOnScreen(location);
        final Rect anchorRect = new Rect(location[0], location[1], location[0] + anchor.getWidth(), location[1] + anchor.getHeight());

		if(contentView.getLayoutParams() == null) {
			contentView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}

		// The measured width and height alone decide where the window goes.
		contentView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		int contentHeight = contentView.getMeasuredHeight();
		int contentWidth = contentView.getMeasuredWidth();

        final int screenWidth = windowManager.getDefaultDisplay().getWidth();
		final int screenHeight = windowManager.getDefaultDisplay().getHeight();

		// Centres across the screen and ignores the anchor's x: a screen 1080 px wide with content
		// 400 px wide gives x = 340.
		final int xPos = (screenWidth - contentWidth) / 2 + 0;

		// display above the anchor
		int yPos = anchorRect.top - contentHeight + yOffset;

		// not enough room above: display below the anchor
		if (contentHeight > anchorRect.top) {
            // Anchor top 100 with content 150 high: since 150 > 100, the popup starts at the
            // anchor bottom plus yOffset.
            yPos = anchorRect.bottom + yOffset;
		}

		// With NO_GRAVITY, x and y are absolute screen coordinates.
		popup.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);
	}

    public final void dismiss() {
        popup.dismiss();
    }
}
