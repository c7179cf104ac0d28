/*
 * Replaces every pixel with a grey taken from a diagonal luminance difference, reading from a
 * copy.
 */
package com.elsavan.facechanger.filters;

/**
 * Grey relief: 128 plus the luminance step from the upper-left to the lower-right neighbour.
 */
public final class EmbossFilter implements Filter {
    @Override
    public final ImageBuffer apply(ImageBuffer base) {
        ImageBuffer copy = base.copy();
        for(int x = 0; x < base.width(); x++)
            for(int y = 0; y < base.height(); y++) {
                // Flat areas give 128, and an upper-left luminance of 100 with a lower-right of
                // 160 gives 188. Edge reads repeat border pixels, and results outside 0..255 are
                // clamped by setRgb.
                int value = 128 + GrayscaleFilter.luminance(copy, x + 1, y + 1)
                        - GrayscaleFilter.luminance(copy, x - 1, y - 1);
                base.setRgb(x, y, value, value, value);
            }

        return base;
    }
}
