/*
 * Mutable holder for one SIP call session reference, visible within the package.
 */
package com.dalromex.callsapp.dialer.widget;

import com.jalvatra.sip.Call;

public final class CallSessionHolder
{
    Call session;
}
