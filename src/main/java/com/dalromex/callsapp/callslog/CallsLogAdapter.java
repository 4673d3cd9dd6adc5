/*
 * Concrete adapter for the call list that adds only a back reference to the owning activity; all
 * list behaviour comes from CallsLogBaseAdapter.
 */
package com.dalromex.callsapp.callslog;

import android.content.Context;

final class CallsLogAdapter extends CallsLogBaseAdapter {

    final CallsLogActivity activity;

    CallsLogAdapter(CallsLogActivity activity, Context context, boolean allCalls, boolean numberMode) {
        super(context, allCalls, numberMode);
        this.activity = activity;
    }
}
