/*
 * Turns each pixel in place to pure white or pure black by its luminance, with 128 itself counting
 * as white. Each pixel is read before it is written.
 */
package com.elsavan.facechanger.filters;

/**
 * White where the luminance is 128 or more, black elsewhere.
 */
public final class ThresholdFilter implements Filter {
    @Override
    public final ImageBuffer apply(ImageBuffer base) {
        for(int x = 0; x < base.width(); x++)
            for(int y = 0; y < base.height(); y++) {
                int value = GrayscaleFilter.luminance(base, x, y) >= 128 ? 255 : 0;
                base.setRgb(x, y, value, value, value);
            }

        return base;
    }
}
