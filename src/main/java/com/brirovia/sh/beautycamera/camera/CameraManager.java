package com.brirovia.sh.beautycamera.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;

import com.brirovia.sh.beautycamera.engine.CameraController;
import com.brirovia.sh.beautycamera.engine.CameraFrameListener;

/**
 * The app's one camera: CameraController's camera work with the flash modes by name. It takes
 * the picture data from CameraController and hands it as an upright bitmap to a CaptureCallback.
 */
public class CameraManager extends CameraController implements CameraFrameListener {
    private static CameraManager instance;
    private CaptureCallback captureCallback;

    private CameraManager() {
        setCallback(this);
    }

    public static synchronized CameraManager getInstance() {
        if (instance == null) {
            instance = new CameraManager();
        }
        return instance;
    }

    /**
     * Opens the back camera; false when the device has no camera or it cannot be opened.
     */
    public boolean openCamera() {
        releaseCamera();
        findCameras();
        if (Camera.getNumberOfCameras() > 0) {
            openBackCamera();
        }
        return camera != null;
    }

    public String getFlashMode() {
        return flashMode == 4 ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
    }

    public void setFlashMode(String mode) {
        flashMode = Camera.Parameters.FLASH_MODE_TORCH.equals(mode) ? 4 : 2;
        applyFlashMode();
    }

    // sets the mode only: the next updateParameters applies it to the camera
    public void resetFlashMode() {
        flashMode = 2;
    }

    public void updateParameters(boolean restart) {
        applyParameters();
        if (restart) {
            resumePreview();
        }
    }

    public void capture(CaptureCallback callback) {
        captureCallback = callback;
        callback.onCaptureStart();
        takePicture();
    }

    @Override
    public void onFrame(byte[] buffer, int width, int height) {
        // the preview shows through the display holder: frames are not used
    }

    @Override
    public void onPictureData(byte[] data) {
        captureCallback.onCaptureEnd();
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap != null) {
            Matrix matrix = new Matrix();
            matrix.postRotate(getDisplayRotation());
            captureCallback.onCaptured(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), matrix, true));
        }
    }
}
