package com.brirovia.sh.beautycamera.healing;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;

// SKELETON: to be written (issue 6)
public abstract class HealingTool {
    public abstract Bitmap heal(Bitmap bitmap, Bitmap mask);

    public abstract View createToolView(LayoutInflater inflater);

    public void destroy() {
    }
}
