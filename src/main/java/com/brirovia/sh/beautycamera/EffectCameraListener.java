/*
 * Capture callbacks for the effect camera. A loading view appears when capture starts, and the
 * captured bitmap is stored as the edit history's base image before the edit screen opens with an
 * extra marking the photo as coming from the effect camera.
 */
package com.brirovia.sh.beautycamera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.brirovia.sh.common.social.AppContent;

class EffectCameraListener implements com.brirovia.sh.beautycamera.camera.CaptureCallback {
      final PreviewShootClickListener host;

      EffectCameraListener(PreviewShootClickListener host) {
            this.host = host;
      }

      @Override
      public void onCaptureStart() {
            this.host.activity.loadingView.setVisibility(View.VISIBLE);
      }

      @Override
      public void onCaptureEnd() {
      }

      @Override
      public void onCaptured(Bitmap bitmap) {
            AppContent appContent = (AppContent) this.host.activity.getApplication();
            appContent.getEditHistory().saveBaseImage(bitmap);
            Intent intent = new Intent(this.host.activity, EditPhotoActivity.class);
            intent.putExtra("key_photo_where_from", "photo_from_effect_camera");
            this.host.activity.startActivity(intent);
            this.host.activity.loadingView.setVisibility(View.GONE);
            // The camera screen closes, so going back from the editor does not return to it.
            this.host.activity.finish();
      }
}
