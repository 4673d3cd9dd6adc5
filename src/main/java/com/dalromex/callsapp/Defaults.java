/*
 * Declares a final class with an empty body.
 */
package com.dalromex.callsapp;

public final class Defaults {
}
