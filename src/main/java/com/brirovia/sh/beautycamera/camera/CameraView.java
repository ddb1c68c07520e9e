package com.brirovia.sh.beautycamera.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

// SKELETON: to be written (issue 7)
public class CameraView extends SurfaceView {
    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void restartPreview() {
    }
}
