/*
 * Keeps a registry of application settings keyed by name, seeds each one with a default, then
 * restores saved values from a private key=value file. On a first run, when that file is absent,
 * values come from the default SharedPreferences and are written straight out to the file. Callers
 * read entries through getSetting, change them through type-checked setters, and call save to
 * write the whole registry back; resetAll changes memory only. Preference import and export touch
 * only persistent entries, while the file holds every entry.
 */
package com.dalromex.callsapp.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.util.DeviceInfo;
import com.jalvatra.config.Transports;
import com.jalvatra.util.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Settings manager.
 * 
 */
public final class SettingsManager
{
  /**
   * Opens the settings file for reading and writing, and is used to look up the default ringtones.
   */
  private Context context = null;
  /**
   * Raw map from key string to Setting; each put uses the Setting's own key, so lookups, stored
   * lines and preference keys all agree.
   */
  private Map settings = null;
  /**
   * Name of the private file in the context's files directory that holds one key=value line per
   * setting.
   */
  private String fileName;
  
  
  /**
   * Creates settings manager.
   * Registers defaults and loads stored values.
   * 
   * @param c application context
   */
  public SettingsManager(final Context c,String fileName)
  {
    this.context = c;
    this.fileName = fileName;
    this.settings = new HashMap();
    
    // The trailing (byte) 0 selects the persistent string overload. A plain two-string call makes
    // a non-persistent string, a key alone makes a non-persistent int 0, and a key plus a byte
    // makes a non-persistent boolean false.
    settings.put("settings_key_user_name", new Setting("settings_key_user_name", "", (byte) 0));
    settings.put("settings_key_password", new Setting("settings_key_password", "", (byte) 0));
    settings.put("settings_key_msisdn", new Setting("settings_key_msisdn", "", (byte) 0));
    // Non-persistent, so this value is kept in the file but skipped by preference import and
    // export.
    settings.put("settings_key_sip_instance", new Setting("settings_key_sip_instance", ""));
    settings.put("settings_key_reg_id", new Setting("settings_key_reg_id"));
    settings.put("settings_key_country_code", new Setting("settings_key_country_code", "", (byte) 0));
    
    settings.put("settings_key_display_name", new Setting("settings_key_display_name", "", (byte) 0));
      
    settings.put("settings_key_sip_server", new Setting("settings_key_sip_server", "voip.example", (byte) 0));
    settings.put("settings_disable_auto_server", new Setting("settings_disable_auto_server", false));
    // Declared TYPE_STRING with an int default, so the port is stored as the text "5060" and must
    // be changed with setString; setInt on this key returns false.
    settings.put("settings_key_sip_port", new Setting("settings_key_sip_port", Setting.TYPE_STRING, 5060));
    settings.put("settings_key_sip_tunnel_port", new Setting("settings_key_sip_tunnel_port", Setting.TYPE_STRING, 1305));
    settings.put("settings_key_sip_tunnel_remote_port", new Setting("settings_key_sip_tunnel_remote_port", Setting.TYPE_STRING, 6060));
    settings.put("settings_key_sip_tunnel_local_id", new Setting("settings_key_sip_tunnel_local_id", "voip.example", (byte) 0));
    settings.put("settings_key_sip_tunnel_remote_ip", new Setting("settings_key_sip_tunnel_remote_ip", "voip.example", (byte) 0));
    settings.put("settings_key_tunnel_ids", new Setting("settings_key_tunnel_ids", "", (byte) 0));
    settings.put("settings_key_tunnel_use_next", new Setting("settings_key_tunnel_use_next", false));
    // A true TYPE_INT entry, so setInt succeeds here and loadFromPreferences reads it with getInt.
    settings.put("settings_key_tunnel_current", new Setting("settings_key_tunnel_current", Setting.TYPE_INT, 0));
    settings.put("settings_key_complex_connection_info", new Setting("settings_key_complex_connection_info", "", (byte) 0));
    settings.put("settings_key_vsl_last_successfull_con", new Setting("settings_key_vsl_last_successfull_con", "", (byte) 0));
    
    settings.put("settings_key_sip_presence", new Setting("settings_key_sip_presence",Setting.TYPE_STRING, 2));
    settings.put("settings_key_sip_presence_status", new Setting("settings_key_sip_presence_status", "", (byte) 0));
    settings.put("settings_key_sip_presence_publish_method", new Setting("settings_key_sip_presence_publish_method",Setting.TYPE_STRING, 2));
     
    settings.put("settings_key_auth_user_name", new Setting("settings_key_auth_user_name", "", (byte) 0));
    settings.put("settings_key_outbound_proxy", new Setting("settings_key_outbound_proxy", "", (byte) 0));
    
    settings.put("settings_key_stun_mode", new Setting("settings_key_stun_mode", Setting.TYPE_STRING, 1));
    settings.put("settings_key_stun_server", new Setting("settings_key_stun_server", "", (byte) 0));
    settings.put("settings_key_enabled_ice", new Setting("settings_key_enabled_ice", true));
    settings.put("settings_key_enabled_turn", new Setting("settings_key_enabled_turn", false));
    settings.put("settings_key_turn_server", new Setting("settings_key_turn_server", "", (byte) 0));
    settings.put("settings_key_turn_realm", new Setting("settings_key_turn_realm", "", (byte) 0));
    settings.put("settings_key_turn_username", new Setting("settings_key_turn_username", "", (byte) 0));
    settings.put("settings_key_turn_password", new Setting("settings_key_turn_password", "", (byte) 0));
    settings.put("settings_key_allow_contact_rewrite", new Setting("settings_key_allow_contact_rewrite", false));
     
    settings.put("settings_key_xmpp_user_name", new Setting("settings_key_xmpp_user_name", "", (byte) 0));
    settings.put("settings_key_xmpp_password", new Setting("settings_key_xmpp_password", "", (byte) 0));
    settings.put("settings_key_xmpp_server_list", new Setting("settings_key_xmpp_server_list", "gmail.com", (byte) 0));
    settings.put("settings_key_xmpp_server", new Setting("settings_key_xmpp_server", "", (byte) 0));
    settings.put("settings_key_xmpp_port", new Setting("settings_key_xmpp_port", Setting.TYPE_STRING, 5222));
    settings.put("settings_key_xmpp_service", new Setting("settings_key_xmpp_service", "", (byte) 0));
    settings.put("settings_key_xmpp_register_on_startup", new Setting("settings_key_xmpp_register_on_startup", true));
    settings.put("settings_key_xmpp_presence", new Setting("settings_key_xmpp_presence",Setting.TYPE_STRING, 2));
    settings.put("settings_key_xmpp_presence_status", new Setting("settings_key_xmpp_presence_status", "", (byte) 0));
     
    settings.put("settings_key_default_call", new Setting("settings_key_default_call",Setting.TYPE_STRING, 0));

    settings.put("settings_key_video_front_camera", new Setting("settings_key_video_front_camera", true));
    settings.put("settings_key_video_tablet_fix", new Setting("settings_key_video_tablet_fix", false));
    settings.put("settings_key_video_preview_horizontal_flip_fix", new Setting("settings_key_video_preview_horizontal_flip_fix", false));
    settings.put("settings_key_video_bps", new Setting("settings_key_video_bps",Setting.TYPE_STRING, 192000));
    settings.put("settings_key_video_res", new Setting("settings_key_video_res",Setting.TYPE_STRING, 3));
    settings.put("settings_key_video_fps", new Setting("settings_key_video_fps",Setting.TYPE_STRING, 10));
    
    // The default is the device's current default ringtone URI, or null when none is set; it is
    // resolved once, at construction.
    settings.put("settings_key_ringtone", new Setting("settings_key_ringtone", getDefaultRingtone(context), (byte) 0));
    settings.put("settings_sms_key_ringtone", new Setting("settings_sms_key_ringtone", getDefaultSmsRingtone(context), (byte) 0));
    settings.put("settings_key_keytones", new Setting("settings_key_keytones", true));
    settings.put("settings_key_vibration", new Setting("settings_key_vibration", true));
    settings.put("settings_key_bluetooth", new Setting("settings_key_bluetooth", false));
    settings.put("settings_key_ec", new Setting("settings_key_ec", true));
    settings.put("settings_key_voice", new Setting("settings_key_voice", "", (byte) 0));
    settings.put("settings_key_transport", new Setting("settings_key_transport", DEFAULT_TRANSPORT, (byte) 0));
    settings.put("settings_key_call_security_mode", new Setting("settings_key_call_security_mode", "0", (byte) 0));
    settings.put("settings_key_message_type", new Setting("settings_key_message_type", Setting.TYPE_STRING, 0));
    settings.put("settings_key_native_call_mode", new Setting("settings_key_native_call_mode", Setting.TYPE_STRING, 0));
    settings.put("settings_key_service_auto_start", new Setting("settings_key_service_auto_start", true));

    settings.put("settings_key_G729", new Setting("settings_key_G729", true));
    settings.put("settings_key_G722_16000", new Setting("settings_key_G722_16000", true));
    settings.put("settings_key_PCMU_8000", new Setting("settings_key_PCMU_8000", true));
    settings.put("settings_key_PCMA_8000", new Setting("settings_key_PCMA_8000", true));
    settings.put("settings_key_SILK_8000", new Setting("settings_key_SILK_8000", true));
    settings.put("settings_key_SILK_12000", new Setting("settings_key_SILK_12000", false));
    settings.put("settings_key_SILK_16000", new Setting("settings_key_SILK_16000", false));
    settings.put("settings_key_SILK_24000", new Setting("settings_key_SILK_24000", false));
    settings.put("settings_key_GSM_8000", new Setting("settings_key_GSM_8000", true));
    settings.put("settings_key_AMR_8000_1", new Setting("settings_key_AMR_8000_1", true));
    settings.put("settings_key_AMR_WB_16000_1", new Setting("settings_key_AMR_WB_16000_1", false));
    settings.put("settings_key_speex_16000", new Setting("settings_key_speex_16000", false));
    settings.put("settings_key_speex_8000", new Setting("settings_key_speex_8000", true));
    settings.put("settings_key_iLBC_8000", new Setting("settings_key_iLBC_8000", false));
  
    settings.put("settings_key_H264_116", new Setting("settings_key_H264_116", true));
    settings.put("settings_key_H264_117", new Setting("settings_key_H264_117", false));
    settings.put("settings_key_H263_1998_115", new Setting("settings_key_H263_1998_115", false));
    settings.put("settings_key_H263_34", new Setting("settings_key_H263_34", false));
    
    settings.put("settings_key_activation_code", new Setting("settings_key_activation_code", "", (byte) 0));
    settings.put("settings_key_sms_activation_code", new Setting("settings_key_sms_activation_code", "", (byte) 0));
    settings.put("settings_key_sms_activation_code_is_read", new Setting("settings_key_sms_activation_code_is_read", true));
    settings.put("settings_key_operator_code", new Setting("settings_key_operator_code", "", (byte) 0));
    settings.put("settings_key_activation_timestamp", new Setting("settings_key_activation_timestamp", "0", (byte) 0));
    settings.put("settings_key_activation_prefix_url", new Setting("settings_key_activation_prefix_url", "", (byte) 0));
    settings.put("settings_key_activation_prefix_url_backup", new Setting("settings_key_activation_prefix_url_backup", "", (byte) 0));

    settings.put("settings_key_dtmf_mode", new Setting("settings_key_dtmf_mode", Setting.TYPE_STRING, 0));
    settings.put("settings_key_native_calllog", new Setting("settings_key_native_calllog", true));
    settings.put("settings_key_was_registered", new Setting("settings_key_was_registered", (byte) 0));
    settings.put("settings_key_first_run", new Setting("settings_key_first_run", true));
    settings.put("settings_key_first_payment", new Setting("settings_key_first_payment", true));
    
    settings.put("settings_key_last_activated_username", new Setting("settings_key_last_activated_username", "settings_key_last_activated_username", (byte) 0));
    
    settings.put("settings_key_advertisement_url", new Setting("settings_key_advertisement_url", "", (byte) 0));
    settings.put("settings_key_balance_url", new Setting("settings_key_balance_url", DEFAULT_BALANCE_URL, (byte) 0));
    settings.put("settings_key_log_sender_email", new Setting("settings_key_log_sender_email", ""));
    // DEFAULT_REGISTRED is a Boolean, so it unboxes into the persistent boolean overload rather
    // than the byte one.
    settings.put("settings_key_registered", new Setting("settings_key_registered", DEFAULT_REGISTRED));
    settings.put("first_avatar_check", new Setting("first_avatar_check", DEFAULT_FIRST_AVATAR_CHECK));

    settings.put("own_msisdn_prefix", new Setting("own_msisdn_prefix", "", (byte) 0));
    settings.put("settings_key_callthru_enabled", new Setting("settings_key_callthru_enabled", true));
    settings.put("settings_key_callthru_number", new Setting("settings_key_callthru_number", "", (byte) 0));
    settings.put("my_profile_alc", new Setting("my_profile_alc", "", (byte) 0));
    settings.put("settings_key_auto_answer_audio", new Setting("settings_key_auto_answer_audio", false));
    settings.put("settings_key_auto_answer_video", new Setting("settings_key_auto_answer_video", false));
    
    settings.put("settings_key_status_bar_custom_text", new Setting("settings_key_status_bar_custom_text", "", (byte) 0));
    
    settings.put("settings_voicemail_attachment_email", new Setting("settings_voicemail_attachment_email", "", (byte) 0));
    
    settings.put("settings_key_facebook_token", new Setting("settings_key_facebook_token", ""));
    settings.put("settings_key_facebook_expires", new Setting("settings_key_facebook_expires"));
    settings.put("settings_key_was_sms_send", new Setting("settings_key_was_sms_send", (byte) 0));
    settings.put("settings_key_push_notifications", new Setting("settings_key_push_notifications", true));
    settings.put("settings_key_pop_up_notifications", new Setting("settings_key_pop_up_notifications", true));
    settings.put("my_profile_av_first_check", new Setting("my_profile_av_first_check", false));
    settings.put("settings_key_push_reg_id", new Setting("settings_key_push_reg_id", "", (byte) 0));
    settings.put("last_contacts_verify", new Setting("last_contacts_verify", "", (byte) 0));
    settings.put("settings_key_activation_code_md5", new Setting("settings_key_activation_code_md5", "", (byte) 0));
    // The default -1 is held as the text "-1" and parses back through getDefaultInt.
    settings.put("settings_key_activation_code_mode", new Setting("settings_key_activation_code_mode", Setting.TYPE_INT, -1));
    
    settings.put("settings_key_registration_username", new Setting("settings_key_registration_username", "", (byte) 0));
    settings.put("settings_key_registration_country", new Setting("settings_key_registration_country", "", (byte) 0));
    
    settings.put("settings_use_vippie_ringtone", new Setting("settings_use_vippie_ringtone", true));
    settings.put("settings_use_vippie_sms_ring", new Setting("settings_use_vippie_sms_ring", true));
    settings.put("settings_voicemail_attachment_email_checked", new Setting("settings_voicemail_attachment_email_checked", false));
    
    settings.put("my_profile_email", new Setting("my_profile_email", "", (byte) 0));
    
    
    
    // Runs after every default is registered, so stored lines override only known keys, and
    // unknown keys are logged and dropped.
    loadFromFile();
  }

  /**
   * Saves settings.
   */
  public void save()
  {
    // Writes the whole registry, non-persistent entries included, to the file; SharedPreferences
    // are not touched.
    saveToFile();
  }


  /**
   * Reset all setings to their default value.
   */
  public void resetAll()
  {
    // Only current values change, and nothing is written until save is called, so a reset without
    // save is lost at the next construction.
    Iterator i = settings.values().iterator();
    while(i.hasNext())
    {
      Setting set = (Setting)i.next();
      set.resetToDefault();
    }
  }
  

  public Setting getSetting(final String key)
  {
    // Returns null for a key that was never registered, so callers must check before use.
    return (Setting)settings.get(key);
  }
  
  /**
   * Sets settings string value.
   * @param key setting key
   * @param val setting value to set
   * @return true if property was successfully changed, otherwise false
   */
  public boolean setString(final String key, final String val)
  {
    Setting set = (Setting)settings.get(key);
    // An unknown key and a type mismatch both return false and change nothing; for example,
    // setString on the boolean settings_key_vibration is rejected.
    if((set != null)&&(set.getType() == Setting.TYPE_STRING))
    {
      set.setStringValue(val);
      return true;
    }
    else
    {
      return false;
    }
  }

  
  /**
   * Sets settings int value.
   * @param key setting key
   * @param val setting value to set
   * @return true if property was successfully changed, otherwise false
   */
  public boolean setInt(final String key, final int val)
  {
    Setting set = (Setting)settings.get(key);
    // For example, setInt("settings_key_tunnel_current", 2) stores "2" and returns true, while
    // settings_key_video_fps is TYPE_STRING and returns false.
    if((set != null)&&(set.getType() == Setting.TYPE_INT))
    {
      set.setIntValue(val);
      return true;
    }
    else
    {
      return false;
    }
  }

  
  /**
   * Sets settings boolean value.
   * @param key setting key
   * @param val setting value to set
   * @return true if property was successfully changed, otherwise false
   */
  public boolean setBoolean(final String key, final boolean val)
  {
    Setting set = (Setting)settings.get(key);
    // Stores the text "true" or "false"; int and string settings are left unchanged and false is
    // returned.
    if((set != null)&&(set.getType() == Setting.TYPE_BOOLEAN))
    {
      set.setBooleanValue(val);
      return true;
    }
    else
    {
      return false;
    }
  }

    
  /**
   * Loads settings from Shared Preferences
   * @param p preferences to load from
   */
  public void loadFromPreferences(SharedPreferences p)
  {
    Iterator i = settings.values().iterator();
    while(i.hasNext())
    {
      Setting set = (Setting)i.next();
      // Non-persistent entries keep their in-memory value, so tokens and ids held only in memory
      // are never read from preferences.
      if(set.isPersistent())
      {
        switch(set.getType())
        {
          // Each typed getter falls back to the registered default, so a key absent from the
          // preferences is reset to its default rather than keeping its current value.
          case Setting.TYPE_STRING: set.setStringValue(p.getString(set.getKey(), set.getDefaultValue())); break;
          case Setting.TYPE_BOOLEAN: set.setBooleanValue(p.getBoolean(set.getKey(), set.getDefaultBoolean())); break;
          // getDefaultInt parses the default string first, so every TYPE_INT entry needs an
          // integer default or this throws NumberFormatException.
          case Setting.TYPE_INT: set.setIntValue(p.getInt(set.getKey(), set.getDefaultInt())); break;
        }
      }
    }
  }
  
  
  /**
   * Saves persistent settings to Shared Preferences
   * @param p preferences to save to
   */  
  public void saveToPreferences(SharedPreferences p)
  {
    Collection coll = settings.values();
    SharedPreferences.Editor e = p.edit();
    Iterator i = coll.iterator();
    while(i.hasNext())
    {
      Setting set = (Setting)i.next();
      // Uses the same persistent filter as loading, so the two methods round-trip the same set of
      // keys.
      if(set.isPersistent())
      {
        switch(set.getType())
        {
          case Setting.TYPE_STRING: e.putString(set.getKey(), set.getStringValue()); break;
          case Setting.TYPE_BOOLEAN: e.putBoolean(set.getKey(), set.getBooleanValue()); break;
          // getIntValue parses the current text, so an int setting holding non-numeric text read
          // from the file throws NumberFormatException here, before commit.
          case Setting.TYPE_INT: e.putInt(set.getKey(), set.getIntValue()); break;
        }
      }
    }
    // commit applies all the puts in one synchronous write.
    e.commit();
  }
  

  /**
   * Load settings from file.
   */
  private void loadFromFile()
  {
    DataInputStream in = null;
    try
    {
      try
      {
        in = new DataInputStream(new BufferedInputStream(context.openFileInput(fileName)));
        String line;
        // DataInputStream.readLine turns each byte into one char and ends a line at \n, \r or
        // \r\n, so multi-byte UTF-8 text arrives split across several chars.
        while((line = in.readLine()) != null)
        {
          // Lines are UTF-8; a line that is not, saved a byte a character before, stays as read.
          String text = new String(line.getBytes("ISO-8859-1"), "UTF-8");
          // Encoding as ISO-8859-1 maps each char back to its original byte, so a two-byte "é"
          // read as two chars decodes back to one "é". A U+FFFD in the result marks bytes that are
          // not valid UTF-8, and the raw line is kept instead.
          if(text.indexOf('\uFFFD') < 0)
          {
            line = text;
          }
          int sep = line.indexOf('=');
          // sep > 0 skips blank lines, lines without '=' and lines that start with '='. Only the
          // first '=' splits, so "a=b=c" gives the key "a" and the value "b=c".
          if(sep > 0)
          {
            String key = line.substring(0, sep);
            String val = line.substring(sep + 1);
            Setting set = (Setting)settings.get(key);
            if(set != null)
            {
              // Values are stored as text whatever the type, because every Setting keeps strings;
              // the typed getters parse them later.
              set.setStringValue(val);
            }
            else
            {
              Logger.warn("Unknow setting: " + key);
            }
          }
        }
      }
      catch(FileNotFoundException fnfe)
      {
        
        /**
         * load shared settings to storage
         */
        Logger.info("Loading settings for shared preferences");
        // Reads the application context's default SharedPreferences, then writes the file at once
        // so later starts take the file path.
        loadFromPreferences(PreferenceManager.getDefaultSharedPreferences(VippieApplication.getAppContext()));
        saveToFile();

      }
      catch(Exception e)
      {
        // Any other read error is only logged; entries read before it keep their loaded values and
        // the rest keep their defaults.
        Logger.error(e);
      }
    }
    finally
    {
      try
      {
        if(in != null)
        {
          // Closing in finally releases the file on both the success and the error path; a failure
          // to close is only logged.
          in.close();
          in = null;
        }
      }
      catch (Exception e)
      {
        Logger.error(e);
      }
    }
  }

  
  /**
   * Persists settings to file.
   */
  private void saveToFile()
  {
    DataOutputStream out = null;
    try
    {
      try
      {
        // MODE_PRIVATE replaces any existing file, so every save rewrites the full set of lines.
        out = new DataOutputStream(new BufferedOutputStream(context.openFileOutput(fileName, Context.MODE_PRIVATE)));
        Collection coll = settings.values();
        Iterator i = coll.iterator();
        while(i.hasNext())
        {
          Setting set = (Setting)i.next();
          // Writes each entry, persistent or not, as key=value plus a newline in UTF-8; line order
          // follows HashMap iteration and is not fixed.
          out.write((set.getKey() + "=" + set.getStringValue() + "\n").getBytes("UTF-8"));
        }
      }
      catch(Exception e)
      {
        // A write error is only logged, and save returns normally.
        Logger.error(e);
      }
    }
    finally
    {
      try
      {
        if(out != null)
        {
          // close flushes the buffered stream, so bytes written above may reach the file only at
          // this point.
          out.close();
          out = null;
        }
      }
      catch (Exception e)
      {
        Logger.error(e);
      }
    }
  }
  
  static String getDefaultRingtone(Context c)
  {
    // getActualDefaultRingtoneUri returns null when no default ringtone is set, and that null
    // becomes the setting's default value.
    Uri uri = RingtoneManager.getActualDefaultRingtoneUri(c, RingtoneManager.TYPE_RINGTONE);
    return  (uri == null) ? null :uri.toString();
  }
  
  static String getDefaultSmsRingtone(Context c)
  {
    // Same lookup for the notification sound, which becomes the default for the SMS ringtone
    // setting.
    Uri uri = RingtoneManager.getActualDefaultRingtoneUri(c, RingtoneManager.TYPE_NOTIFICATION);
    return  (uri == null) ? null :uri.toString();

  }
  
    /**
     * Static, so it is computed at class initialization, before any constructor runs, and it
     * serves as the transport setting's default.
     */
    public static final String DEFAULT_TRANSPORT = Transports.transportCode("TLS");
  public static final String DEFAULT_BALANCE_URL = DeviceInfo.BALANCE_URL;
  public static final Boolean DEFAULT_REGISTRED = false;
  public static final Boolean DEFAULT_FIRST_AVATAR_CHECK = true;
  
  
}
