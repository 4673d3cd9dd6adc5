/*
 * Reads the device's screen-size bucket at construction and logs it; clear drops the context, the
 * item list and the hook so the factory keeps no references afterwards.
 */
package com.dalromex.callsapp.dialer.widget;

import android.content.Context;
import android.content.res.Configuration;

import com.jalvatra.util.Logger;

import java.util.ArrayList;

public final class CallingMenuFactory
{
    private int flags;
    private CallingMenuHook helper;
    private Context context;
    private ArrayList items;
    private ScreenSize screenSize;

    public CallingMenuFactory(Context context)
    {
        this.context = context;
        flags = 0;
        items = null;
        // Masking screenLayout isolates the size bucket; any value not listed below, including an
        // undefined size, falls back to NORMAL.
        switch (this.context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
        {
            default:
                screenSize = ScreenSize.NORMAL;
                break;

            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                screenSize = ScreenSize.SMALL;
                break;

            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                screenSize = ScreenSize.NORMAL;
                break;

            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                screenSize = ScreenSize.LARGE;
                break;

            case 4:
                screenSize = ScreenSize.XLARGE;
                break;
        }
        Logger.debug((new StringBuilder()).append("CallingMenuContentFactory: detected screen size: ").append(screenSize.getLabel()).toString());
    }

    /**
     * A second call does nothing further, since items is null-checked and the other fields are
     * only set to null.
     */
    public final void clear()
    {
        context = null;
        if (items != null)
        {
            items.clear();
            items = null;
        }
        helper = null;
    }

}
