/*
 * Shifts red and blue in opposite horizontal directions, reading from a copy of the picture, which
 * gives a colour-fringe effect.
 */
package com.elsavan.facechanger.filters;

/**
 * Moves the red channel right and the blue channel left by d = width x strength x radius pixels,
 * at least one; green stays.
 */
public final class ColorSplitFilter implements Filter {
    public float strength = 0.02f;
    public float radius = 1f;

    @Override
    public final ImageBuffer apply(ImageBuffer base) {
        ImageBuffer copy = base.copy();
        // On a 400 px wide picture with the defaults, d is 8. Below 50 px the product is under 1
        // and truncates to 0, so the max raises d to 1.
        int d = Math.max(1, (int) (base.width() * strength * radius));
        for(int x = 0; x < base.width(); x++)
            for(int y = 0; y < base.height(); y++)
                base.setRgb(x, y, copy.getRed(x - d, y), copy.getGreen(x, y), copy.getBlue(x + d, y));

        return base;
    }
}
