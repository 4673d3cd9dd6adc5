/*
 * Empty final class; it declares no constants and no behaviour.
 */
package com.dalromex.callsapp.settings;

public final class SettingsConstants {
}
