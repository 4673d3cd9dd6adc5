/*
 * Gets version data from the server via sendDeviceInfo and compares it with the installed version.
 * It then posts update messages to the activity's handler: message 0 means the installed version
 * is below the minimum and message 1 means a newer one exists. Both messages carry the release
 * notes.
 */
package com.dalromex.callsapp;

import com.jalvatra.util.Logger;

import org.json.JSONObject;

final class HelloCheckRunnable implements Runnable {

	final DialerTabsActivity activity;

	HelloCheckRunnable(final DialerTabsActivity paramTabsActivity) {

		this.activity = paramTabsActivity;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		final String response = DialerTabsActivity.sendDeviceInfo();
		final String version = VippieApplication.getVersionName(); 
		Logger.info("DialerTabsActivity: response from Hello: " + response + " version is: " + version);
		if(response != null) {
			// Responses of three characters or fewer are treated as carrying no version data and
			// go straight to registration.
			if(response.length() > 3) {
				try {
					final JSONObject jsonObject = new JSONObject(response);
	
					// getString throws JSONException when a key is missing, and the catch below
					// then registers as if no update were needed.
					final String minVersion = jsonObject.getString("mv");
					final String currentVersion = jsonObject.getString("cv");
					final String releaseNotes = jsonObject.getString("rn");
	
					// split takes a regex, so the dot is escaped: "2.10.1" gives ["2","10","1"],
					// the form isOutdated compares.
					final String[] digitsInCurrentVersion = version.split("\\.");
					final String[] digitsInMinVersion = minVersion.split("\\.");
					final String[] digitsInCurrentOldersion = currentVersion.split("\\.");
	
					// Set before either message is posted, and the catch sets it too, so every
					// parsed or failed-parse path marks the activity visible.
					VippieApplication.setActivityVisible(true);
					if (DialerTabsActivity.isOutdated(digitsInCurrentVersion, digitsInMinVersion)) {
	
						// installed version is below the minimum one
						activity.handler.sendMessage(activity.handler.obtainMessage(0, releaseNotes));
					} else {
						if (DialerTabsActivity.isOutdated(digitsInCurrentVersion, digitsInCurrentOldersion)) {
							// a newer version is available
							activity.handler.sendMessage(activity.handler.obtainMessage(1, releaseNotes));
						}
						// Only a required update holds the registration back.
						VippieApplication.registerScreenReceiver();
					}
				} catch (Exception e) {
					Logger.error("DialerActivity problem parsing version response, conditionaly register", e);
					VippieApplication.setActivityVisible(true);
					VippieApplication.registerScreenReceiver();
				}
			} else {
				VippieApplication.registerScreenReceiver();
			}
		} else {
			Logger.warn("DialerTabsActivity: can't do hello check repsonse is " + response);
			VippieApplication.registerScreenReceiver();
		}
	}
}
