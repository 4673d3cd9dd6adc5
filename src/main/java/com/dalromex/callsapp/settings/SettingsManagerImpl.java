/*
 * Exposes the app's persisted settings through the SettingsHost interface by reading and writing
 * named entries in one SettingsManager store called "vippie_settings". A single lazily created
 * instance, built from the application context, is shared by callers until clearInstance drops it.
 * Most getters look up one key and fall back to a built-in default when the lookup or conversion
 * fails, either by catching any exception or by checking for a null Setting. Setters write one key
 * and save the store only when the store accepts the write. Several values are derived rather than
 * stored: video size from the push-notification flag, camera mode and echo-cancellation level from
 * booleans, and the TLS code from the Transports table.
 */
package com.dalromex.callsapp.settings;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.service.xmpp.XmppAccountConfig;
import com.dalromex.callsapp.util.DeviceInfo;
import com.jalvatra.config.Transports;
import com.jalvatra.config.VideoSize;
import com.jalvatra.util.Logger;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Locale;

public class SettingsManagerImpl implements SettingsHost {

	/**
	 * Context used for the default-ringtone fallbacks; getStorageDir takes its own context
	 * parameter, which shadows this field.
	 */
	private Context context;
	/**
	 * Backing key/value store; every getter and setter in this class goes through it, and
	 * getSettingsStore hands it out directly.
	 */
	private SettingsManager store;
	private static SettingsManagerImpl instance = null;
	
	private SettingsManagerImpl (Context context) {
        this.context = context;
        // Each new instance creates its own store object, so an instance built after clearInstance
        // does not share this one.
        store = new SettingsManager(context, "vippie_settings");
    }

    public static SettingsManagerImpl getInstance() {
        // Creation and reads of the shared instance are guarded by the class lock, so concurrent
        // first calls produce one object.
        synchronized (SettingsManagerImpl.class) {
            if (instance == null)
                instance = new SettingsManagerImpl(VippieApplication.getAppContext());
            return instance;
        }
    }

    /**
     * After this, the next getInstance call builds a fresh instance with a new store object;
     * callers holding the old reference keep using the old one.
     */
    public static void clearInstance() {
        synchronized (SettingsManagerImpl.class) {
            instance = null;
        }
    }
    
    /**
     * Get the login for the SIP account
     */
    @Override
    public final String getUserName() {
    	String value = "";
    	if (!value.equals("")) {
    		return value;
    	}
    	
    	try {
    		// Any failure, such as a missing setting or a non-string value, is swallowed and the
    		// empty default is returned; most getters below follow this pattern with their own
    		// defaults.
    		value = store.getSetting("settings_key_user_name").getStringValue();
    	} catch (Exception e) {
    	}  
    	return value;
    }
    
    /**
     * Get the password for the SIP account
     */
    @Override
    public final String getPassword() {
    	String value = "";
    	if (!value.equals("")) {
    		return value;
    	}
    	
    	try {
    		value = store.getSetting("settings_key_password").getStringValue();
    	} catch (Exception e) {
    	}  
    	return value;
    }
    
    /**
     * Get the display name for the SIP account
     */
    @Override
    public final String getDisplayName() {
    	String value = "";
    	
    	try {
    		value = store.getSetting("settings_key_display_name").getStringValue();
    	} catch (Exception e) {
    	}  
    	return value;
    	
    }
    
    /**
     * Get the SIP server (aka domain)
     */
    @Override
    public final String getSipServer() {
		String value = "sip.example";

		try {
			value = store.getSetting("settings_key_sip_server").getStringValue();
		} catch (Exception e) {
		}

		return value;
    }
    
    /**
     * Get the SIP port number for connecting to the server (aka domain)
     */
    @Override
    public final int getSipPort() {
		int intValue = 5060;

		try {
			intValue = store.getSetting("settings_key_sip_port").getIntValue();
		} catch (Exception e) {
		}

		return intValue;
    }
    
    @Override
    public final String getSipPresenceStatus() {
    	String value = "";
    	
    	try {
			// Values are stored URL-encoded and decoded here, so a stored "In+a+call" comes back
			// as "In a call"; if the key is missing or decoding fails, the empty string is
			// returned.
			value = URLDecoder.decode(store.getSetting("settings_key_sip_presence_status").getStringValue(),"UTF-8");
    	} catch (Exception e) {
    	}  
    	return value;    	
    }
    
    @Override
    public final void setSipPresenceStatus(String value) {
    	try {
            // Encoding turns spaces into '+' and escapes other reserved characters, so the stored
            // value is what getSipPresenceStatus decodes.
            value = URLEncoder.encode(value, "UTF-8");
            // The store is saved only when setString reports success; otherwise the change is just
            // logged as not stored.
            if (store.setString("settings_key_sip_presence_status", value)) {
            	store.save();
            	Logger.info("Stored sip-presence");
            }
            else {
            	Logger.warn("Couldn't store sip-presence");
            }
        }  
    	catch (UnsupportedEncodingException e) {
    		Logger.error("SettingsManagerImpl: error encoding presence " + value, e);
    	}
    }
    
    @Override
    public final boolean isPresencePublishEnabled() {
		// A missing setting counts as publish method 2, so publishing is on by default; unlike
		// most getters, the failure is logged.
		int publishMethod = 2;

		try {
			publishMethod = store.getSetting("settings_key_sip_presence_publish_method").getIntValue();
		} catch (Exception e) {
			Logger.logException(e);
		}

		// Only method 2 enables publishing; any other stored number, such as 1, returns false.
		return (publishMethod == 2);
    }
    
    /**
     * Get the username to use if username for authentication is different from
     * the one for the SIP account
     */
    @Override
    public final String getAuthUserName() {
    	String value = "";
    	
    	try {
    		value = store.getSetting("settings_key_auth_user_name").getStringValue();
    	} catch (Exception e) {
    	}
    	return value;    	
    }
    
    /**
     * Get the outbound proxy to use if VoIP server is located behind the proxy
     */
    @Override
    public final String getOutboundProxy() {
    	String value = "";
    	
    	try {
    		value = store.getSetting("settings_key_outbound_proxy").getStringValue();
    	} catch (Exception e) {
    	}    	
    	return value;    	
    }
    
    @Override
    public final String getStunServer() {
    	// Null-check style lookup: a missing key yields "" without relying on exception handling.
    	Setting setting = store.getSetting("settings_key_stun_server");
    	return (setting != null) ? setting.getStringValue() : "";
    }

    /**
     * Get email to send logs to
     */
    @Override
    public final String getLogSenderEmail() {    	
    	Setting setting = store.getSetting("settings_key_log_sender_email");
    	return (setting != null) ? setting.getStringValue() : "";    	
    }
    
    /**
     * Set email to send logs to
     */
    @Override
    public final void setLogSenderEmail(String email) {
    	// The email is saved and logged only when the store accepts it.
    	if (store.setString("settings_key_log_sender_email", email)) {
    		store.save();    		
    		Logger.info(String.format("LogSenderEmail changed to: %s", email));
    	}
    	else {
    		Logger.warn("Couldn't save LogSenderEmail value in settings");
    	}
    }
    
    /**
     * Determine whether TURN support is enabled
     */
    @Override
    public final boolean isTurnEnabled() {
		boolean boolValue = false;

		try {

			boolValue = store.getSetting("settings_key_enabled_turn").getBooleanValue();

		} catch (Exception e) {
		}

		return boolValue;
    }
    
    /**
     * Get the TURN server (aka domain) to use for TURN connections
     */
    @Override
    public final String getTurnServer() {
    	String value = "";
    	    	
    	try {
    		value = store.getSetting("settings_key_turn_server").getStringValue();
    	} catch (Exception e) {
    	}  
    	return value;
    }
    
    /**
     * Get the TURN realm to use for TURN connections
     */
    @Override
    public final String getTurnRealm() {
    	String value = "";
    	    	
    	try {
    		value = store.getSetting("settings_key_turn_realm").getStringValue();
    	} catch (Exception e) {
    	}  
    	return value;
    }
    
    /**
     * Get the TURN user name to use for TURN connections
     */
    @Override
    public final String getTurnUsername() {
    	String value = "";
    	
    	try {
    		value = store.getSetting("settings_key_turn_username").getStringValue();
    	} catch (Exception e) {
    	}  
    	return value;
    }
    
    /**
     * Get the TURN password to use for TURN connections
     */
    @Override
    public final String getTurnPassword() {
    	String value = "";
    	
    	try {
    		value = store.getSetting("settings_key_turn_password").getStringValue();
    	} catch (Exception e) {
    	}  
    	return value;
    }
    
    /**
     * Check whether contact rewrite is allowed
     */
    @Override
    public final boolean isContactRewriteEnabled() {
    	boolean value = false;
    	
    	try {
    		value = store.getSetting("settings_key_allow_contact_rewrite").getBooleanValue();
    	} catch (Exception e) {
    	}  
    	return value;
    }
    
    /**
     * Get the default call type
     */
    @Override
    public final int getDefaultCall() {
    	// Call type defaults to 0 when the setting is absent or unreadable.
    	int value = 0;   
    	
    	try {
    		value = store.getSetting("settings_key_default_call").getIntValue();
    	} catch (Exception e) {
    	}  

    	return value;
    }
    
    /**
     * Determine if call with front camera enabled
     */
    @Override
    public final int getVideoFrontCameraMode()
    {
    	boolean value = true;
    
    	try{
    		value = store.getSetting("settings_key_video_front_camera").getBooleanValue();
    	} catch (Exception e){
    		
    	};
    	
    	// The boolean is mapped to a mode number: true, including the default when the key is
    	// missing, gives 2, and false gives 1.
    	return (value ? 2 : 1);
    }
    
    /**
     * Determine if tablet video fix enabled
     */
    @Override
    public final boolean isVideoTabletFixEnabled()
    {
    	boolean value = false;
    
    	try{
    		value = store.getSetting("settings_key_video_tablet_fix").getBooleanValue();
    	} catch (Exception e){
    	};
    	
    	return value;
    }
    
    /**
     * Determine whether the horizontal flip fix for the video preview is enabled
     */
    @Override
    public final boolean isVideoPreviewFlipFixEnabled()
    {
    	boolean value = false;
    
    	try{
    		value = store.getSetting("settings_key_video_preview_horizontal_flip_fix").getBooleanValue();
    	} catch (Exception e){
    	};
    	
    	return value;
    }
    
    /**
     * Determine what bitrate setting to use for video streaming compression
     */
    @Override
    public final int getVideoBps()
    {
    	// Default bitrate of 192000 is used when no value is stored or it can't be read as an int.
    	int value = 192000; 
    	
    	try{
    		value = store.getSetting("settings_key_video_bps").getIntValue();
    	} catch (Exception e){
    		
    	}
    	return value;
    }
    
    /**
     * Determine what video resolution to use
     */
    @Override
    public final VideoSize getVideoSize()
    {
    	// The resolution is not stored; it follows the push-notification flag. With push on, mode
    	// is 4, which falls to the default case and gives 320x240; with push off, mode is 2,
    	// giving 176x144.
    	int mode = isPushNotificationsEnabled() ? 4 : 2;
    	int major;
    	int minor;
    	switch (mode) {
    		case 2:
    			major = 176;
    			minor = 144;
    			break;
    		default:
    			major = 320;
    			minor = 240;
    			break;
    	}
	    
	    return new VideoSize(major,minor);
    }
    
    @Override
    public final int getVideoFps()
    {
    	// Frame rate falls back to 10 when the setting is missing or unreadable.
    	int value = 10;
    	        
    	try{
    		value = store.getSetting("settings_key_video_fps").getIntValue();
    	} catch (Exception e){
    		
    	}
    	
    	return value;
    }
    
    @Override
    public final Uri getServerUri() {
    	String value = "";
    	
    	try{
    		// Reads the call ringtone key; if that read throws, the default ringtone from
    		// SettingsManager is used instead.
    		value = store.getSetting("settings_key_ringtone").getStringValue();
    	} catch (Exception e){
    		// The fallback applies only when the read throws; a stored empty string is not
    		// replaced and later becomes a null Uri.
    		value = SettingsManager.getDefaultRingtone(context);
    	};
    	
    	return parseUri(value);
    }
    
    @Override
    public final Uri getSupportUri() {
    	String value = "";
    	
    	try{
    		// Same pattern as getServerUri, but with the SMS ringtone key and the default SMS
    		// ringtone.
    		value = store.getSetting("settings_sms_key_ringtone").getStringValue();
    	} catch (Exception e){
    		value = SettingsManager.getDefaultSmsRingtone(context);
    	};
    	
    	return parseUri(value);
    }
    
    private static Uri parseUri(String value) {
    	// An empty string maps to null rather than an empty Uri, so callers must handle null.
    	return value.equals("") ? null : Uri.parse(value);
    }
    
    @Override
    public final boolean isKeytonesEnabled() {
    	boolean value = true;
    	    	
    	try{
    		value = store.getSetting("settings_key_keytones").getBooleanValue();
    	} catch (Exception e){
    	};
    	
    	return value;    	
    }
    
    @Override
    public final boolean isVibrationEnabled() {
    	boolean value = true;
    	    	
    	try{
    		value = store.getSetting("settings_key_vibration").getBooleanValue();
    	} catch (Exception e){
    	};
    	
    	return value;
    }
    
    @Override
    public final boolean isDialerEnabled() {
    	boolean value = false;
    	    	
    	try{
    		// This flag is read from the bluetooth key and defaults to false.
    		value = store.getSetting("settings_key_bluetooth").getBooleanValue();
    	} catch (Exception e){
    	};
    	
    	return value;
    }
    
    @Override
    public final int getEchoCancellationLevel() {    	
    	boolean value = true;
    	
    	try
    	{
    		value = store.getSetting("settings_key_ec").getBooleanValue();
    	} catch (Exception e){
    	}
    	
    	// Echo cancellation is stored as an on/off flag and converted to a level: on, also the
    	// default, gives 200, and off gives 0.
    	return (value ? 200 : 0);
    					
    }
    
    @Override
    public final int getTlsSetting() {
    	int value = 0;
    	
    	try
    	{
    		// Does not read the store: the TLS transport code is taken from the Transports table
    		// and parsed as an int, with 0 if parsing fails.
    		value = Integer.parseInt(Transports.transportCode("TLS"));
    	} catch (Exception e){
    	}
    	
    	return value;
    }
        
    @Override
    public final int getCallSecurityMode() {
    	int value = 0;
    	
    	try
    	{
    		value = store.getSetting("settings_key_call_security_mode").getIntValue(); 
    	} catch (Exception e){
    		// Any read failure resets the mode to 0, the same value as the initial default.
    		value = Integer.parseInt("0");
    	}
    				
    	return value;    	
    }
    
    @Override
    public final int getMessageType() {
    	int value = 0;
    	
    	try
    	{
    		value = store.getSetting("settings_key_message_type").getIntValue(); 
    	} catch (Exception e){
    	}
    	
    	return value;
    }
    
    @Override
    public final boolean isNativeCallLogEnabled() {
    	boolean value = true;
    	
    	try
    	{
    		value = store.getSetting("settings_key_native_calllog").getBooleanValue();
    	} catch (Exception e){
    	}
    	
    	return value;    	
    }
    
    @Override
    public final boolean isServiceAutoStart() {
    	boolean value = true;
    	    	
    	try
    	{
    		value = store.getSetting("settings_key_service_auto_start").getBooleanValue();
    	} catch (Exception e){
    	}
    	
    	return value;
    }
    
    @Override
    public final int getDtmfMode() {
    	int value = 0;
    	    	
    	try
    	{
    		value = store.getSetting("settings_key_dtmf_mode").getIntValue();
    	} catch (Exception e){
    	}
    	
    	return value;    	
    }
    
    // internal use
    @Override
    public final SettingsManager getSettingsStore() {
    	// Gives callers direct access to the backing store, so they can read or write keys this
    	// class does not wrap.
    	return store;
    }

	@Override
	public final XmppAccountConfig getXmppManager() {
    	// Unlike most getters here, none of these reads is guarded, so any failure while reading
    	// an XMPP key propagates to the caller.
    	String server= store.getSetting("settings_key_xmpp_server").getStringValue();
    	int port=store.getSetting("settings_key_xmpp_port").getIntValue();
    	String service= store.getSetting("settings_key_xmpp_service").getStringValue();
    	String userName=store.getSetting("settings_key_xmpp_user_name").getStringValue();
    	String password=store.getSetting("settings_key_xmpp_password").getStringValue();
    	boolean registerOnStartup =store.getSetting("settings_key_xmpp_register_on_startup").getBooleanValue();
    	int presence =store.getSetting("settings_key_xmpp_presence").getIntValue();
    	String presenceStatus= store.getSetting("settings_key_xmpp_presence_status").getStringValue();
    	 
    	// The third constructor argument is the fixed string "vippie", not a stored setting.
    	return new XmppAccountConfig(server, port, "vippie", service, userName, password, registerOnStartup, presence, presenceStatus);
    } 
    
    @Override
    public final boolean isRegistered() {
    	// Reads the was-registered key, the one markRegistered writes; isRegistered2 reads a
    	// different key.
    	Setting setting = store.getSetting("settings_key_was_registered");
    	return (setting != null) ? setting.getBooleanValue() : false;
    }
    
    @Override
    public final void markRegistered() {
    	// Only the true value is ever written here; the flag is saved only when the store accepts
    	// it.
    	if (store.setBoolean("settings_key_was_registered", true)) {
    		store.save();    		
    		Logger.info(String.format("wasRegistered changed to: %b", true));
    	}
    	else {
    		Logger.warn("Couldn't save wasRegistered value in settings");
    	}
    }

    /*
     * Obscure SettingsManager Specific Methods.
     */
    
	public final String getCallthruNumber() {
		Setting setting = store.getSetting("settings_key_callthru_number");
    	// Unlike the guarded getters, this reads with no fallback, so a missing setting is not
    	// turned into a default here.
    	return setting.getStringValue();
	}
	
	@Override
	public final File getStorageDir(Context context) {
		File zrtpFile = null;

		// SD card state is queried, but the result is not used
		Environment.getExternalStorageDirectory().canWrite();

		// Files go under the app's cache directory, and only if it is writable.
		File internal = context.getCacheDir();
		File vippieDirectory;

			// Can write to internal storage?
			if (internal.canWrite()) {
				// For example, a cache dir of /data/x/cache gives /data/x/cache/Vippie, created
				// with its parents if it does not exist.
				String path = internal.getAbsolutePath() + File.separator + "Vippie";
				vippieDirectory = new File(path);
				if (!vippieDirectory.exists()) {
					vippieDirectory.mkdirs();
					Logger.debug("SettingManagerImpl Create directory " + vippieDirectory.getAbsolutePath());
				}
			} else {
				vippieDirectory = null;
			}

		// Only if on app storage
		if (vippieDirectory != null) {
			// A "zrtp" subfolder is created inside the Vippie directory, giving
			// <cache>/Vippie/zrtp.
			String value = vippieDirectory.getAbsoluteFile()
					+ File.separator + "zrtp";
			zrtpFile = new File(value);
			zrtpFile.mkdirs();

		}

		// The result is <cache>/Vippie/zrtp/vippie.zid; when the cache dir is not writable,
		// zrtpFile is still null and java.io.File treats the null parent as absent, giving the
		// bare relative name "vippie.zid".
		return new File(zrtpFile, "vippie.zid");
	}
	
	@Override
	public final boolean isRegistered2() {
		// Reads the registered key, not the was-registered key used by isRegistered, and defaults
		// to SettingsManager.DEFAULT_REGISTRED.
		boolean boolValue = SettingsManager.DEFAULT_REGISTRED;

		try {
			boolValue = store.getSetting("settings_key_registered").getBooleanValue();
		} catch (Exception e) {
		}

		return boolValue;
	}
	
	@Override
	public final String getCountryCode() {
		String value = "";
		try {
			value = store.getSetting("settings_key_country_code").getStringValue();
		} catch (Exception e) {
		}
		return value;
	}

	@Override
	public final String getLanguage() {
		// Not stored: the language comes from the device's current default locale each time.
		return Locale.getDefault().getLanguage();
	}
	
	
	@Override
	public final boolean isFirstAvatarCheck() {
		// Starts from SettingsManager's default and keeps it if the key is missing or unreadable.
		boolean boolValue = SettingsManager.DEFAULT_FIRST_AVATAR_CHECK;

		try {
			boolValue = store.getSetting("first_avatar_check").getBooleanValue();
		} catch (Exception e) {
		}
		return boolValue;
	}

    @Override
    public final String getMyProfileAlc() {   
    	Setting setting = store.getSetting("my_profile_alc");
    	return (setting != null) ? setting.getStringValue() : "";    	
    }
    
    @Override
    public final void setMyProfileAlc(String value) {    	
    	// Saved only when setString succeeds, as with the other setters.
    	if(store.setString("my_profile_alc", value)) {
    		store.save();
    		Logger.info("Stored myprofile-alc");
    	}
    	else {
    		Logger.warn("Couldn't store myprofile-alc");
    	}
    }
    
    @Override
    public final void setVoicemailAttachmentEmail(String value) {    	
    	// Writes the same key that getVoicemailAttachmentEmail reads, saving only when the store
    	// accepts the value.
    	if(store.setString("settings_voicemail_attachment_email", value)) {
    		store.save();
    		Logger.info("Stored voicemail send email");
    	}
    	else {
    		Logger.warn("Couldn't store voicemail send email");
    	}
    }
    
    @Override
    public final String getVoicemailAttachmentEmail() {   
    	Setting setting = store.getSetting("settings_voicemail_attachment_email");
    	return (setting != null) ? setting.getStringValue() : "";
    }
    
    @Override
    public final Boolean isPushNotificationsEnabled() {
        Setting setting = store.getSetting("settings_key_push_notifications");
        // Enabled only when the stored flag is true and the SDK version is at least 8; a missing
        // key gives false. getVideoSize depends on this result.
        return (setting != null) ? setting.getBooleanValue() && (DeviceInfo.getSdkVersion() >= 8) : false;
    }
    
    @Override
    public final Boolean isPopUpNotificationsEnabled() {
        Setting setting = store.getSetting("settings_key_pop_up_notifications");
        return (setting != null) ? setting.getBooleanValue() : false;
    }

    @Override
    public final boolean isMyProfileAvFirstCheck() {
		Setting setting = store.getSetting("my_profile_av_first_check");
		// A missing key counts as false, so the first-check flag is off until it is stored.
		return (setting != null) ? setting.getBooleanValue() : false;
	}

    @Override
    public final String getRegistrationUsername() {
        Setting setting = store.getSetting("settings_key_registration_username");
        // Registration username and country below share the null-check pattern, returning "" when
        // their key has never been stored.
        return (setting != null) ? setting.getStringValue() : "";
    }

    @Override
    public final String getRegistrationCountry() {
        Setting setting = store.getSetting("settings_key_registration_country");
        return (setting != null) ? setting.getStringValue() : "";
    }

    @Override
    public final boolean isVippieRingtoneEnabled() {
        Setting setting = store.getSetting("settings_use_vippie_ringtone");
        // The ringtone toggles and the auto-server flag below all default to false when their key
        // is absent.
        return (setting != null) ? setting.getBooleanValue() : false;
    }

    @Override
    public final boolean isVippieSmsRingEnabled() {
        Setting setting = store.getSetting("settings_use_vippie_sms_ring");
        return (setting != null) ? setting.getBooleanValue() : false;
    }

    @Override
    public final boolean isDisableAutoServer() {
        Setting setting = store.getSetting("settings_disable_auto_server");
        return (setting != null) ? setting.getBooleanValue() : false;
    }
}
