package com.brirovia.sh.beautycamera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

// SKELETON: to be written (issue 4)
public class PercentSeekBar extends SeekBar {
    public PercentSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getPercent() {
        return 0;
    }
}
