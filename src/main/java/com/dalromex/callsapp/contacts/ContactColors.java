/*
 * Static holder for the list's selection highlight color, which load reads from resources whenever
 * the loaded flag is false.
 */
package com.dalromex.callsapp.contacts;

import android.content.Context;

import com.dalromex.callsapp.R;

final class ContactColors {
    static int selectedTextColor;

    static boolean loaded;

    private ContactColors() {
    }

    static void load(Context context) {
        if (!loaded) {
            selectedTextColor = context.getResources().getColor(R.color.contact_list_text_sel);
        }
    }
}
