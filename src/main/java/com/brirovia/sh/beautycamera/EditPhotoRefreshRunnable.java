package com.brirovia.sh.beautycamera;

class EditPhotoRefreshRunnable implements Runnable {

	final EditPhotoActivity activity;
	
	EditPhotoRefreshRunnable(EditPhotoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		if (!activity.hasChanged) {
			activity.hasChanged = true;
			this.activity.loadingOverlay.show();
			activity.releaseImage();
			activity.bitmap = this.activity.editHistory.loadBitmap(true);
			if (this.activity.bitmap != null) {
				this.activity.handler.sendEmptyMessage(0);
				this.activity.loadingOverlay.hide();
			}
			activity.hasChanged = false;
		}
	}
	
}
