/*
 * Adds random grain in place: each pixel gets one offset shared by its three channels, and setRgb
 * clamps the results.
 */
package com.elsavan.facechanger.filters;

import java.util.Random;

/**
 * Grain: each pixel gets one random offset of at most amount x 255 on all three channels.
 */
public final class Noise implements Filter {
    /**
     * A single unseeded Random is shared by every Noise, so results differ from run to run.
     */
    private static final Random random = new Random();

    public float amount = 0.1f;

    /** A random whole number from min to max, both included. */
    public static int randomInt(int min, int max) {
        return min + random.nextInt(max - min + 1);
    }

    @Override
    public final ImageBuffer apply(ImageBuffer base) {
        // The default amount gives a limit of 25, so offsets run from -25 to 25, and amount 0 adds
        // nothing. A negative amount makes the nextInt bound non-positive, which throws.
        int limit = (int) (amount * 255);
        for(int x = 0; x < base.width(); x++)
            for(int y = 0; y < base.height(); y++) {
                int offset = randomInt(-limit, limit);
                base.setRgb(x, y, base.getRed(x, y) + offset, base.getGreen(x, y) + offset,
                        base.getBlue(x, y) + offset);
            }

        return base;
    }
}
