/*
 * Reloads the current edit-history bitmap while the loading overlay is shown and asks the handler
 * to draw it. The reloading flag makes a call that finds a reload in progress do nothing.
 */
package com.brirovia.sh.beautycamera;

class EditPhotoRefreshRunnable implements Runnable {

	final EditPhotoActivity activity;
	
	EditPhotoRefreshRunnable(EditPhotoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		if (!activity.reloading) {
			activity.reloading = true;
			this.activity.loadingOverlay.showProgress();
			activity.releaseImage();
			// A null result leaves bitmap null and skips the redraw.
			activity.bitmap = this.activity.editHistory.getCurrentBitmap(true);
			if (this.activity.bitmap != null) {
				this.activity.handler.sendEmptyMessage(0);
			}
			this.activity.loadingOverlay.refreshView();
			activity.reloading = false;
		}
	}
	
}
