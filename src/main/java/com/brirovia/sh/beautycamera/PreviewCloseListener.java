/*
 * Click handler that closes the camera preview screen.
 */
package com.brirovia.sh.beautycamera;

import android.view.View;

class PreviewCloseListener implements View.OnClickListener {
      final BeautyCameraPreviewActivity activity;

      PreviewCloseListener(BeautyCameraPreviewActivity activity) {
            this.activity = activity;
      }

      @Override
      public void onClick(View view) {
            this.activity.finish();
      }
}
