/*
 * Blurs a separate copy with BlurFilter, then passes base and that blurred copy to BlendFilter in
 * ADD mode at half opacity.
 */
package com.elsavan.facechanger.filters;

/**
 * A blurred copy added over the picture at half opacity.
 */
public final class GlowFilter implements Filter {
    @Override
    public final ImageBuffer apply(ImageBuffer base) {
        BlendFilter blendFilter = new BlendFilter();
        blendFilter.mode = BlendFilter.BlendMode.ADD;
        blendFilter.opacity = 0.5f;
        return blendFilter.blend(base, new BlurFilter().apply(base.copy()));
    }
}
