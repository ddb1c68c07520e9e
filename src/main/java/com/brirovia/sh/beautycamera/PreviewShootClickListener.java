/*
 * Starts a capture on the shared camera. The callback is told at start and at end, and receives
 * the upright photo as a bitmap.
 */
package com.brirovia.sh.beautycamera;

import android.view.View;

import com.brirovia.sh.beautycamera.camera.CameraManager;

class PreviewShootClickListener implements View.OnClickListener {
    final BeautyCameraPreviewActivity activity;

    PreviewShootClickListener(BeautyCameraPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        CameraManager.getInstance().capture(new EffectCameraListener(this));
    }
}
