package com.brirovia.sh.beautycamera.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The preview surface: it opens CameraManager's back camera for the screen and shows the preview
 * once its surface is there.
 */
public class CameraView extends SurfaceView implements SurfaceHolder.Callback {
    private CameraStateCallback stateCallback;
    private boolean surfaceReady = false;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setCameraStateCallback(CameraStateCallback stateCallback) {
        this.stateCallback = stateCallback;
    }

    /**
     * Opens the back camera; false when it cannot be opened.
     */
    public boolean openCamera() {
        stateCallback.onCameraOpening();
        if (!CameraManager.getInstance().openCamera()) {
            return false;
        }
        stateCallback.onCameraOpened();
        restartPreview();
        return true;
    }

    public void restartPreview() {
        if (surfaceReady) {
            // portrait screen, landscape camera sizes: the view's height is the target width
            CameraManager.getInstance().attachPreview(getHolder(), 90, getHeight(), getWidth());
            CameraManager.getInstance().startPreview();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        surfaceReady = true;
        restartPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }
}
