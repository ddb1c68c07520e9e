package com.brirovia.sh.beautycamera.camera;

// SKELETON: to be written (issue 7)
public interface CameraStateCallback {
    void onCameraOpening();

    void onCameraOpened();
}
