/*
 * Keeps a static list that maps number prefixes to SIP server names, and uses it to pick the
 * server for the account's number. The list is fetched over HTTP on a FetchServersTask thread,
 * parsed from JSON, and cached in a private file. That file is the fallback for short responses
 * and the source when init runs from a push. After a successful fetch ServerListCallback calls
 * checkServerChange, which saves a different server to settings and registers again. Because the
 * list is static, every instance and the static lookup share it.
 */
package com.dalromex.callsapp.sip;

import android.content.Context;

import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.network.BooleanCallback;
import com.dalromex.callsapp.network.CallbackThread;
import com.dalromex.callsapp.network.HttpFormPoster;
import com.dalromex.callsapp.settings.SettingsManager;
import com.jalvatra.config.AccountInfo;
import com.jalvatra.util.Logger;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SipServersManager
{
	/**
	 * parseServers clears and refills this list, and clearServers empties it.
	 */
	private static ArrayList servers = new ArrayList();
	/**
	 * ServerListCallback sets this from the fetch result; it stays null until a fetch completes.
	 */
	Boolean serversAvailable;

    private Context context;
    /**
     * Counts fetch requests since the last checkServerChange, which resets it to 0.
     */
    private int serverCounter = 0;
	
    public SipServersManager(Context context)
    {
        this.context = context;
        this.serverCounter = 0;
    }
	
	private synchronized void startServerFetch()
	{
		serverCounter++;
		// A fetch starts when the list is empty or after more than 10 requests; with a filled
		// list, the 11th call since the last reset starts one.
		if (servers.size() == 0 || serverCounter > 10 || serverCounter == 0)
		{
			BooleanCallback callback = new ServerListCallback(this);
			Logger.debug("SipServersManager: thread start");
			CallbackThread ct = new FetchServersTask(this);
			// The callback is set before start so the thread has somewhere to report its result.
			ct.setCallback(callback);
			ct.start();
		}
	}

	/**
	 * Always returns 0. From a push it parses the cached file on the calling thread, with no
	 * network use; otherwise it may start a background fetch.
	 */
	public int init(Boolean fromPush) 
	{
		Logger.info("SipServersManager called init(), serverCounter: " + this.serverCounter);
				
		if(fromPush)
		{
			String response = this.loadServersFromFile();
	
			try 
			{
				this.parseServers(response);
			} 
			catch (JSONException e) 
			{
				Logger.info("SipServersManager: problem parsing servers for push", e);
			}
		}
		else
		{
			this.startServerFetch();
		}

		return 0;
	}
	
	/**
	 * Compares the server chosen for the account's display name with the stored one, and an empty
	 * choice changes nothing. If they differ, the new server is saved under
	 * settings_key_sip_server, then the app unregisters and registers its screen receiver again.
	 */
	final synchronized void checkServerChange()
	{
		Logger.debug("SipServersManager: check for server change");
		AccountInfo vippieSettings = VippieApplication.getSettings();
		SettingsManager settings = VippieApplication.getSettings().getSettingsStore();
		
		String oldServer = vippieSettings.getSipServer();
		
		String server = SipServersManager.getServerForNumber(vippieSettings.getDisplayName());
		
		Logger.debug("SipServersManager: server old: " + oldServer + "new: " + server);

		if(!server.equals(""))
		{
			if(!oldServer.equals(server))
			{
				Logger.debug("SipServersManager: server changed, will reregister, old: " + oldServer + "new: " + server);
				settings.getSetting("settings_key_sip_server").setStringValue(server);
				settings.save();				
				VippieApplication.unregisterNow();
				VippieApplication.registerScreenReceiver();
			}
		}
		
		this.serverCounter = 0;
	}
	
	/**
	 * Returns the DNS of the entry with the longest prefix that starts the number. Returns "" if
	 * automatic server choice is off, the number is null or empty, or nothing matches. Example:
	 * entries "55"->a and "5511"->b give b for "551199". When two prefixes are the same length,
	 * the earlier entry wins, because only a strictly longer prefix replaces it.
	 */
	public static String getServerForNumber(String number)
	{
		AccountInfo settings = VippieApplication.getSettings();
		
		if (settings.isDisableAutoServer())
		{
			return "";
		}

		ServerEntry theServer = null;
		
		if(number != null && number.length() > 0)
		{								
			int longestMatch = 0;
			for(int i = 0; i < servers.size(); i++)
			{
				if(number.startsWith(((ServerEntry)servers.get(i)).getPrefix()))
				{									
					if(longestMatch < ((ServerEntry)servers.get(i)).getPrefix().length())
					{						
						theServer = (ServerEntry)servers.get(i);    						    				
						longestMatch = ((ServerEntry)servers.get(i)).getPrefix().length();
					}
				}
			}
			
			if (theServer != null)
			{
				return theServer.getDns();
			}
		}
		
		return "";
	}
	
	/**
	 * Runs on the fetch thread. A network error returns false and leaves the cache alone. A
	 * response shorter than 10 characters is replaced by the cached file. The response is saved
	 * only after it parses, so one that fails to parse does not overwrite the cache.
	 */
	final boolean loadServersFromWeb()
	{

		Logger.info("SipServersManager: reading servers from webserver");

		HttpFormPoster poster = new HttpFormPoster();
		String response;
		
		try
		{
			response = poster.post(null, "https://api.provider.example/balancing.ashx", null);
			Logger.debug("response: " + response);
		}
		catch(Exception e)
		{
			Logger.debug(e);
			return false;
		}
		
		if (response.length() < 10)
		{
			response = this.loadServersFromFile();
		}

		try
		{
			this.parseServers(response);
		}
		catch(JSONException e)
		{		
			e.printStackTrace();
			return false;
		}
		
		this.saveServersToFile(response);
		
		Logger.info("SipServersManager: reading servers from webserver done");
		
		return true;

	}
	
	/**
	 * If the object or its servers array cannot be parsed, the exception is thrown before the list
	 * is cleared, so the list stays as it was. A bad individual entry leaves the list partly
	 * filled.
	 */
	private void parseServers(String response) throws JSONException
	{
		JSONObject jSonResponse = new JSONObject(response);
		JSONArray jServers = jSonResponse.getJSONArray("servers");
		String prefix, dns;
		
		servers.clear();
		
		for(int i = 0; i < jServers.length(); i++)
		{
			prefix = jServers.getJSONObject(i).getString("prefix");
			dns = jServers.getJSONObject(i).getString("dns");
			servers.add(new ServerEntry(this, prefix, dns));
		}
	}
	
	/**
	 * Always returns 0; write failures are only printed.
	 */
	private int saveServersToFile(String response)
	{
		
		try 
		{
			FileOutputStream fos = this.context.openFileOutput("vservlist", Context.MODE_PRIVATE);
			fos.write(response.getBytes());
			
			fos.close();
		}
		catch(FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		
			
		return 0;
	}
	
	private String loadServersFromFile()
	{
		char[] buffer;
		String response = "";
		try 
		{
			FileInputStream fis = context.openFileInput("vservlist");
			InputStreamReader reader = new InputStreamReader(fis);
			// A single read fills at most available() characters; a missing file leaves the result
			// empty.
			buffer = new char[fis.available()];
			reader.read(buffer);
			response = new String(buffer);
			reader.close();
			fis.close();
		}	
		catch(FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		
		return response;
	}
	
	/**
	 * Empties the shared list, so the next startServerFetch starts a fetch.
	 */
	public static void clearServers()
	{
		SipServersManager.servers.clear();
	}
}
