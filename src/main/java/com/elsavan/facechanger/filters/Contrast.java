/*
 * Stretches or compresses every channel around the middle value 128, in place.
 */
package com.elsavan.facechanger.filters;

/**
 * Spreads each channel away from 128: c' = (c - 128)(1 + amount) + 128, clamped.
 */
public final class Contrast implements Filter {
    public float amount = 0.5f;

    @Override
    public final ImageBuffer apply(ImageBuffer base) {
        for(int x = 0; x < base.width(); x++)
            for(int y = 0; y < base.height(); y++)
                base.setRgb(x, y, stretch(base.getRed(x, y)), stretch(base.getGreen(x, y)),
                        stretch(base.getBlue(x, y)));

        return base;
    }

    private int stretch(int value) {
        // With amount 0.5, 200 becomes 236 and 20 becomes -34, which setRgb clamps to 0. Amount -1
        // turns every channel into 128.
        return (int) ((value - 128) * (1 + amount) + 128);
    }
}
