/*
 * Click handler that posts the camera switch to a new handler on the current thread's looper, so
 * it runs after the click returns.
 */
package com.brirovia.sh.beautycamera;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

class PreviewShotClickListener implements View.OnClickListener {
      final BeautyCameraPreviewActivity activity;

      PreviewShotClickListener(BeautyCameraPreviewActivity activity) {
            this.activity = activity;
      }

      @Override
      public void onClick(View view) {
            // The root view is passed on so the runnable can find the preview view.
            ViewGroup viewGroup = (ViewGroup) view.getRootView();
            new Handler().post(new CameraRestartRunnable(this, viewGroup));
      }
}
