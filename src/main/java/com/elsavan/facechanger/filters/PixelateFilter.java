/*
 * Replaces each 8 x 8 tile of the buffer, in place, with the tile's integer average colour. Each
 * tile is summed first and every pixel of it is written afterwards.
 */
package com.elsavan.facechanger.filters;

/**
 * 8 x 8 blocks, each filled with its average colour.
 */
public final class PixelateFilter implements Filter {
    private static final int BLOCK = 8;

    @Override
    public final ImageBuffer apply(ImageBuffer base) {
        for(int bx = 0; bx < base.width(); bx += BLOCK)
            for(int by = 0; by < base.height(); by += BLOCK) {
                // Tiles at the right and bottom edges are cut short, so a width of 20 gives tiles
                // starting at 0, 8 and 16, the last one 4 wide. Since bx is below the width, count
                // is never zero.
                int endX = Math.min(bx + BLOCK, base.width());
                int endY = Math.min(by + BLOCK, base.height());
                int count = (endX - bx) * (endY - by);
                int r = 0;
                int g = 0;
                int b = 0;
                for(int x = bx; x < endX; x++)
                    for(int y = by; y < endY; y++) {
                        r += base.getRed(x, y);
                        g += base.getGreen(x, y);
                        b += base.getBlue(x, y);
                    }
                for(int x = bx; x < endX; x++)
                    for(int y = by; y < endY; y++)
                        base.setRgb(x, y, r / count, g / count, b / count);
            }

        return base;
    }
}
