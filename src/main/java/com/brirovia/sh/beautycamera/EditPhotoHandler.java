/*
 * Main-thread handler that, on message 0, shows the activity's current bitmap in the crop view
 * with the crop frame hidden. If the view or the bitmap is null, the message is ignored.
 */
package com.brirovia.sh.beautycamera;

import android.os.Handler;
import android.os.Message;

class EditPhotoHandler extends Handler{
	final EditPhotoActivity activity;
	
	EditPhotoHandler(EditPhotoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			if (this.activity.cropImageView != null &&
			this.activity.bitmap != null) {
				this.activity.cropImageView.setIsShowCropView(false);
				this.activity.cropImageView.setImage(this.activity.bitmap);
			}
			break;
		default:
			break;
		}

	}
}
