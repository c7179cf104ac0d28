/*
 * Scales each pixel's channels in place by one minus its distance from the buffer's centre,
 * divided by the centre-to-corner distance.
 */
package com.elsavan.facechanger.filters;

/**
 * Darkens each pixel by its distance from the centre: unchanged at the centre, black at the
 * corners.
 */
public class RadialFilter implements Filter {
    @Override
    public ImageBuffer apply(ImageBuffer base) {
        // On even sizes the centre falls between pixels. A 40-pixel side gives 19.5, so corner is
        // about 27.58 and pixel (20, 20) keeps about 97 percent of its value.
        double centerX = (base.width() - 1) / 2.0;
        double centerY = (base.height() - 1) / 2.0;
        double corner = Math.hypot(centerX, centerY);
        for(int x = 0; x < base.width(); x++)
            for(int y = 0; y < base.height(); y++) {
                double factor = 1 - Math.hypot(x - centerX, y - centerY) / corner;
                base.setRgb(x, y, (int) (base.getRed(x, y) * factor),
                        (int) (base.getGreen(x, y) * factor), (int) (base.getBlue(x, y) * factor));
            }

        return base;
    }
}
