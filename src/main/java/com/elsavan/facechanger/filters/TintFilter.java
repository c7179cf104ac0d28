/*
 * Replaces each pixel in place with its luminance, scaled per channel by the tint's red, green and
 * blue bytes over 255.
 */
package com.elsavan.facechanger.filters;

/**
 * A monochrome picture in one colour: each channel is the luminance times the tint's channel /
 * 255, so 0x00ff00 gives shades of green.
 */
public final class TintFilter implements Filter {
    private final int tint;

    public TintFilter(int rgb) {
        tint = rgb;
    }

    @Override
    public final ImageBuffer apply(ImageBuffer base) {
        for(int x = 0; x < base.width(); x++)
            for(int y = 0; y < base.height(); y++) {
                int lum = GrayscaleFilter.luminance(base, x, y);
                // The shifts and 0xff masks pick out single bytes and ignore any alpha byte. A
                // luminance of 97 with tint 0x00ffff gives (0, 97, 97).
                base.setRgb(x, y, lum * ((tint >> 16) & 0xff) / 255,
                        lum * ((tint >> 8) & 0xff) / 255, lum * (tint & 0xff) / 255);
            }

        return base;
    }
}
