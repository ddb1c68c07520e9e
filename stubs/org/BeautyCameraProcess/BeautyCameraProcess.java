// Replacement for the native image library (not served): plain Java on Bitmap pixels.
package org.BeautyCameraProcess;

import android.content.res.AssetManager;
import android.graphics.Bitmap;

public class BeautyCameraProcess {

    public static void initRoi(ImageSize src, ImageSize dst) {
    }

    public static void beautify(Bitmap src, Bitmap dst, int left, int top, int width, int height) {
    }

    public static void adjustBeauty(Bitmap src, Bitmap dst, int texture, int noise, int smooth, int contrast) {
    }

    public static void b() {
    }

    public static void applyFilter(Bitmap src, Bitmap dst, int index, AssetManager assets) {
        ColorFilters.apply(src, dst, index);
    }
}
