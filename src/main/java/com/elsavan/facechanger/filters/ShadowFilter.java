/*
 * Maps each channel in place through one of two integer curves, chosen once at construction by
 * lift.
 */
package com.elsavan.facechanger.filters;

/**
 * Lifts the dark tones (c + (255 - c)^2 / 510) or deepens them (c^2 / 255).
 */
public final class ShadowFilter implements Filter {
    private final boolean lift;

    public ShadowFilter(boolean lift) {
        this.lift = lift;
    }

    @Override
    public final ImageBuffer apply(ImageBuffer base) {
        for(int x = 0; x < base.width(); x++)
            for(int y = 0; y < base.height(); y++)
                base.setRgb(x, y, tone(base.getRed(x, y)), tone(base.getGreen(x, y)),
                        tone(base.getBlue(x, y)));

        return base;
    }

    private int tone(int c) {
        // Integer arithmetic truncates. Lifting sends 0 to 127, 30 to 129 and 255 to 255.
        // Deepening sends 30 to 3 and 128 to 64.
        return lift ? c + (255 - c) * (255 - c) / 510 : c * c / 255;
    }
}
