/*
 * Replaces each pixel's red, green and blue with 255 minus the value, so 200 becomes 55, writing
 * into and returning the given buffer.
 */
package com.elsavan.facechanger.filters;

public final class InvertFilter2 implements Filter {
    @Override
    public final ImageBuffer apply(ImageBuffer base) {
        for(int x = 0; x < base.width(); x++)
            for(int y = 0; y < base.height(); y++) {
                int r = base.getRed(x, y);
                int g = base.getGreen(x, y);
                int b = base.getBlue(x, y);

                base.setRgb(x, y, 255 - r, 255 - g, 255 - b);
            }

        return base;
    }
}
