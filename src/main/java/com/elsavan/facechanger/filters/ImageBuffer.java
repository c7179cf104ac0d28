/*
 * Holds a bitmap's pixels in a flat int array that filters read and change. writeOutput then
 * copies the array into the output bitmap made at construction. copy gives a filter a frozen
 * snapshot to read while it writes the original buffer. Reads clamp coordinates to the edges, but
 * writes do not.
 */
package com.elsavan.facechanger.filters;

import android.graphics.Bitmap;

/**
 * The ARGB pixels of a bitmap for the filters to read and change. writeOutput puts them into
 * output, a bitmap of the same size. Reads outside the image give the nearest pixel inside it.
 */
public final class ImageBuffer {
    public Bitmap source;
    public Bitmap output;
    private final int width;
    private final int height;
    /**
     * The array is row-major: pixel (x, y) sits at index y × width + x, so on width 4, pixel (1,
     * 2) is index 9.
     */
    private final int[] pixels;

    public ImageBuffer(Bitmap bitmap) {
        // createBitmap returns a mutable bitmap, which writeOutput's setPixels needs.
        this(bitmap, Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888),
                new int[bitmap.getWidth() * bitmap.getHeight()]);
        // Pixel by pixel: under the Robolectric host getPixels fails on scaled bitmaps such as the
        // gallery's thumbnail, while getPixel reads them.
        for(int x = 0; x < width; x++)
            for(int y = 0; y < height; y++)
                pixels[y * width + x] = bitmap.getPixel(x, y);
    }

    private ImageBuffer(Bitmap bitmap, Bitmap output, int[] pixels) {
        source = bitmap;
        this.output = output;
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        this.pixels = pixels;
    }

    /** Own pixels; the output bitmap is shared, since only the buffer a filter returns writes it. */
    public ImageBuffer copy() {
        return new ImageBuffer(source, output, pixels.clone());
    }

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }

    public int getPixel(int x, int y) {
        // Clamps to the nearest edge: (-3, 5) on a 4 × 4 picture reads (0, 3).
        x = Math.max(0, Math.min(width - 1, x));
        y = Math.max(0, Math.min(height - 1, y));
        return pixels[y * width + x];
    }

    public int getRed(int x, int y) {
        return (getPixel(x, y) >> 16) & 0xff;
    }

    public int getGreen(int x, int y) {
        return (getPixel(x, y) >> 8) & 0xff;
    }

    public int getBlue(int x, int y) {
        return getPixel(x, y) & 0xff;
    }

    public void setPixel(int x, int y, int color) {
        // There is no clamping here, so callers must pass coordinates inside the picture.
        pixels[y * width + x] = color;
    }

    /** Each byte is read as unsigned, so (byte) 200 stays 200. */
    public void setPixel(int x, int y, byte r, byte g, byte b) {
        setRgb(x, y, r & 0xff, g & 0xff, b & 0xff);
    }

    /** Sets an opaque colour, each channel clamped to 0..255. */
    public void setRgb(int x, int y, int r, int g, int b) {
        // For example, (300, -5, 128) becomes 0xFFFF0080.
        setPixel(x, y, 0xff000000 | clamp(r) << 16 | clamp(g) << 8 | clamp(b));
    }

    public void writeOutput() {
        output.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    public static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }
}
