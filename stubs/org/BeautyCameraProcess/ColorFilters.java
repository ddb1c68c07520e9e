// Part of the replacement for the native image library (not served): the colour filters of applyFilter.
package org.BeautyCameraProcess;

import android.graphics.Bitmap;

/**
 * Each filter is a colour matrix on r, g, b: three rows of (r, g, b, offset). Index 0 is the
 * original.
 */
final class ColorFilters {
    private static final float[][] MATRICES = {
            // original
            {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0},
            // mono
            {0.299f, 0.587f, 0.114f, 0, 0.299f, 0.587f, 0.114f, 0, 0.299f, 0.587f, 0.114f, 0},
            // sepia
            {0.393f, 0.769f, 0.189f, 0, 0.349f, 0.686f, 0.168f, 0, 0.272f, 0.534f, 0.131f, 0},
            // warm
            {1.1f, 0, 0, 10, 0, 1, 0, 5, 0, 0, 0.85f, -10},
            // cool
            {0.85f, 0, 0, -10, 0, 1, 0, 0, 0, 0, 1.15f, 15},
            // vivid: saturation 1.6
            {1.4206f, -0.3522f, -0.0684f, 0, -0.1794f, 1.2478f, -0.0684f, 0, -0.1794f, -0.3522f, 1.5316f, 0},
    };

    private ColorFilters() {
    }

    static void apply(Bitmap src, Bitmap dst, int index) {
        float[] m = MATRICES[index];
        int width = src.getWidth();
        int height = src.getHeight();
        int[] pixels = new int[width * height];
        src.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            int r = (c >> 16) & 0xff;
            int g = (c >> 8) & 0xff;
            int b = c & 0xff;
            pixels[i] = (c & 0xff000000)
                    | channel(m, 0, r, g, b) << 16
                    | channel(m, 4, r, g, b) << 8
                    | channel(m, 8, r, g, b);
        }
        dst.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    private static int channel(float[] m, int row, int r, int g, int b) {
        int v = Math.round(m[row] * r + m[row + 1] * g + m[row + 2] * b + m[row + 3]);
        return Math.max(0, Math.min(255, v));
    }
}
