/*
 * Posted by the shot-setting click listener to switch between front and back camera, restart the
 * preview view and update the flash button for the new camera.
 */
package com.brirovia.sh.beautycamera;

import android.view.View;
import android.view.ViewGroup;

import com.brirovia.sh.beautycamera.camera.CameraManager;
import com.brirovia.sh.beautycamera.camera.CameraView;

class CameraRestartRunnable implements Runnable {
      final PreviewShotClickListener owner;
      private final ViewGroup rootView;

      CameraRestartRunnable(PreviewShotClickListener owner, ViewGroup rootView) {
            this.owner = owner;
            this.rootView = rootView;
      }

      @Override
      public void run() {
            CameraManager.getInstance().switchCamera();
            ((CameraView) rootView.findViewById(R.id.preview)).restartPreview();
            // the flash setting button is only shown for the back camera
            if (!CameraManager.getInstance().isFrontCamera()) {
                  // On the back camera the flash mode is reset and the parameters are pushed, and
                  // the button shows the off icon after the reset.
                  CameraManager.getInstance().resetFlashMode();
                  CameraManager.getInstance().updateParameters(false);
                  this.owner.activity.findViewById(R.id.shotsetting).setBackgroundResource(R.drawable.flash_mode_off);
                  this.owner.activity.findViewById(R.id.shotsetting).setVisibility(View.VISIBLE);
            } else {
                  this.owner.activity.findViewById(R.id.shotsetting).setVisibility(View.GONE);
            }
      }
}
