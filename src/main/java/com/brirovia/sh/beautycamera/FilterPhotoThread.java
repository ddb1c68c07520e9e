package com.brirovia.sh.beautycamera;

// SKELETON: to be written (issue 5)
class FilterPhotoThread extends Thread {
    final FilterPhotoActivity activity;
    private boolean idle = true;

    FilterPhotoThread(FilterPhotoActivity activity) {
        this.activity = activity;
    }

    public void cancel() {
    }

    public boolean isIdle() {
        return idle;
    }
}
