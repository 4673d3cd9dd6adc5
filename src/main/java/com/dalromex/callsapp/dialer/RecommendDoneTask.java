/*
 * Runnable posted after a recommender is set; it notifies the tell-friend activity through the
 * listener's activity reference.
 */
package com.dalromex.callsapp.dialer;

final class RecommendDoneTask implements Runnable {

    final TellFriendRecommendListener listener;

    RecommendDoneTask(TellFriendRecommendListener listener) {
    	this.listener = listener;
    }

    public final void run() {
    	listener.activity.onRecommenderSet();
    }
}
