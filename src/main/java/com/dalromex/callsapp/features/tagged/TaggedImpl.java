/*
 * Empty implementation of the Tagged marker; it has no state or behavior.
 */
package com.dalromex.callsapp.features.tagged;

public final class TaggedImpl implements Tagged {

}
