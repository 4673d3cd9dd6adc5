/*
 * Empty marker interface; it declares no methods for implementers to provide.
 */
package com.dalromex.callsapp.features.tagged;

public interface Tagged {

}
