package com.jalvatra.calllog;

public interface CallsLogChangeListener {
    void onCallsLogChanged();
}
