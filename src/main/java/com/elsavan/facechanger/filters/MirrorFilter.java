/*
 * Works in place because it reads only columns left of width / 2, plus, on odd widths, the centre
 * column, which copies onto itself.
 */
package com.elsavan.facechanger.filters;

/**
 * The left half mirrored onto the right half.
 */
public final class MirrorFilter implements Filter {
    @Override
    public final ImageBuffer apply(ImageBuffer base) {
        int width = base.width();
        for(int x = width / 2; x < width; x++)
            for(int y = 0; y < base.height(); y++)
                base.setPixel(x, y, base.getPixel(width - 1 - x, y));

        return base;
    }
}
