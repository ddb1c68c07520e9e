/*
 * Main-thread handler that redraws the beauty photo screen on message 0. It chooses between the
 * beautified and the original bitmap and sets the compare button's background to match.
 */
package com.brirovia.sh.beautycamera;

import android.os.Handler;
import android.os.Message;

class BeautyPhotoHandler extends Handler{

	final BeautyPhotoActivity activity;
	BeautyPhotoHandler(BeautyPhotoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			// Nothing is drawn until an original exists; the beauty bitmap is shown only when
			// showBeauty is set and it has been produced.
			if (this.activity.originalBitmap != null) {
				if (activity.showBeauty && activity.beautyBitmap != null) {
					this.activity.cropImageView.setImage(activity.beautyBitmap);
					this.activity.contrastView.setBackgroundResource(R.drawable.contrast);
				} else {
					this.activity.cropImageView.setImage(activity.originalBitmap);
					this.activity.contrastView.setBackgroundResource(R.drawable.contrast_press);
				}
				// The stored angle is reapplied after every image swap.
				this.activity.cropImageView.setImageInitAngle(activity.imageAngle);
			}

			break;
		default:
			break;
		}
	}
	
}
