package com.brirovia.sh.beautycamera.healing;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;

import com.brirovia.sh.beautycamera.R;

import jp.co.cyberagent.android.gpuimage.GPUImage;

/**
 * Removes moles: the stroke's area, widened by the rim (photo pixels) set on the tool view so the
 * mole's soft edge goes too, is replaced by the skin around it.
 */
public class MoleTool extends HealingTool {
    private int rim = 2;

    public MoleTool(GPUImage gpuImage) {
        // The heal runs in Java on the pixels, not through the GPUImage.
    }

    @Override
    public Bitmap heal(Bitmap bitmap, Bitmap mask) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        boolean[] area = areaOf(mask);
        boolean[] grown = area.clone();
        for (int i = 0; i < area.length; i++) {
            if (area[i]) {
                int x = i % width;
                int y = i / width;
                for (int yy = Math.max(y - rim, 0); yy <= Math.min(y + rim, height - 1); yy++) {
                    for (int xx = Math.max(x - rim, 0); xx <= Math.min(x + rim, width - 1); xx++) {
                        grown[yy * width + xx] = true;
                    }
                }
            }
        }
        return Bitmap.createBitmap(fill(pixelsOf(bitmap), grown, width, height), width, height, Bitmap.Config.ARGB_8888);
    }

    @Override
    public View createToolView(LayoutInflater inflater) {
        return slider(inflater, R.layout.healing_mole_tool, rim, progress -> rim = progress);
    }
}
