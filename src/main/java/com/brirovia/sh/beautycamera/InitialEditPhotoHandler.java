/*
 * Turns message 0 into putting the activity's loaded bitmap on its crop view, and skips it while
 * either one is null. Any other message code is ignored.
 */
package com.brirovia.sh.beautycamera;

import android.os.Handler;
import android.os.Message;

class InitialEditPhotoHandler extends Handler{
	final InitialEditPhotoActivity activity;

	InitialEditPhotoHandler(InitialEditPhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			if (this.activity.cropImageView != null &&
			this.activity.bitmap != null) {
				this.activity.cropImageView.setImage(this.activity.bitmap);
			}
			break;
		default:
			break;
		}
	}
}
