/*
 * Builds the sketch in three steps: a grey version of the input, an inverted and blurred copy of
 * that grey, and then a full-opacity colour-dodge blend of the copy onto the grey.
 */
package com.elsavan.facechanger.filters;

/**
 * Pencil sketch: the grey picture colour-dodged with a blurred negative of itself, which leaves
 * flat areas white and draws the edges.
 */
public final class PencilSketchFilter implements Filter {
    @Override
    public final ImageBuffer apply(ImageBuffer base) {
        ImageBuffer grey = new GrayscaleFilter().apply(base);
        // Inverting grey.copy() rather than grey leaves the grey picture intact as the blend's
        // base.
        ImageBuffer negative = new BlurFilter().apply(new InvertFilter2().apply(grey.copy()));
        BlendFilter blendFilter = new BlendFilter();
        blendFilter.mode = BlendFilter.BlendMode.COLOR_DODGE;
        blendFilter.opacity = 1f;
        return blendFilter.blend(grey, negative);
    }
}
