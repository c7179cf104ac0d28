/*
 * Runs a fixed pipeline of smoothing, noise, sharpening, a half-opacity multiply blend and
 * contrast, with each stage's settings fixed in the constructor.
 */
package com.elsavan.facechanger.filters;

public final class FilterChain implements Filter {
    private ColorSplitFilter smoother;
    private Sharpener sharpener;
    private BlendFilter blendFilter;
    private Contrast contrast;
    private Noise noise;

    public FilterChain() {
        smoother = new ColorSplitFilter();
        smoother.strength = 0.05f;
        smoother.radius = 0.5f;

        sharpener = new Sharpener();

        blendFilter = new BlendFilter();
        blendFilter.opacity = 0.5f;
        blendFilter.mode = BlendFilter.BlendMode.MULTIPLY;

        contrast = new Contrast();
        contrast.amount = 0.6f;

        noise = new Noise();
        noise.amount = 0.02f;
    }

    @Override
    public final ImageBuffer apply(ImageBuffer base) {
        ImageBuffer smoothed = smoother.apply(base);
        ImageBuffer noised = noise.apply(smoothed);
        ImageBuffer sharpened = sharpener.apply(noised);
        // The sharpened image is the base that blend overwrites, and the noised image is the top
        // layer.
        ImageBuffer blended = blendFilter.blend(sharpened, noised);
        return contrast.apply(blended);
    }
}
