/*
 * Sharpens the buffer in place while reading every pixel and neighbour from a copy taken first, so
 * results written earlier never feed later pixels.
 */
package com.elsavan.facechanger.filters;

/**
 * 3 x 3 sharpen: five times the pixel less its four neighbours, per channel.
 */
public final class Sharpener implements Filter {
    @Override
    public final ImageBuffer apply(ImageBuffer base) {
        ImageBuffer copy = base.copy();
        for(int x = 0; x < base.width(); x++)
            for(int y = 0; y < base.height(); y++) {
                // The weights sum to 1, so a flat area keeps its value (5c - 4c = c). A pixel of
                // 200 with four neighbours of 0 gives 1000, which goes to setRgb as it is.
                int r = 5 * copy.getRed(x, y) - copy.getRed(x - 1, y) - copy.getRed(x + 1, y)
                        - copy.getRed(x, y - 1) - copy.getRed(x, y + 1);
                int g = 5 * copy.getGreen(x, y) - copy.getGreen(x - 1, y) - copy.getGreen(x + 1, y)
                        - copy.getGreen(x, y - 1) - copy.getGreen(x, y + 1);
                int b = 5 * copy.getBlue(x, y) - copy.getBlue(x - 1, y) - copy.getBlue(x + 1, y)
                        - copy.getBlue(x, y - 1) - copy.getBlue(x, y + 1);

                base.setRgb(x, y, r, g, b);
            }

        return base;
    }
}
