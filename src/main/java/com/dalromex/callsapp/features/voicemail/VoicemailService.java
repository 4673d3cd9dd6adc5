/*
 * Reads and writes the user's voicemail settings by posting form data that carries the account's
 * login and password from SettingsHost. uploadSettings also sends the mode and email, and it
 * reports success only when the poster returns "200". fetchSettings posts just the credentials and
 * parses the JSON reply into a VoicemailSettings. An empty email is exchanged as the text "NULL"
 * in both directions.
 */
package com.dalromex.callsapp.features.voicemail;

import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.network.HttpFormPoster;
import com.dalromex.callsapp.settings.SettingsHost;
import com.jalvatra.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public final class VoicemailService
{
	public static boolean uploadSettings(VoicemailSettings voicemailSettings)
	{
		boolean result = true;
		List<NameValuePair> postData = new ArrayList<NameValuePair>(4);
		String url = "https://api.provider.example/vm.ashx";
		
		SettingsHost settings = VippieApplication.getSettings();
		postData.add(new BasicNameValuePair("l", settings.getUserName()));
		postData.add(new BasicNameValuePair("p", settings.getPassword()));

		postData.add(new BasicNameValuePair("vm", voicemailSettings.mode));

		if (voicemailSettings.email.equals(""))
		{
			postData.add(new BasicNameValuePair("em", "NULL"));
		}
		else
		{
			postData.add(new BasicNameValuePair("em", voicemailSettings.email));
		}

	
		HttpFormPoster poster = new HttpFormPoster();
		try
		{
			String httpResult = poster.post(postData, url, null);
			// The poster's result is compared with "200" as text. Any other value, including null,
			// makes the upload count as failed.
			if (!"200".equals(httpResult))
			{
				result = false;
			}
		}
		catch (Exception e)
		{
			// Any exception from the post, such as a network error, also counts as a failure.
			result = false;
			Logger.error("Error setting voicemail attachmend send email ", e);
		}


		return result;
	}

	private static String fetchResponse()
	{
		SettingsHost settings = VippieApplication.getSettings();

		List<NameValuePair> postData = new ArrayList<NameValuePair>(2);
		String url = "https://api.provider.example/vm.ashx";
		
		postData.add(new BasicNameValuePair("l", settings.getUserName()));
		postData.add(new BasicNameValuePair("p", settings.getPassword()));
		
		String httpResult = null;
		HttpFormPoster poster = new HttpFormPoster();
		try
		{
			httpResult = poster.post(postData, url, null);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		// This is null when the post threw, and fetchSettings then returns no settings.
		return httpResult;
	}
	
	public static VoicemailSettings fetchSettings()
	{
		String response = fetchResponse();
		Logger.debug("Voicemail response: " + response);

		VoicemailSettings voicemailSettings = null;

		if (response != null)
		{
			try
			{
				// The reply must contain both "em" and "vm". A missing key or a reply that is not
				// JSON throws, and the partly filled object is dropped so that null is returned.
				JSONObject json = new JSONObject(response);
				voicemailSettings = new VoicemailSettings();
				String email = json.getString("em");
				if ("NULL".equals(email))
				{
					email = "";
				}
				voicemailSettings.email = email;
				voicemailSettings.mode = json.getString("vm");
			}
			catch (Exception e)
			{
				voicemailSettings = null;
				Logger.error("MainVoicemailActivity: problem parsing response", e);
			}
		}

		return voicemailSettings;
	}
}
