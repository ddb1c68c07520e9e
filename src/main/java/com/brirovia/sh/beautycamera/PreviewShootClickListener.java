package com.brirovia.sh.beautycamera;

import android.view.View;

// SKELETON: to be written (issue 7)
class PreviewShootClickListener implements View.OnClickListener {
    final BeautyCameraPreviewActivity activity;

    PreviewShootClickListener(BeautyCameraPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
    }
}
