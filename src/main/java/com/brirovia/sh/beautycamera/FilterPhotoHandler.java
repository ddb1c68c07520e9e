/*
 * Main-thread handler for the filter screen that, on message 0, draws either the filtered result
 * or the original and sets the compare button background to match.
 */
package com.brirovia.sh.beautycamera;

import android.os.Handler;
import android.os.Message;

class FilterPhotoHandler extends Handler{

	final FilterPhotoActivity activity;
	
	FilterPhotoHandler(FilterPhotoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			if (this.activity.originalBitmap != null) {
				// The result is shown only when showFilter is set and a result bitmap exists;
				// otherwise the original is drawn. The stored angle is reapplied after each swap.
				if (this.activity.showFilter && this.activity.resultBitmap != null) {
					this.activity.cropImageView.setImage(this.activity.resultBitmap);
					this.activity.contrastView.setBackgroundResource(R.drawable.contrast);
				} else {
					this.activity.contrastView.setBackgroundResource(R.drawable.contrast_press);
					this.activity.cropImageView.setImage(this.activity.originalBitmap);
				}
				this.activity.cropImageView.setImageInitAngle(this.activity.imageAngle);
			}
			break;
		default:
			break;
		}
	}
}
