/*
 * Shifts each output position by a sine of its distance from the image centre, so rings repeat
 * every wavelength pixels, and clamps the result inside the source.
 */
package com.elsavan.facechanger.filters.warp;

import com.elsavan.facechanger.filters.Filter;

public final class RippleWarp extends WarpFilter {
    double wavelength;
    double amplitude;
    double phase;

    public RippleWarp() {
        this.wavelength = 50;
        this.amplitude = 10;
        this.phase = 0;
    }

    @Override
    public final double[] map(int x, int y) {
        int sourceWidth = this.source.width();
        double xScale = 1.0;

        int sourceHeight = this.source.height();
        double yScale = 1.0;

        // Distance is measured with both axes in units of the longer side; the scale is divided
        // out again below.
        if(sourceWidth < sourceHeight)
            xScale = (double)sourceHeight / sourceWidth;
        else if(sourceWidth > sourceHeight)
            yScale = (double)sourceWidth / sourceHeight;

        double midX = this.source.width() / 2.0;
        double midY = this.source.height() / 2.0;

        double diffX = (x - midX) * xScale;
        double diffY = (y - midY) * yScale;

        double dist = Math.sqrt(diffX * diffX + diffY * diffY);
        // With wavelength 50 and amplitude 10, a distance of 12.5 gives 10 * sin(π/2) = 10, and
        // the same offset is added to both axes.
        double rippleOffset = amplitude * Math.sin(2.0 * Math.PI * dist / wavelength + phase);

        double destX = Filter.MathUtils.clamp((diffX + rippleOffset) / xScale + midX, 0.0, sourceWidth - 1.0);
        double destY = Filter.MathUtils.clamp((diffY + rippleOffset) / yScale + midY, 0.0, sourceHeight - 1.0);

        return new double[] { destX, destY };
    }
}
