/*
 * Receives recommendation results and passes them to the tell-friend activity, posting result and
 * done tasks to the activity's handler.
 */
package com.dalromex.callsapp.dialer;

import com.dalromex.callsapp.features.recommend.RecommendationListener;
import com.jalvatra.util.Logger;

final class TellFriendRecommendListener implements RecommendationListener {

    final TellFriendActivity activity;

    TellFriendRecommendListener(TellFriendActivity activity) {
    	this.activity = activity;
    }

    public final void onReceived(String type, String number) {

        // An empty type or number is dropped with no callback; null values pass this check.
        if ("".equals(type) || "".equals(number)) {
            return;
        }

        activity.handler.post(new RecommendResultTask(this, type, number));
    }

    public final void onSet(String message) {
        Logger.info("TellFriendActivity: onRecomenderSetResponse: " + message);
        activity.handler.post(new RecommendDoneTask(this));
    }

    public final void onRejected() {
        // Unlike the other two callbacks, this one calls the activity directly on whatever thread
        // delivered it.
        activity.onRecommenderChecked();
    }


}
