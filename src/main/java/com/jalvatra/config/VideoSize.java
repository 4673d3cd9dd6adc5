package com.jalvatra.config;

/**
 * Width and height in pixels of the video that is captured and sent.
 */
public final class VideoSize {
	public final int width;
	public final int height;

	public VideoSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
