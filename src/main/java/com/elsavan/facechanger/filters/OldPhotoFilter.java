/*
 * Tones every pixel in place through a fixed 3 x 3 weighting of red, green and blue, and returns
 * the same buffer. White gives 344, 306 and 238, so sums above 255 reach setRgb.
 */
package com.elsavan.facechanger.filters;

/**
 * Sepia tone.
 */
public final class OldPhotoFilter implements Filter {
    @Override
    public final ImageBuffer apply(ImageBuffer base) {
        for(int x = 0; x < base.width(); x++)
            for(int y = 0; y < base.height(); y++) {
                int r = base.getRed(x, y);
                int g = base.getGreen(x, y);
                int b = base.getBlue(x, y);

                base.setRgb(x, y, (int) (0.393 * r + 0.769 * g + 0.189 * b),
                        (int) (0.349 * r + 0.686 * g + 0.168 * b),
                        (int) (0.272 * r + 0.534 * g + 0.131 * b));
            }

        return base;
    }
}
