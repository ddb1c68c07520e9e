package com.brirovia.sh.beautycamera.healing;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;

// SKELETON: to be written (issue 6)
public abstract class Pen {
    private final Paint paint = new Paint();

    public Paint getPaint() {
        return paint;
    }

    public View createPenView(LayoutInflater inflater) {
        return new View(inflater.getContext());
    }
}
