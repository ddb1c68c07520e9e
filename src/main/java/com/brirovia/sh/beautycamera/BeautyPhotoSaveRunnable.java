/*
 * Saves the beauty result through the activity, then returns RESULT_OK with an empty intent and
 * closes the activity.
 */
package com.brirovia.sh.beautycamera;

import android.app.Activity;
import android.content.Intent;

class BeautyPhotoSaveRunnable implements Runnable{

	final BeautyPhotoActivity activity;
	
	BeautyPhotoSaveRunnable(BeautyPhotoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {

		this.activity.saveResult();

		Intent intent = new Intent(); 
		this.activity.setResult(Activity.RESULT_OK,intent);                  
		this.activity.finish();
	
	}
}
