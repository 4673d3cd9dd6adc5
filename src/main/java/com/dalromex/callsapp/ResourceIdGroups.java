/*
 * Groups attribute resource ids into three fixed arrays. An id's position in its array is the
 * index it has in a TypedArray read with that array, so entries must not be reordered.
 */
package com.dalromex.callsapp;

public final class ResourceIdGroups {
    public static final int[] attrGroupOne = { R.attr.timelineStrip, R.attr.trackColor, R.attr.endWidth, R.attr.endHeight, R.attr.endColor, R.attr.stripRadius, R.attr.centerLineHeight };

    public static final int[] attrGroupTwo = { R.attr.icon, R.attr.backgroundResource, R.attr.titleTextStyle, R.attr.titleText, R.attr.spinner, R.attr.indeterminateProgressStyle, R.attr.progressBarStyle, R.attr.loadingText, R.attr.errorText, R.attr.retryButtonGone , R.attr.retryButton};

    public static final int[] attrGroupThree = { R.attr.timelineElement };
}
