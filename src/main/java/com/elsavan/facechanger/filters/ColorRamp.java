/*
 * Maps a number from 0 to 1 to a colour by blending the two nearest entries of a colour list.
 */
package com.elsavan.facechanger.filters;

import android.graphics.Color;

import java.util.List;

/**
 * Colours spread evenly over 0..1, with linear steps between neighbours.
 */
public final class ColorRamp {
    private final List<Integer> colors;

    public ColorRamp(List<Integer> colors) {
        this.colors = colors;
    }

    /** The colour at position 0..1; for example 0.5 on a ramp of three colours is the middle one. */
    public int getColor(double position) {
        // On three colours, 0.75 gives scaled 1.5, so low is 1, high is 2 and t is 0.5. Position 1
        // makes low the last index, high is clamped to that same index, and t is 0.
        double scaled = Filter.MathUtils.clamp(position, 0, 1) * (colors.size() - 1);
        int low = (int) scaled;
        int high = Math.min(low + 1, colors.size() - 1);
        double t = scaled - low;
        int c0 = colors.get(low);
        int c1 = colors.get(high);
        // The result is always opaque, so any alpha in the list is dropped, and each channel is
        // truncated toward zero.
        return Color.rgb((int) (Color.red(c0) + (Color.red(c1) - Color.red(c0)) * t),
                (int) (Color.green(c0) + (Color.green(c1) - Color.green(c0)) * t),
                (int) (Color.blue(c0) + (Color.blue(c1) - Color.blue(c0)) * t));
    }
}
