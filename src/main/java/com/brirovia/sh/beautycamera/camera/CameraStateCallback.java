package com.brirovia.sh.beautycamera.camera;

/**
 * Told by CameraView around opening the camera.
 */
public interface CameraStateCallback {
    void onCameraOpening();

    void onCameraOpened();
}
