/*
 * Static cache of the list's short phone type labels and selection color, shared by every caller
 * in the process.
 */
package com.dalromex.callsapp.contacts;

import android.content.Context;

import com.dalromex.callsapp.R;

final class ContactsListResources {
    static String mobileLabel;
    static String homeLabel;
    static String workLabel;
    static String otherLabel;
    static String sipUriLabel;

    static boolean loaded;
    static int selectedTextColor;

    private ContactsListResources() {
    }

    /**
     * Fills every field from the given context while loaded is false. Callers must run it before
     * reading the fields, which stay null or zero until then.
     */
    static void ensureRequirements(Context context) {
        if (!loaded) {
            selectedTextColor = context.getResources().getColor(R.color.contact_list_text_sel);
            sipUriLabel = context.getString(R.string.phone_type_sip_uri_short);
            mobileLabel = context.getString(R.string.phone_type_mobile_short);
            homeLabel = context.getString(R.string.phone_type_home_short);
            workLabel = context.getString(R.string.phone_type_work_short);
            otherLabel = context.getString(R.string.phone_type_other_short);
        }
    }
}
