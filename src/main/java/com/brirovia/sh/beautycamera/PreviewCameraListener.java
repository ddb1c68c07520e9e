/*
 * Camera state callbacks for the preview screen. Once the camera is open, the camera manager's
 * parameters are pushed with false; the opening event is ignored.
 */
package com.brirovia.sh.beautycamera;

import com.brirovia.sh.beautycamera.camera.CameraManager;
import com.brirovia.sh.beautycamera.camera.CameraStateCallback;

class PreviewCameraListener implements CameraStateCallback {
      final BeautyCameraPreviewActivity activity;

      PreviewCameraListener(BeautyCameraPreviewActivity activity) {
            this.activity = activity;
      }

      @Override
      public void onCameraOpening() {
      }

      @Override
      public void onCameraOpened() {
            CameraManager.getInstance().updateParameters(false);
      }
}
