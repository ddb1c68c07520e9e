package com.brirovia.sh.beautycamera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A slider whose position is read as a fraction of its range.
 */
public class PercentSeekBar extends SeekBar {
    public PercentSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The position from 0 (start) to 1 (end).
     */
    public float getPercent() {
        return (float) getProgress() / getMax();
    }
}
