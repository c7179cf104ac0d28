/*
 * Averages the 5 × 5 neighbourhood of every pixel, reading from a copy and writing into the given
 * buffer.
 */
package com.elsavan.facechanger.filters;

/**
 * Box blur: each pixel becomes the average of the 5 x 5 square around it.
 */
public final class BlurFilter implements Filter {
    private static final int RADIUS = 2;

    @Override
    public final ImageBuffer apply(ImageBuffer base) {
        // Reads come from the untouched copy, so pixels already blurred never feed their
        // neighbours. Reads past the edge repeat border pixels through ImageBuffer's clamping.
        ImageBuffer copy = base.copy();
        int count = (2 * RADIUS + 1) * (2 * RADIUS + 1);
        for(int x = 0; x < base.width(); x++)
            for(int y = 0; y < base.height(); y++) {
                int r = 0;
                int g = 0;
                int b = 0;
                for(int dx = -RADIUS; dx <= RADIUS; dx++)
                    for(int dy = -RADIUS; dy <= RADIUS; dy++) {
                        r += copy.getRed(x + dx, y + dy);
                        g += copy.getGreen(x + dx, y + dy);
                        b += copy.getBlue(x + dx, y + dy);
                    }

                // Integer division truncates: a pixel of 250 among 24 zeros becomes 250 / 25 = 10.
                base.setRgb(x, y, r / count, g / count, b / count);
            }

        return base;
    }
}
