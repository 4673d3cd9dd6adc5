/*
 * Pairs each advanced SIP preference key with a distinct power-of-two flag from 1 to 64, so a bit
 * mask can choose which entries to keep. removeFromCategory deletes the matching preference from
 * the advanced SIP category when that category exists, and SettingsActivity calls it for each key
 * whose bit is clear in its mask.
 */
package com.dalromex.callsapp.settings;

import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;

public enum SipPreferenceKey
{
    TRANSPORT(1, "settings_key_transport"), SECURE_TRANSPORT(2, "settings_key_call_security_mode"), DTMF_MODE(4, "settings_key_dtmf_mode"), MESSAGE_TYPE(
            8, "settings_key_message_type"), AUTH_USER_NAME(16, "settings_key_auth_user_name"), OUTBOUND_PROXY(32, "settings_key_outbound_proxy"), ALLOW_CONTACT_REWRITE(
            64, "settings_key_allow_contact_rewrite");

    private int flag;
    private String preferenceKey;

    private SipPreferenceKey(int i, String s)
    {
        preferenceKey = s;
        flag = i;
    }

    public final int getFlag()
    {
        return flag;
    }

    public final void removeFromCategory(PreferenceScreen prefScreen)
    {
        PreferenceCategory category = (PreferenceCategory) prefScreen.findPreference("settings_key_category_sip_advanced");
        if (category != null)
        {
            category.removePreference(prefScreen.findPreference(preferenceKey));
        }
    }
}
