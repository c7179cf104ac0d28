/*
 * Declares the single apply contract that every filter implements, plus a clamp helper. clamp(5,
 * 0, 1) is 1, and when min exceeds max the result is min.
 */
package com.elsavan.facechanger.filters;

/**
 * An image effect. apply may change the given buffer in place and return it, or return another.
 */
public interface Filter {
    ImageBuffer apply(ImageBuffer in);

    final class MathUtils {
        public static double clamp(double value, double min, double max) {
            return Math.max(min, Math.min(max, value));
        }
    }
}
