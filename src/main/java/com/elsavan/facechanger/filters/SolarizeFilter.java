/*
 * Folds each channel in place about the middle, so for inputs 0 to 255 every result is at most
 * 127.
 */
package com.elsavan.facechanger.filters;

/**
 * Inverts each channel above 127.
 */
public final class SolarizeFilter implements Filter {
    @Override
    public final ImageBuffer apply(ImageBuffer base) {
        for(int x = 0; x < base.width(); x++)
            for(int y = 0; y < base.height(); y++)
                base.setRgb(x, y, solarize(base.getRed(x, y)), solarize(base.getGreen(x, y)),
                        solarize(base.getBlue(x, y)));

        return base;
    }

    private static int solarize(int value) {
        // 127 stays 127, 128 becomes 127 and 255 becomes 0.
        return value > 127 ? 255 - value : value;
    }
}
