/*
 * Marker interface with no methods; implementing it adds no behavior.
 */
package com.dalromex.callsapp.dialer.widget;

public interface DialpadMarker {}
