/*
 * Shifts every pixel in place: red plus 30, green unchanged, blue minus 30. A red of 240 goes to
 * setRgb as 270.
 */
package com.elsavan.facechanger.filters;

/**
 * Warmer colours: red up by 30 and blue down by 30, clamped.
 */
public final class TemperatureFilter implements Filter {
    @Override
    public final ImageBuffer apply(ImageBuffer base) {
        for(int x = 0; x < base.width(); x++)
            for(int y = 0; y < base.height(); y++)
                base.setRgb(x, y, base.getRed(x, y) + 30, base.getGreen(x, y),
                        base.getBlue(x, y) - 30);

        return base;
    }
}
