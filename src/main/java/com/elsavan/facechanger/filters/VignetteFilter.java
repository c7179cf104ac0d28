/*
 * Brightens pixels inside a circle around the image centre, adding the most at the centre and
 * nothing at the rim, and leaves pixels outside unchanged. The buffer is changed in place.
 */
package com.elsavan.facechanger.filters;

public final class VignetteFilter extends RadialFilter {

    public float strength = 150;
    public VignetteFilter() {
    }

    @Override
    public final ImageBuffer apply(ImageBuffer in) {
        int imageWidth = in.width();
        int imageCenterX = imageWidth / 2;

        int imageHeight = in.height();
        int imageCenterY = imageHeight / 2;

        // The radius is half the shorter side, using integer halves.
        int minSize = Math.min(imageCenterX, imageCenterY);
        Point2 center = new Point2(imageCenterX, imageCenterY);
        for(int x = 0; x < imageWidth; x++)
            for(int y = 0; y < imageHeight; y++) {
                float distanceFromCenter = (float) Math.sqrt(Math.pow((x - center.x), 2.0) + Math.pow((y- center.y), 2.0));

                int r = in.getRed(x, y);
                int g = in.getGreen(x, y);
                int b = in.getBlue(x, y);

                if(distanceFromCenter < minSize) {
                    // The added amount falls linearly with distance: radius 100, distance 50 and
                    // strength 150 add 75 to each channel before clamping.
                    float aug = (1.0f - (distanceFromCenter / minSize)) * strength;

                    r = Math.max(0, Math.min(r + (int) aug, 255));
                    g = Math.max(0, Math.min(g + (int) aug, 255));
                    b = Math.max(0, Math.min(b + (int) aug, 255));
                }

                in.setRgb(x, y, r, g, b);
            }

        return in;
    }
}
