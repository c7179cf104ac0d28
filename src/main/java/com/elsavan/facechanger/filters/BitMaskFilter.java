/*
 * Tests each pixel's centre against the ellipse that fills the picture and paints every pixel
 * outside it in one grey level, in place.
 */
package com.elsavan.facechanger.filters;

/**
 * Keeps the ellipse inscribed in the picture and sets every channel outside it to the mask value,
 * read as unsigned (0x00 gives black).
 */
public final class BitMaskFilter implements Filter {
    private final int value;

    public BitMaskFilter(byte value) {
        this.value = value & 0xff;
    }

    @Override
    public final ImageBuffer apply(ImageBuffer base) {
        double radiusX = base.width() / 2.0;
        double radiusY = base.height() / 2.0;
        for(int x = 0; x < base.width(); x++)
            for(int y = 0; y < base.height(); y++) {
                // On a 10 × 10 picture, pixel (0, 0) gives dx = dy = -0.9 and a sum of 1.62 > 1,
                // so it is masked. Pixel (0, 4) gives 0.81 + 0.01 = 0.82 and stays.
                double dx = (x + 0.5 - radiusX) / radiusX;
                double dy = (y + 0.5 - radiusY) / radiusY;
                if(dx * dx + dy * dy > 1)
                    base.setRgb(x, y, value, value, value);
            }

        return base;
    }
}
