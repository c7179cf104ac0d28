/*
 * Produces diagonal stripes: a pixel's phase grows linearly with its column and row, is shifted by
 * two-octave value noise, and passes through a sine whose absolute value becomes the map entry.
 */
package com.elsavan.facechanger.noise;

import com.elsavan.facechanger.filters.Noise;

/**
 * 条纹噪声
 */
public final class StripeNoise implements NoiseSource {
    
    private ValueNoise noise;
    
    private double scaleX;
    
    private double scaleY;
    
    private int offset;
    
    public StripeNoise() {
        noise = new ValueNoise(0.03125, 1.0, 0.65, 2);
        scaleX = 5.0;
        scaleY = 10.0;
        offset = Noise.randomInt(1, 5000);
    }
    
    @Override
    public float[][] generate(int width, int height) {
        float[][] valueNoise = new float[height][width];
        // Across the full width the phase advances by 5, and down the full height by 10; because
        // |sin(pi t)| repeats every 1, that gives 5 stripes horizontally and 10 vertically before
        // turbulence.
        double distortX = scaleX / width;
        double distortY = scaleY / height;
        
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                // Octave amplitudes 1 and 0.65 let the turbulence shift the phase by up to about
                // 1.65, which bends the stripes.
                double turbulence = noise.sample(j + offset, i + offset);
                double value = Math.sin(Math.PI * (j * distortX + i * distortY + turbulence));
                valueNoise[i][j] = Math.min(1F, (float) Math.abs(value));
            }
        }
        return valueNoise;
    }
}
