/*
 * Adds to every channel of a pixel the luminance of its lower-right diagonal neighbour less that
 * of its upper-left one.
 */
package com.elsavan.facechanger.filters;

/**
 * Colour relief: the emboss step, lower-right less upper-left luminance, added to each channel.
 */
public final class ReliefFilter implements Filter {
    @Override
    public final ImageBuffer apply(ImageBuffer base) {
        // Reading from the copy keeps pixels that were already shifted from feeding the neighbours
        // of later ones. In a flat area the difference is 0 and the pixel is unchanged.
        ImageBuffer copy = base.copy();
        for(int x = 0; x < base.width(); x++)
            for(int y = 0; y < base.height(); y++) {
                int edge = GrayscaleFilter.luminance(copy, x + 1, y + 1)
                        - GrayscaleFilter.luminance(copy, x - 1, y - 1);
                base.setRgb(x, y, copy.getRed(x, y) + edge, copy.getGreen(x, y) + edge,
                        copy.getBlue(x, y) + edge);
            }

        return base;
    }
}
