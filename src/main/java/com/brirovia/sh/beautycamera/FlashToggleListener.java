/*
 * Click handler for the flash button that toggles the camera between torch and off and swaps the
 * button icon to match.
 */
package com.brirovia.sh.beautycamera;

import android.view.View;

import com.brirovia.sh.beautycamera.camera.CameraManager;

class FlashToggleListener implements View.OnClickListener {
     final BeautyCameraPreviewActivity activity;

     FlashToggleListener(BeautyCameraPreviewActivity activity) {
          this.activity = activity;
     }

     @Override
     public void onClick(View view) {
          // Any mode other than "off", including null, counts as on and turns the flash off;
          // calling equals on the literal keeps a null mode from throwing.
          if ("off".equals(CameraManager.getInstance().getFlashMode())) {
               CameraManager.getInstance().setFlashMode("torch");
               this.activity.findViewById(R.id.shotsetting).setBackgroundResource(R.drawable.flash_mode_on);
          } else {
               CameraManager.getInstance().setFlashMode("off");
               this.activity.findViewById(R.id.shotsetting).setBackgroundResource(R.drawable.flash_mode_off);
          }
     }
}
