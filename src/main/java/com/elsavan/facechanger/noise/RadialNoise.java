/*
 * Produces concentric ring bands around the image centre. Each pixel's normalized distance from
 * the centre is nudged by low-amplitude value noise and fed through a sine, and the sine's
 * absolute value becomes the map entry in [0, 1].
 */
package com.elsavan.facechanger.noise;

import com.elsavan.facechanger.filters.Noise;

/**
 * 径向噪声（环状波纹）
 */
public final class RadialNoise implements NoiseSource {
    
    private ValueNoise noise;
    
    private double frequency;
    
    private int offset;
    
    public RadialNoise() {
        // Amplitude 0.05 with persistence 0.5 over eight octaves keeps turbulence below about 0.1,
        // so it wobbles the rings without breaking them up.
        noise = new ValueNoise(0.03125, 0.05, 0.5, 8);
        frequency = 12.0;
        offset = Noise.randomInt(1, 5000);
    }
    
    @Override
    public float[][] generate(int width, int height) {
        float[][] valueNoise = new float[height][width];
        int centerX = width / 2;
        int centerY = height / 2;
        
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                // Dividing by width and height makes distances relative, so a corner is about 0.71
                // away whatever the aspect ratio.
                double dx = (double) (j - centerX) / width;
                double dy = (double) (i - centerY) / height;
                
                double distance = Math.sqrt(dx * dx + dy * dy);
                double turbulence = noise.sample(j + offset, i + offset);
                // With frequency 12 the sine completes 12 cycles per unit of distance; taking its
                // absolute value gives a bright band every 1/24.
                double value = Math.sin((distance + turbulence) * Math.PI * 2.0 * frequency);
                valueNoise[i][j] = Math.min(1F, (float) Math.abs(value));
            }
        }
        return valueNoise;
    }
}
