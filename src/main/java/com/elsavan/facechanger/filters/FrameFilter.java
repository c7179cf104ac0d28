/*
 * Paints a band of width border along all four sides, mixing the frame colour into each pixel of
 * the band, in place.
 */
package com.elsavan.facechanger.filters;

/**
 * A border a tenth of the smaller side wide in one colour: solid, or fading from the colour at
 * the edge into the picture.
 */
public final class FrameFilter implements Filter {
    private final boolean solid;
    /**
     * Only the low 24 bits are used, read as 0xRRGGBB; any alpha bits are ignored.
     */
    private final int color;

    public FrameFilter(boolean solid, int rgb) {
        this.solid = solid;
        this.color = rgb;
    }

    @Override
    public final ImageBuffer apply(ImageBuffer base) {
        int width = base.width();
        int height = base.height();
        // A 300 × 200 picture gives a border of 20. Pictures under 10 px on their smaller side
        // still get a 1 px band.
        int border = Math.max(1, Math.min(width, height) / 10);
        for(int x = 0; x < width; x++)
            for(int y = 0; y < height; y++) {
                // edge is the distance to the nearest side, so it is 0 on the outermost rows and
                // columns.
                int edge = Math.min(Math.min(x, y), Math.min(width - 1 - x, height - 1 - y));
                if(edge < border) {
                    // t is the picture's share: 0 at the edge, nearly 1 at the inner side.
                    double t = solid ? 0 : (double) edge / border;
                    base.setRgb(x, y, mix((color >> 16) & 0xff, base.getRed(x, y), t),
                            mix((color >> 8) & 0xff, base.getGreen(x, y), t),
                            mix(color & 0xff, base.getBlue(x, y), t));
                }
            }

        return base;
    }

    private static int mix(int frame, int picture, double t) {
        // The result is truncated: frame 255, picture 0 and t 0.5 give 127.
        return (int) (frame * (1 - t) + picture * t);
    }
}
