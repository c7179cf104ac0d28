/*
 * Produces a wavy map by adding a sine along columns and a sine along rows, each phase-shifted by
 * the same three-octave value-noise sample, then rescaling the sum into [0, 1].
 */
package com.elsavan.facechanger.noise;

import com.elsavan.facechanger.filters.Noise;

/**
 * 正弦波噪声
 */
public final class WaveNoise implements NoiseSource {
    
    private ValueNoise noise;
    
    private int offset;
    
    public WaveNoise() {
        noise = new ValueNoise(0.125, 1.0, 0.65, 3);
        offset = Noise.randomInt(1, 5000);
    }
    
    @Override
    public float[][] generate(int width, int height) {
        float[][] valueNoise = new float[height][width];
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                // Column and row indices act as radians, so each sine repeats about every 6.3
                // pixels.
                float value = (float) Math.sin(j + noise.sample(j + offset, i + offset)) + (float) Math.sin(i + noise.sample(j + offset, i + offset));
                // The two sines sum to [-2, 2]; 0.5 plus 0.25 times that maps into [0, 1], so -2
                // gives 0 and 2 gives 1.
                value = 0.5f + 0.25f * value;
                valueNoise[i][j] = Math.max(0F, Math.min(1F, value));
            }
        }
        return valueNoise;
    }
}
