package com.dalromex.callsapp.features.recommend;

/**
 * Answers of the recommendation service: who recommended the app, that a recommender was set, or
 * that none was.
 */
public interface RecommendationListener {

	public void onReceived(String type, String number);

	public void onSet(String message);

	public void onRejected();

}
