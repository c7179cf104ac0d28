/*
 * Converts each pixel to HSV, moves the hue half way round the colour wheel and writes it back, in
 * place.
 */
package com.elsavan.facechanger.filters;

import android.graphics.Color;

/**
 * Turns each pixel's hue by 180 degrees, keeping saturation and value.
 */
public final class HueFilter implements Filter {
    @Override
    public final ImageBuffer apply(ImageBuffer base) {
        float[] hsv = new float[3];
        for(int x = 0; x < base.width(); x++)
            for(int y = 0; y < base.height(); y++) {
                Color.colorToHSV(base.getPixel(x, y), hsv);
                hsv[0] = (hsv[0] + 180) % 360;
                // HSVToColor returns an opaque colour. Pure red becomes cyan, while greys, having
                // saturation 0, stay as they are.
                base.setPixel(x, y, Color.HSVToColor(hsv));
            }

        return base;
    }
}
