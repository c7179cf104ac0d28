/*
 * Maps each output pixel to a source position scaled about a centre inside a circle whose radius
 * is half the shorter side; outside the circle the position is unchanged. offsetX and offsetY move
 * the centre by fractions of half the width and height.
 */
package com.elsavan.facechanger.filters.warp;

import com.elsavan.facechanger.filters.Filter;

public final class BulgeWarp extends WarpFilter {
    double strength;
    double offsetX;
    double offsetY;

    public BulgeWarp() {
        strength = -0.97;
        offsetX = Filter.MathUtils.clamp(0.0, -1.0, 1.0);
        offsetY = Filter.MathUtils.clamp(0.0, -1.0, 1.0);
    }

    @Override
    public final double[] map(int imageX, int imageY) {
        double minDimension = source.width() / 2.0;
        if(source.height() / 2.0 < minDimension)
            minDimension = source.height() / 2.0;

        double midX = source.width() / 2.0 + offsetX * source.width() / 2.0;
        double midY = source.height() / 2.0 + offsetY * source.height() / 2.0;

        double diffX = imageX - midX;
        double diffY = imageY - midY;

        double dist = Math.sqrt(diffX * diffX + diffY * diffY);
        double distNorm = 1.0 - dist / minDimension;

        double x = 0;
        double y = 0;
        if(distNorm > 0) {
            // With strength -0.97, radius 100 and distance 50, distNorm 0.5 gives a scale of
            // 1.2425, so the pixel reads from 62 away; at the rim the scale reaches 1.
            double bulge = 1.0 - distNorm * (strength * distNorm);
            x = Filter.MathUtils.clamp(diffX * bulge + midX, 0.0, source.width() - 1.0);
            y = Filter.MathUtils.clamp(diffY * bulge + midY, 0.0, source.height() - 1.0);
        } else {
            x = imageX;
            y = imageY;
        }

        return new double[] { x, y };
    }
}
