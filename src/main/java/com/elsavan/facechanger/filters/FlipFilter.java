/*
 * Mirrors the whole picture along one axis, reading from a copy.
 */
package com.elsavan.facechanger.filters;

/**
 * Mirrors the picture left to right when horizontal, else turns it upside down.
 */
public final class FlipFilter implements Filter {
    private final boolean horizontal;

    public FlipFilter(boolean horizontal) {
        this.horizontal = horizontal;
    }

    @Override
    public final ImageBuffer apply(ImageBuffer base) {
        // Without the copy, the second half would read pixels the first half had already
        // overwritten. On width 5, x 0 takes column 4 and x 2 keeps its own column.
        ImageBuffer copy = base.copy();
        int width = base.width();
        int height = base.height();
        for(int x = 0; x < width; x++)
            for(int y = 0; y < height; y++)
                base.setPixel(x, y, horizontal ? copy.getPixel(width - 1 - x, y)
                        : copy.getPixel(x, height - 1 - y));

        return base;
    }
}
