/*
 * Recolours each pixel in place through a ColorRamp keyed on its luminance. No copy is needed
 * because each pixel depends only on itself. Mid grey 128 maps to about 0.5.
 */
package com.elsavan.facechanger.filters;

/**
 * Gradient map: each pixel's luminance / 255 looked up in the ramp.
 */
public final class GradientFilter implements Filter {
    private final ColorRamp ramp;

    public GradientFilter(ColorRamp ramp) {
        this.ramp = ramp;
    }

    @Override
    public final ImageBuffer apply(ImageBuffer base) {
        for(int x = 0; x < base.width(); x++)
            for(int y = 0; y < base.height(); y++)
                base.setPixel(x, y, ramp.getColor(GrayscaleFilter.luminance(base, x, y) / 255.0));

        return base;
    }
}
