/*
 * Saves the filter result, then reports RESULT_OK with an empty intent and closes the filter
 * activity.
 */
package com.brirovia.sh.beautycamera;

import android.app.Activity;
import android.content.Intent;

class FilterSaveRunnable implements Runnable{

	final FilterPhotoActivity activity;
	
	FilterSaveRunnable(FilterPhotoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		this.activity.saveFilterResult();

		Intent intent = new Intent();
		this.activity.setResult(Activity.RESULT_OK, intent);
		this.activity.finish();
	}
	
	
}
