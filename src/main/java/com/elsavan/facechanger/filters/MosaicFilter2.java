/*
 * Scatters pixels by giving each one the colour found a random distance down and to the right.
 * Colours are read from an untouched copy so moved pixels are not read again, and offsets past the
 * last row or column are pinned to it.
 */
package com.elsavan.facechanger.filters;

public final class MosaicFilter2 implements Filter {
    public MosaicFilter2() {

    }

    @Override
    public final ImageBuffer apply(ImageBuffer in) {
        int width = in.width();
        int height = in.height();

        ImageBuffer copy = in.copy();

        for(int x = 0; x < width; x++)
            for (int y = 0; y < height; y++) {
                int noiseValue = Noise.randomInt(1, 123456);

                // The same remainder serves both axes, so each shift is diagonal.
                int diffX = noiseValue % 19;
                int currentX = x + diffX;

                int diffY = noiseValue % 19;
                int currentY = y + diffY;

                currentX = currentX >= width ? width - 1 : currentX;
                currentY = currentY >= height ? height - 1 : currentY;

                in.setRgb(x, y, copy.getRed(currentX, currentY),
                        copy.getGreen(currentX, currentY), copy.getBlue(currentX, currentY));
            }
        return in;
    }
}
