/*
 * Dialog dismiss callback that closes the camera preview activity whenever the dialog goes away,
 * by cancel, button or code.
 */
package com.brirovia.sh.beautycamera;

import android.content.DialogInterface;

class DismissFinishListener implements DialogInterface.OnDismissListener {
      final BeautyCameraPreviewActivity activity;

      DismissFinishListener(BeautyCameraPreviewActivity activity) {
            this.activity = activity;
      }

      @Override
      public void onDismiss(DialogInterface dialog) {
            this.activity.finish();
      }
}
