package com.brirovia.sh.beautycamera.healing;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;

import com.brirovia.sh.beautycamera.R;

import jp.co.cyberagent.android.gpuimage.GPUImage;

/**
 * Fades freckles: the stroke's area moves toward the skin around it by the strength (percent) set
 * on the tool view, so a lower strength keeps some of the spot.
 */
public class FrecklesTool extends HealingTool {
    private int strength = 100;

    public FrecklesTool(GPUImage gpuImage) {
        // The heal runs in Java on the pixels, not through the GPUImage.
    }

    @Override
    public Bitmap heal(Bitmap bitmap, Bitmap mask) {
        int[] pixels = pixelsOf(bitmap);
        boolean[] area = areaOf(mask);
        int[] healed = fill(pixels, area, bitmap.getWidth(), bitmap.getHeight());
        for (int i = 0; i < healed.length; i++) {
            if (area[i]) {
                healed[i] = mix(pixels[i], healed[i], strength);
            }
        }
        return Bitmap.createBitmap(healed, bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
    }

    private static int mix(int from, int to, int percent) {
        int color = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int a = (from >>> shift) & 0xff;
            int b = (to >>> shift) & 0xff;
            color |= (a + (b - a) * percent / 100) << shift;
        }
        return color;
    }

    @Override
    public View createToolView(LayoutInflater inflater) {
        return slider(inflater, R.layout.healing_freckles_tool, strength, progress -> strength = progress);
    }
}
