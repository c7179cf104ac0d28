/*
 * Shifts each row sideways by a wave over y, sine when direction is positive and otherwise a
 * triangle wave between -amplitude and +amplitude, one cycle per period rows; y is unchanged.
 */
package com.elsavan.facechanger.filters.warp;

import com.elsavan.facechanger.filters.Filter;

public final class WaveWarp extends WarpFilter {
    int period;
    int amplitude;
    int direction;

    public WaveWarp() {
        period = 38;
        amplitude = 15;
        direction = 1;
    }

    @Override
    public final double[] map(int x, int y) {
        double shiftX;
        double destX = x;
        double destY = y;

        double width = source.width();
        if(direction > 0)
            shiftX = amplitude * Math.sin(destY * 2 * Math.PI / period);
        else
            shiftX = Math.floor(this.amplitude * (Math.abs(4.0 * ((destY % period) / period) - 2.0) - 1.0));

        // Adding width before % wraps negative shifts to the right side: x 0 shifted by -15 in
        // width 100 gives 85.
        destX = Filter.MathUtils.clamp((shiftX + (destX + width)) % width, 0.0, width - 1.0);

        return new double[] { destX, destY };
    }
}
