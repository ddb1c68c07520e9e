// Replacement for the native image library (not served): plain Java on Bitmap pixels.
package org.BeautyCameraProcess;

import android.content.res.AssetManager;
import android.graphics.Bitmap;

import static android.graphics.Color.blue;
import static android.graphics.Color.green;
import static android.graphics.Color.red;

public class BeautyCameraProcess {

    // skin smoothing strength of beautify, the beauty screen's smooth slider starts there
    private static final int DEFAULT_SMOOTH = 50;

    // what adjustBeauty reuses while the source stays the same: its pixels, blurs and skin mask
    private static Bitmap cachedSrc;
    private static int cachedLeft, cachedTop, cachedWidth, cachedHeight;
    private static int[] pixels;
    private static int[] fineBlur;
    private static int[] wideBlur;
    private static float[] skinMask;

    /** The whole source is the region of interest, so dst gets the size of src. */
    public static synchronized void initRoi(ImageSize src, ImageSize dst) {
        dst.width = src.width;
        dst.height = src.height;
    }

    /** Smooths the skin tones of the given region of src into the same region of dst. */
    public static synchronized void beautify(Bitmap src, Bitmap dst, int left, int top, int width, int height) {
        prepare(src, left, top, width, height);
        dst.setPixels(render(0, 0, DEFAULT_SMOOTH, 0), 0, width, left, top, width, height);
    }

    /** Writes src into dst with each effect at its strength (0..100); all at 0 gives src unchanged. */
    public static synchronized void adjustBeauty(Bitmap src, Bitmap dst, int texture, int noise, int smooth, int contrast) {
        prepare(src, 0, 0, dst.getWidth(), dst.getHeight());
        dst.setPixels(render(texture, noise, smooth, contrast), 0, cachedWidth, 0, 0, cachedWidth, cachedHeight);
    }

    /** Releases the buffers kept for the last source. */
    public static synchronized void b() {
        cachedSrc = null;
        pixels = null;
        fineBlur = null;
        wideBlur = null;
        skinMask = null;
    }

    private static void prepare(Bitmap src, int left, int top, int width, int height) {
        if (src == cachedSrc && left == cachedLeft && top == cachedTop
                && width == cachedWidth && height == cachedHeight && pixels != null) {
            return;
        }
        pixels = new int[width * height];
        src.getPixels(pixels, 0, width, left, top, width, height);
        fineBlur = boxBlur(pixels, width, height, 1);
        int radius = Math.max(2, Math.min(width, height) / 40);
        wideBlur = boxBlur(boxBlur(pixels, width, height, radius), width, height, radius);
        skinMask = new float[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            skinMask[i] = skinLikelihood(pixels[i]);
        }
        cachedSrc = src;
        cachedLeft = left;
        cachedTop = top;
        cachedWidth = width;
        cachedHeight = height;
    }

    private static int[] render(int texture, int noise, int smooth, int contrast) {
        int[] out = new int[pixels.length];
        float gain = 1 + contrast / 100f;
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int fine = fineBlur[i];
            int wide = wideBlur[i];
            // edges (big steps to the wide blur) keep their sharpness
            int step = Math.max(Math.abs(red(wide) - red(p)),
                    Math.max(Math.abs(green(wide) - green(p)), Math.abs(blue(wide) - blue(p))));
            float skin = smooth / 100f * skinMask[i] * Math.max(0, 1 - step / 60f);
            int argb = p & 0xff000000;
            for (int shift = 16; shift >= 0; shift -= 8) {
                float v = (p >> shift) & 0xff;
                float f = (fine >> shift) & 0xff;
                float w = (wide >> shift) & 0xff;
                v += (f - v) * noise / 100f;
                v += (w - v) * skin;
                v += (((p >> shift) & 0xff) - f) * texture / 50f;
                v = (v - 128) * gain + 128;
                argb |= Math.max(0, Math.min(255, Math.round(v))) << shift;
            }
            out[i] = argb;
        }
        return out;
    }

    /** 1 inside the usual YCbCr skin range, falling to 0 within 10 levels outside it. */
    private static float skinLikelihood(int p) {
        float cb = 128 - 0.168736f * red(p) - 0.331264f * green(p) + 0.5f * blue(p);
        float cr = 128 + 0.5f * red(p) - 0.418688f * green(p) - 0.081312f * blue(p);
        float out = Math.max(Math.max(77 - cb, cb - 127), Math.max(133 - cr, cr - 173));
        return Math.max(0, Math.min(1, 1 - out / 10));
    }

    /** Box blur of the colour channels, horizontal then vertical, with edges clamped. */
    private static int[] boxBlur(int[] in, int width, int height, int radius) {
        int[] tmp = new int[in.length];
        int[] out = new int[in.length];
        for (int y = 0; y < height; y++) {
            blurLine(in, tmp, y * width, 1, width, radius);
        }
        for (int x = 0; x < width; x++) {
            blurLine(tmp, out, x, width, height, radius);
        }
        return out;
    }

    private static void blurLine(int[] in, int[] out, int start, int stride, int length, int radius) {
        int r = 0, g = 0, b = 0;
        int n = 2 * radius + 1;
        for (int k = -radius; k <= radius; k++) {
            int p = in[start + Math.max(0, Math.min(length - 1, k)) * stride];
            r += red(p);
            g += green(p);
            b += blue(p);
        }
        for (int i = 0; i < length; i++) {
            int index = start + i * stride;
            out[index] = (in[index] & 0xff000000) | (r / n) << 16 | (g / n) << 8 | b / n;
            int drop = in[start + Math.max(0, i - radius) * stride];
            int add = in[start + Math.min(length - 1, i + radius + 1) * stride];
            r += red(add) - red(drop);
            g += green(add) - green(drop);
            b += blue(add) - blue(drop);
        }
    }

    public static void applyFilter(Bitmap src, Bitmap dst, int index, AssetManager assets) {
        ColorFilters.apply(src, dst, index);
    }
}
