package com.jalvatra.pjsipwrapper;

/** A view's receiver of rendered frames. */
public interface FrameListener extends VideoFrameListener {
}
