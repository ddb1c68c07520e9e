package com.brirovia.sh.beautycamera.healing;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;

import com.brirovia.sh.beautycamera.R;

/**
 * The paint a stroke is drawn with on the healing view's overlay. The overlay becomes the heal's
 * mask, so the width set on the pen view is how wide the next stroke heals.
 */
public abstract class Pen {
    private final Paint paint = new Paint();

    protected Pen(int color, int width) {
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setColor(color);
        paint.setStrokeWidth(width);
    }

    public Paint getPaint() {
        return paint;
    }

    public View createPenView(LayoutInflater inflater) {
        // Width 0 would draw a hairline, so 1 is the thinnest.
        return HealingTool.slider(inflater, R.layout.healing_pen, (int) paint.getStrokeWidth(),
                progress -> paint.setStrokeWidth(Math.max(progress, 1)));
    }
}
