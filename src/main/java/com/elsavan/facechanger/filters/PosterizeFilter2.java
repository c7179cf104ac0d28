/*
 * Splits each column into runs of three rows and sums half of each channel over the run. It then
 * paints the first row red only, the second green only and the third blue only from those sums. A
 * run cut short at the bottom sums only the rows present.
 */
package com.elsavan.facechanger.filters;

public final class PosterizeFilter2 implements Filter {

    @Override
    public final ImageBuffer apply(ImageBuffer base) {
        for(int x = 0; x < base.width(); x++)
            for(int y = 0; y < base.height(); y += 3) {
                int r = 0;
                int g = 0;
                int b = 0;
                for(int i = 0; i < 3; i++) {
                    if(y + i < base.height()) {
                        r += base.getRed(x, y + i)/2;
                        g += base.getGreen(x, y + i)/2;
                        b += base.getBlue(x, y + i)/2;
                    }
                }

                // Three halves can reach 381, so clamping is needed: three reds of 200 sum to 300,
                // stored as 255.
                r = clamp(r);
                g = clamp(g);
                b = clamp(b);
                for(int i = 0; i < 3; i++) {
                    // Each pixel of the group of three keeps a single channel
                    if(y + i < base.height()) {
                        if (i == 0)
                            base.setRgb(x, y + i, r, 0, 0);
                        else if (i == 1)
                            base.setRgb(x, y + i, 0, g, 0);
                        else if(i == 2)
                            base.setRgb(x, y + i, 0, 0, b);
                    }
                }
            }

        return base;
    }

    private static int clamp(int value) {
        if(value < 0)
            value = 0;
        else if(value > 255)
            value = 255;

        return value;
    }
}
