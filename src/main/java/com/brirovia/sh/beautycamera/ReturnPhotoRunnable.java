/*
 * Saves the crop and returns its path to the caller under key_photo_path. When saving yields no
 * path, the screen stays open with no result set.
 */
package com.brirovia.sh.beautycamera;

import android.app.Activity;
import android.content.Intent;

class ReturnPhotoRunnable implements Runnable {

	final InitialEditPhotoActivity activity;

	ReturnPhotoRunnable(InitialEditPhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String path = this.activity.saveCroppedImage();
		if (path != null) {
			Intent intent = new Intent();
			intent.putExtra("key_photo_path", path);
			this.activity.setResult(Activity.RESULT_OK, intent);
			this.activity.finish();
		}
	}
}
