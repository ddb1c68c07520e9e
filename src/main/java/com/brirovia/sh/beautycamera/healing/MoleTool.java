package com.brirovia.sh.beautycamera.healing;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;

import jp.co.cyberagent.android.gpuimage.GPUImage;

// SKELETON: to be written (issue 6)
public class MoleTool extends HealingTool {
    public MoleTool(GPUImage gpuImage) {
    }

    @Override
    public Bitmap heal(Bitmap bitmap, Bitmap mask) {
        return bitmap;
    }

    @Override
    public View createToolView(LayoutInflater inflater) {
        return new View(inflater.getContext());
    }
}
