/*
 * Saves the current image. If a path comes back, it opens the save-and-share screen with request
 * code 2 and hooks the interstitial listener on the UI thread.
 */
package com.brirovia.sh.beautycamera;

import android.content.Intent;

import com.brirovia.sh.beautycamera.engine.ImageHistory;

class SaveAndShareRunnable implements Runnable{

	final EditPhotoActivity activity;
	
	SaveAndShareRunnable(EditPhotoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {

		String path = this.activity.saveCurrentImage();

		if (path != null) {
			Intent i = new Intent(this.activity, SaveAndShareActivity.class);
			i.putExtra("key_photo_path", path);
			this.activity.startActivityForResult(i, 2);
			try{
				this.activity.runOnUiThread(new SaveAndShareAdRunnable(this));
			}catch(NullPointerException exc)
			{}
		}
		// The photo path follows the edit history's current path whenever that instance exists,
		// even when saving returned null.
		if (ImageHistory.instance != null) {
			this.activity.photoPath = ImageHistory.instance.currentPath();
		}
	}
	
	
}
