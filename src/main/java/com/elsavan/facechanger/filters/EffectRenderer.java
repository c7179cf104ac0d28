/*
 * Blends the picture with a separate copy of its own pixels, using BlendFilter's OVERLAY mode at
 * full opacity.
 */
package com.elsavan.facechanger.filters;

/**
 * The picture overlaid on itself, which deepens contrast and colour.
 */
public final class EffectRenderer implements Filter {
    @Override
    public final ImageBuffer apply(ImageBuffer base) {
        BlendFilter blendFilter = new BlendFilter();
        blendFilter.mode = BlendFilter.BlendMode.OVERLAY;
        blendFilter.opacity = 1f;
        return blendFilter.blend(base, base.copy());
    }
}
