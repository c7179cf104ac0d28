/*
 * Scales each pixel's RGB channels in place by a noise map and returns the same buffer. On every
 * apply call a NoiseSource produces one [0, 1] value per pixel. Each channel becomes a fixed 0.8
 * share of itself plus an intensity-weighted share scaled by that pixel's noise value, capped at
 * 255.
 */
package com.elsavan.facechanger.noise;

import com.elsavan.facechanger.filters.Filter;
import com.elsavan.facechanger.filters.ImageBuffer;

/**
 * 噪声滤镜
 */
public final class NoiseFilter
        implements Filter {
    
    private NoiseSource source;
    
    private float[][] noiseMap = null;
    
    private double noiseWeight;
    
    private double originalWeight;
    
    public NoiseFilter(NoiseSource source, double intensity) {
        this.source = source;
        // Intensity is clamped to [0, 1], so 1.5 becomes 1.0.
        this.noiseWeight = Math.max(0.0, Math.min(1.0, intensity));
        // A constant of about 0.8: with noise 0 a channel keeps 80 percent, and with intensity 1
        // and noise 1 it reaches 180 percent before the cap.
        this.originalWeight = Math.max(0.0, Math.min(1.0, 1F - 0.2F));
    }
    

    @Override
    public final ImageBuffer apply(ImageBuffer buffer) {
        int width = buffer.width();
        int height = buffer.height();
        if (source != null) {
            // Regenerated on each call so the map matches the buffer's current size.
            noiseMap = source.generate(width, height);
        }
        
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                double noiseValue = noiseMap[i][j];

                int colorR = buffer.getRed(j, i);
                int colorG = buffer.getGreen(j, i);
                int colorB = buffer.getBlue(j, i);

                // Example: red 100, intensity 0.5, noise 0.5 gives 0.8*100 + 0.5*100*0.5 = 105.
                // The byte cast keeps the low 8 bits, so 200 becomes -56 with the same bit
                // pattern.
                byte newR = (byte) Math.min(255.0,
                        originalWeight * colorR + noiseWeight * colorR * noiseValue);

                byte newG = (byte) Math.min(255.0,
                        originalWeight * colorG + noiseWeight * colorG * noiseValue);

                byte newB = (byte) Math.min(255.0,
                        originalWeight * colorB + noiseWeight * colorB * noiseValue);

                buffer.setPixel(j, i, newR, newG, newB);
            }
        }
        
        return buffer;
    }
}
