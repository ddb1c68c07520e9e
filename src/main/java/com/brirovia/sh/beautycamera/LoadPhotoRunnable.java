/*
 * Decodes the photo at the activity's path into its bitmap under the progress overlay. It asks the
 * handler to show the image only when decoding succeeded.
 */
package com.brirovia.sh.beautycamera;

import com.brirovia.sh.beautycamera.engine.ImageFileUtil;

class LoadPhotoRunnable implements Runnable {

	final InitialEditPhotoActivity activity;

	LoadPhotoRunnable(InitialEditPhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		this.activity.loadingOverlay.showProgress();
		activity.bitmap = ImageFileUtil.decodeFile(this.activity.photoPath);
		if (this.activity.bitmap != null) {
			this.activity.handler.sendEmptyMessage(0);
		}
		this.activity.loadingOverlay.refreshView();
	}
}
