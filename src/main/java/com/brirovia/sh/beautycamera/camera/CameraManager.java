package com.brirovia.sh.beautycamera.camera;

// SKELETON: to be written (issue 7)
public class CameraManager {
    private static CameraManager instance;

    public static synchronized CameraManager getInstance() {
        if (instance == null) {
            instance = new CameraManager();
        }
        return instance;
    }

    public void switchCamera() {
    }

    public boolean isFrontCamera() {
        return false;
    }

    public String getFlashMode() {
        return "off";
    }

    public void setFlashMode(String mode) {
    }

    public void resetFlashMode() {
    }

    public void updateParameters(boolean restart) {
    }
}
