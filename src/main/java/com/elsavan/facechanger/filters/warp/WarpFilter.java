/*
 * Base for geometric warps: apply copies the input, asks map for the source position of each
 * output pixel, samples the copy there bilinearly and writes the colour into the input buffer,
 * which it returns. Subclasses override map and read the copy through source, which apply sets
 * before the first map call. Reading from the copy keeps written pixels out of later samples.
 */
package com.elsavan.facechanger.filters.warp;

import android.graphics.Color;

import com.elsavan.facechanger.filters.Filter;
import com.elsavan.facechanger.filters.ImageBuffer;

public class WarpFilter implements Filter {
    /**
     * Copy of the image being warped, set at the start of each apply and kept afterwards.
     */
    ImageBuffer source;

    public WarpFilter() {
    }

    /**
     * The default sends every pixel to the top-left corner, so the image fills with that pixel's
     * RGB.
     */
    double[] map(int x, int y) {
        return new double[] { 0.0, 0.0 };
    }

    private static boolean inBounds(int width, int height, int x, int y) {
        return x >= 0 && x < width && y >= 0 && y < height;
    }

    @Override
    public final ImageBuffer apply(ImageBuffer source) {
        this.source = source.copy();

        int width = source.width();
        int height = source.height();

        for(int x = 0; x < width; x++)
            for(int y = 0; y < height; y++) {
                double[] mapped = map(x, y);
                double mappedX = mapped[0];
                double mappedY = mapped[1];

                // Positions outside the image get opaque white.
                int color = Color.WHITE;

                // Positions between -1 and 0 still qualify because their high neighbour lies
                // inside.
                if(mappedX > -1 && mappedX < width && mappedY > -1 && mappedY < height) {
                    // A cast truncates toward zero, so -0.5 would give 0; taking -1 keeps the low
                    // neighbour at or below the position and the fraction within 0..1.
                    int lowX = mappedX < 0 ? -1 : (int) mappedX;
                    int lowY = mappedY < 0 ? -1 : (int) mappedY;

                    int highX = lowX + 1;
                    int highY = lowY + 1;

                    // Neighbours outside the image read as white, so their channels count as 255.
                    // Edges blend toward white.
                    int[] pixels = {
                            inBounds(width, height, lowX, lowY) ? this.source.getPixel(lowX, lowY) : Color.WHITE,
                            inBounds(width, height, highX, lowY) ? this.source.getPixel(highX, lowY) : Color.WHITE,
                            inBounds(width, height, lowX, highY) ? this.source.getPixel(lowX, highY) : Color.WHITE,
                            inBounds(width, height, highX, highY) ? this.source.getPixel(highX, highY) : Color.WHITE
                    };

                    double fracX = mappedX - lowX;
                    double fracY = mappedY - lowY;

                    // Unpacks red, green and blue; alpha is dropped, and Color.rgb below makes the
                    // output opaque.
                    int[] v0 = new int[] {
                            (pixels[0] & 0xff0000) >> 16,
                            (pixels[0] & 0xff00) >> 8,
                            pixels[0] & 0xff
                    };
                    int[] v1 = new int[] {
                            (pixels[1] & 0xff0000) >> 16,
                            (pixels[1] & 0xff00) >> 8,
                            pixels[1] & 0xff
                    };
                    int[] v2 = new int[] {
                            (pixels[2] & 0xff0000) >> 16,
                            (pixels[2] & 0xff00) >> 8,
                            pixels[2] & 0xff
                    };
                    int[] v3 = new int[] {
                            (pixels[3] & 0xff0000) >> 16,
                            (pixels[3] & 0xff00) >> 8,
                            pixels[3] & 0xff
                    };

                    int[] result = new int[3];
                    for(int i = 0; i < 3; i++) {
                        // Interpolates along x on both rows, then along y: at (2.25, 3.5) column 3
                        // weighs 0.25 and row 4 weighs 0.5.
                        double value0 = v0[i] + (v1[i] - v0[i]) * fracX;
                        double value1 = v2[i] + (v3[i] - v2[i]) * fracX;
                        result[i] = ImageBuffer.clamp((int)(value0 + (value1 - value0) * fracY));
                    }

                    color = Color.rgb(result[0], result[1], result[2]);
                }
                source.setPixel(x, y, color);
            }
        return source;
    }
}
