/*
 * Applies the pending crop, then reloads the current edit-history bitmap into the activity and
 * queues a redraw and an undo-button update.
 */
package com.brirovia.sh.beautycamera;

import android.graphics.Bitmap;

class EditPhotoProcessRunnable implements Runnable{

	final EditPhotoActivity activity;
	
	EditPhotoProcessRunnable(EditPhotoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.applyCrop();
		// The reloading flag skips the reload while one is already running; it is cleared only
		// after the post.
		if (!activity.reloading) {
			activity.reloading = true;
			activity.releaseImage();
			Bitmap bmp = activity.editHistory.getCurrentBitmap(true);
			if (bmp != null) {
				activity.bitmap = bmp;
				activity.handler.sendEmptyMessage(0);
			}
			activity.handler.post(new EditPhotoPostRunnable(this));
			activity.reloading = false;
		}
	}
	
	
}
