/*
 * Produces a cloudy map whose entries are the absolute value of single-octave value noise sampled
 * at a random offset chosen per instance.
 */
package com.elsavan.facechanger.noise;

import com.elsavan.facechanger.filters.Noise;

/**
 * 湍流噪声
 */
public final class TurbulenceNoise implements NoiseSource {
    
    private ValueNoise noise;
    
    private int offset;
    
    public TurbulenceNoise() {
        // Frequency 0.0625 spaces lattice points 16 pixels apart; one octave with amplitude 1
        // keeps samples in (-1, 1], so the absolute value lies in [0, 1].
        noise = new ValueNoise(0.0625, 1.0, 0.65, 1);
        offset = Noise.randomInt(1, 5000);
    }
    
    @Override
    public float[][] generate(int width, int height) {
        float[][] valueNoise = new float[height][width];
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                float value = (float) Math.abs(noise.sample(j + offset, i + offset));
                valueNoise[i][j] = Math.min(1F, value);
            }
        }
        return valueNoise;
    }
}
