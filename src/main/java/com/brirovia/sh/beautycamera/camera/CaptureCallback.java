package com.brirovia.sh.beautycamera.camera;

import android.graphics.Bitmap;

// SKELETON: to be written (issue 7)
public interface CaptureCallback {
    void onCaptureStart();

    void onCaptureEnd();

    void onCaptured(Bitmap bitmap);
}
