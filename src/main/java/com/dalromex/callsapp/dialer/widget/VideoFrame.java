/*
 * Carries one frame for a VideoView: ARGB pixels laid out row by row with stride width, plus its
 * size.
 */
package com.dalromex.callsapp.dialer.widget;

final class VideoFrame
{
    final VideoView view;
    int[] pixels;
    int width;
    int height;

    public VideoFrame(VideoView videoView, int[] aiPixels, int width, int height) {
        view = videoView;
        pixels = aiPixels;
        this.width = width;
        this.height = height;
    }

}
