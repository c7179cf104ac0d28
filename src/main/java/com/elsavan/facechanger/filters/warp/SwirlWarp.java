/*
 * Rotates each output position about a centre while keeping its distance, then clamps it into the
 * source. The angle is largest at the centre and fades to zero. twist sets the peak turn in
 * hundredths of a radian, and falloff sets how fast it fades.
 */
package com.elsavan.facechanger.filters.warp;

import com.elsavan.facechanger.filters.Filter;

public final class SwirlWarp extends WarpFilter {
    double twist;
    double falloff;
    double offsetX;
    double offsetY;

    public SwirlWarp() {
        this.twist = -729;
        // 106 clamped to 1..200 and divided by 100 is 1.06, so falloff is about 0.943 and the turn
        // reaches zero about 1.06 half-sides out.
        this.falloff = (1.0 / (Filter.MathUtils.clamp(106,1,200) / 100.0));
        this.offsetX = Filter.MathUtils.clamp(0.0, -2.0, 2.0);
        this.offsetY = Filter.MathUtils.clamp(0.0, -2.0, 2.0);
    }

    @Override
    public final double[] map(int x, int y) {
        double destX = x;
        double destY = y;

        double minDimension = source.width() / 2.0;
        if(source.height() / 2.0 < minDimension)
            minDimension = source.height() / 2.0;

        // The reciprocal of half the shorter side normalises the distance.
        minDimension = 1.0 / minDimension;

        double midX = this.source.width() / 2.0 + offsetX * this.source.width() / 2.0;
        double midY = this.source.height() / 2.0 + offsetY * this.source.height() / 2.0;

        double diffX = destX - midX;
        double diffY = destY - midY;

        double dist = Math.sqrt(diffX * diffX + diffY * diffY);
        double angle = Math.atan2(diffY, diffX);
        double swirl = 1.0 - minDimension * (falloff * dist);
        if(swirl < 0)
            swirl = 0;
        else
            swirl *= swirl * swirl;

        angle += swirl * twist / 100.0;
        destX = Filter.MathUtils.clamp(dist * Math.cos(angle) + midX, 0.0, source.width() - 1.0);
        destY = Filter.MathUtils.clamp(dist * Math.sin(angle) + midY, 0.0, source.height() - 1.0);

        return new double[] { destX, destY };
    }
}
