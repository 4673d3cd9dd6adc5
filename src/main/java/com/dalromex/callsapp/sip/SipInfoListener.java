/*
 * Callback for SIP INFO content, giving the sender name and the extracted XML from
 * SipMessagesManager.dispatchSipInfo.
 */
package com.dalromex.callsapp.sip;

public interface SipInfoListener
{
    public void onSipInfo(String from, String message);
}
