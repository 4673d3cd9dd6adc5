package com.dalromex.callsapp.util;

/**
 * Marks classes that keep a cache.
 */
public interface CacheMarker
{

}
