/*
 * Turns every pixel grey in place using a weighted luminance, which EmbossFilter and
 * GradientFilter also call.
 */
package com.elsavan.facechanger.filters;

public final class GrayscaleFilter implements Filter {
    /** Luminance 0..255: 0.299 R + 0.587 G + 0.114 B. */
    static int luminance(ImageBuffer base, int x, int y) {
        // The value is truncated, so pure red 255 gives 76, and the result never exceeds 255.
        return (int) (0.299 * base.getRed(x, y) + 0.587 * base.getGreen(x, y)
                + 0.114 * base.getBlue(x, y));
    }

    @Override
    public final ImageBuffer apply(ImageBuffer base) {
        for(int x = 0; x < base.width(); x++)
            for(int y = 0; y < base.height(); y++) {
                int lum = luminance(base, x, y);
                base.setRgb(x, y, lum, lum, lum);
            }

        return base;
    }
}
