package com.brirovia.sh.beautycamera;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;

import com.brirovia.sh.beautycamera.camera.CameraManager;
import com.brirovia.sh.beautycamera.camera.CameraView;

/**
 * The camera screen: the back camera's preview, switch to the front camera and back, the flash
 * (back camera only), capture into the edit hub, and close.
 */
public class BeautyCameraPreviewActivity extends Activity {
    View loadingView;
    private CameraView cameraView;
    private View flashView;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_camera_preview);
        loadingView = findViewById(R.id.loading);
        cameraView = (CameraView) findViewById(R.id.preview);
        cameraView.setCameraStateCallback(new PreviewCameraListener(this));
        flashView = findViewById(R.id.shotsetting);
        flashView.setOnClickListener(new FlashToggleListener(this));
        findViewById(R.id.switchcamera).setOnClickListener(new PreviewShotClickListener(this));
        findViewById(R.id.shoot).setOnClickListener(new PreviewShootClickListener(this));
        findViewById(R.id.close).setOnClickListener(new PreviewCloseListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // the back camera opens with the flash off and its button shown
        CameraManager.getInstance().resetFlashMode();
        flashView.setBackgroundResource(R.drawable.flash_mode_off);
        flashView.setVisibility(View.VISIBLE);
        if (!cameraView.openCamera()) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.camera_open_failed)
                    .setPositiveButton(R.string.ok, null)
                    .setOnDismissListener(new DismissFinishListener(this))
                    .show();
        }
    }

    @Override
    protected void onPause() {
        CameraManager.getInstance().releaseCamera();
        super.onPause();
    }
}
