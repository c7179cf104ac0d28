/*
 * Brightens red and green in place by an amount that falls off linearly with distance from the
 * top-left corner.
 */
package com.elsavan.facechanger.filters;

/**
 * Warm light from the top-left corner: red + 120 t and green + 60 t, t = 1 - distance / diagonal.
 */
public final class LightLeakFilter implements Filter {
    @Override
    public final ImageBuffer apply(ImageBuffer base) {
        double diagonal = Math.hypot(base.width(), base.height());
        for(int x = 0; x < base.width(); x++)
            for(int y = 0; y < base.height(); y++) {
                // On a 300 × 400 picture the diagonal is 500. At (150, 200) the distance is 250,
                // so t = 0.5 adds 60 to red and 30 to green.
                double t = 1 - Math.hypot(x, y) / diagonal;
                base.setRgb(x, y, base.getRed(x, y) + (int) (120 * t),
                        base.getGreen(x, y) + (int) (60 * t), base.getBlue(x, y));
            }

        return base;
    }
}
