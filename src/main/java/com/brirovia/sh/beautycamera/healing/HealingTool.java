package com.brirovia.sh.beautycamera.healing;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;

import java.util.Arrays;
import java.util.function.IntConsumer;

/**
 * Heals the area of one stroke. The mask is the stroke scaled to the bitmap, and the heal runs in
 * Java on the bitmap's pixels: the area is refilled from the skin around it.
 */
public abstract class HealingTool {

    public abstract Bitmap heal(Bitmap bitmap, Bitmap mask);

    /**
     * The view with the control for this tool's setting, which the next stroke uses.
     */
    public abstract View createToolView(LayoutInflater inflater);

    public void destroy() {
    }

    /**
     * Inflates a slider layout at value; each move hands the new position to setting.
     */
    static View slider(LayoutInflater inflater, int layout, int value, final IntConsumer setting) {
        SeekBar bar = (SeekBar) inflater.inflate(layout, null);
        bar.setProgress(value);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                setting.accept(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        return bar;
    }

    protected static int[] pixelsOf(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    /**
     * Every pixel the stroke touched, at any opacity, is in the area.
     */
    protected static boolean[] areaOf(Bitmap mask) {
        int[] pixels = pixelsOf(mask);
        boolean[] area = new boolean[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            area[i] = (pixels[i] >>> 24) != 0;
        }
        return area;
    }

    /**
     * Fills the area from its edge inward and returns new pixels. Each pass gives every area pixel
     * next to known pixels (of its 8 neighbours) their mean and makes it known for the next pass,
     * until a pass finds none.
     */
    protected static int[] fill(int[] pixels, boolean[] area, int width, int height) {
        int[] out = pixels.clone();
        boolean[] open = area.clone();
        int[] todo = new int[pixels.length];
        int n = 0;
        for (int i = 0; i < area.length; i++) {
            if (area[i]) {
                todo[n++] = i;
            }
        }
        int[] doneIndex = new int[n];
        int[] doneColor = new int[n];
        int[] sum = new int[4];
        while (n > 0) {
            int done = 0;
            int left = 0;
            for (int k = 0; k < n; k++) {
                int i = todo[k];
                int x = i % width;
                int y = i / width;
                int count = 0;
                Arrays.fill(sum, 0);
                for (int yy = Math.max(y - 1, 0); yy <= Math.min(y + 1, height - 1); yy++) {
                    for (int xx = Math.max(x - 1, 0); xx <= Math.min(x + 1, width - 1); xx++) {
                        int j = yy * width + xx;
                        if (!open[j]) {
                            for (int c = 0; c < 4; c++) {
                                sum[c] += (out[j] >>> (c * 8)) & 0xff;
                            }
                            count++;
                        }
                    }
                }
                if (count == 0) {
                    todo[left++] = i;
                } else {
                    int color = 0;
                    for (int c = 0; c < 4; c++) {
                        color |= (sum[c] / count) << (c * 8);
                    }
                    doneIndex[done] = i;
                    doneColor[done++] = color;
                }
            }
            if (done == 0) {
                break;
            }
            for (int k = 0; k < done; k++) {
                out[doneIndex[k]] = doneColor[k];
                open[doneIndex[k]] = false;
            }
            n = left;
        }
        return out;
    }
}
