package com.jalvatra.config;

/**
 * The SIP account and the call, media and profile options that the library and the app read from
 * the settings store.
 */
public interface AccountInfo {
	String getUserName();
	String getPassword();
	String getDisplayName();
	String getSipServer();
	int getSipPort();
	String getAuthUserName();
	String getOutboundProxy();
	int getTlsSetting();
	String getCountryCode();
	String getLanguage();

	String getSipPresenceStatus();
	void setSipPresenceStatus(String value);
	boolean isPresencePublishEnabled();
	String getLogSenderEmail();
	void setLogSenderEmail(String email);

	boolean isTurnEnabled();
	String getTurnServer();
	String getTurnRealm();
	String getTurnUsername();
	String getTurnPassword();
	boolean isContactRewriteEnabled();

	int getDefaultCall();
	int getVideoFrontCameraMode();
	boolean isVideoTabletFixEnabled();
	boolean isVideoPreviewFlipFixEnabled();
	int getVideoBps();
	VideoSize getVideoSize();
	int getVideoFps();

	boolean isKeytonesEnabled();
	boolean isVibrationEnabled();
	int getEchoCancellationLevel();
	int getCallSecurityMode();
	int getMessageType();
	boolean isNativeCallLogEnabled();
	boolean isServiceAutoStart();
	int getDtmfMode();

	boolean isRegistered2();
	boolean isFirstAvatarCheck();
	String getMyProfileAlc();
	void setMyProfileAlc(String value);
	boolean isMyProfileAvFirstCheck();
	void setVoicemailAttachmentEmail(String value);
	String getVoicemailAttachmentEmail();
	Boolean isPushNotificationsEnabled();
	Boolean isPopUpNotificationsEnabled();
	String getRegistrationUsername();
	String getRegistrationCountry();
	boolean isVippieRingtoneEnabled();
	boolean isVippieSmsRingEnabled();
	boolean isDisableAutoServer();
}
