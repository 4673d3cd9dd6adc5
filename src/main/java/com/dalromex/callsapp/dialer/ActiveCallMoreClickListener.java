/*
 * Opens the call options popup above the more button, but only when none is open. The dismiss
 * listener resets moreMenu, so the next click creates a fresh menu.
 */
package com.dalromex.callsapp.dialer;

import android.view.View;

final class ActiveCallMoreClickListener implements View.OnClickListener {

	final ActiveCallContentView owner;

	ActiveCallMoreClickListener(ActiveCallContentView owner) {
		this.owner = owner;
	}

	public final void onClick(View view) {
		if(owner.moreMenu == null) {
			owner.moreMenu = new CallOptionsHolder(owner, owner.moreButton);
			owner.moreMenu.setOnDismissListener(new ActiveCallMoreDismissListener(this));

			final int x = owner.moreButton.getMeasuredWidth();
			// Half the button's measured height, negated: a 120-pixel button gives -60 for
			// showAbove.
			final int y = -owner.moreButton.getMeasuredHeight() / 2;
			owner.moreMenu.showAbove(y);
		}
	}
}
