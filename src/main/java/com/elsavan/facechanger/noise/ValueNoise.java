/*
 * Generates smooth pseudo-random values over a 2D plane. sample sums several octaves; in each, the
 * four surrounding integer lattice points are hashed into (-1, 1] and blended with cosine
 * interpolation. From one octave to the next the frequency doubles and the amplitude is multiplied
 * by persistence. Results are deterministic for given coordinates and settings.
 */
package com.elsavan.facechanger.noise;

/**
 * 噪声生成器 - 噪声基础类
 */
public final class ValueNoise {
    
    private double frequency;
    
    private double amplitude;
    
    private double persistence;
    
    private int octaves;
    
    public ValueNoise() {
        this.frequency = 0.0625;
        this.amplitude = 1.0;
        this.persistence = 0.65;
        this.octaves = 4;
    }
    
    public ValueNoise(double frequency, double amplitude, double persistence, int octaves) {
        this.frequency = frequency;
        this.amplitude = amplitude;
        this.persistence = persistence;
        // At least one octave always runs.
        this.octaves = Math.max(1, octaves);
    }
    
    
    public double sample(double x, double y) {
        double total = 0;
        double freq = frequency;
        double amp = amplitude;

        for (int i = 0; i < octaves; ++i) {
            double tx = x * freq;
            double ty = y * freq;
            // Casting truncates toward zero, so fracX and fracY are in [0, 1) only for
            // non-negative coordinates.
            int txInt = (int) tx;
            int tyInt = (int) ty;

            double fracX = tx - txInt;
            double fracY = ty - tyInt;

            double p0 = hash(txInt, tyInt);
            double p1 = hash(txInt + 1, tyInt);
            double p2 = hash(txInt, tyInt + 1);
            double p3 = hash(txInt + 1, tyInt + 1);
            
            double i1 = interpolate(p0, p1, fracX);
            double i2 = interpolate(p2, p3, fracX);

            // With amplitude 1 and persistence 0.65 over three octaves the weights are 1, 0.65 and
            // 0.4225, so the total can reach about 2.07 in magnitude.
            total += interpolate(i1, i2, fracY) * amp;

            amp *= persistence;
            freq *= 2;
        }

        return total;
    }
    
    /**
     * 整数格点上的伪随机值，范围 (-1, 1]
     */
    private static double hash(int x, int y) {
        // Int arithmetic here wraps on overflow, as Java defines, so the result stays a fixed
        // function of x and y.
        int n = x + y * 57;
        n = (n << 13) ^ n;
        // The mask keeps a value in [0, 2^31 - 1], which divided by 2^30 lies in [0, 2), giving
        // the range (-1, 1].
        return 1.0 - ((n * (n * n * 15731 + 789221) + 1376312589) & 0x7fffffff) / 1073741824.0;
    }

    private static double interpolate(double a, double b, double x) {
        double ft = x * Math.PI;
        // Cosine easing: x 0 gives a, x 1 gives b and x 0.5 gives their midpoint, with zero slope
        // at both ends.
        double f = (1.0 - Math.cos(ft)) * 0.5;
        return a * (1.0 - f) + b * f;
    }
}
