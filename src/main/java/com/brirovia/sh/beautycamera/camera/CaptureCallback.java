package com.brirovia.sh.beautycamera.camera;

import android.graphics.Bitmap;

/**
 * Told by CameraManager.capture: start on the tap, end when the picture data has come, captured
 * with the photo when the data makes a bitmap.
 */
public interface CaptureCallback {
    void onCaptureStart();

    void onCaptureEnd();

    void onCaptured(Bitmap bitmap);
}
