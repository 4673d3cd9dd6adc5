package com.dalromex.callsapp.dialer.widget;

/**
 * Reports that remote video has stopped or restarted rendering.
 */
public interface VideoStallListener
{
    /**
     * Video has been stalled or reset, but is now rendering again
     */
    void onResumed();

    /**
     * Video has not been rendered for some time.
     */
    void onStalled();
}
