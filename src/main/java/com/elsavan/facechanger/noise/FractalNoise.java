/*
 * Fills a [0, 1] map with eight-octave value noise sampled at a random shift chosen once per
 * instance.
 */
package com.elsavan.facechanger.noise;

import com.elsavan.facechanger.filters.Noise;

/**
 * 分形噪声
 */
public final class FractalNoise implements NoiseSource {
    
    private ValueNoise noise;
    
    private int offset;
    
    public FractalNoise() {
        // Base frequency 0.03125 puts lattice points 32 pixels apart; with persistence 0.5 the
        // eight octave weights sum to about 1.99, so raw samples can leave [-1, 1].
        noise = new ValueNoise(0.03125, 1.0, 0.5, 8);
        offset = Noise.randomInt(1, 5000);
    }
    
    @Override
    public float[][] generate(int width, int height) {
        float[][] valueNoise = new float[height][width];
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                float value = (float) noise.sample(j + offset, i + offset);
                // Maps [-1, 1] onto [0, 1]; a raw sample of 1.6 gives 1.3, which the next line
                // clamps to 1.
                value = 0.5f + 0.5f * value;
                valueNoise[i][j] = Math.max(0F, Math.min(1F, value));
            }
        }
        return valueNoise;
    }
}
