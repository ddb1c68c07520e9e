/*
 * Runs one filter pass off the calling thread. It takes the current history bitmap and shows it as
 * the original, then filters it into a new ARGB_8888 bitmap with the activity's filterIndex and
 * hands that back as the result. Each step checks the stop flag, so cancel lets the thread end
 * early, and the activity reads isIdle to decide who frees the bitmaps.
 */
package com.brirovia.sh.beautycamera;

import android.graphics.Bitmap;
import android.util.Log;

import org.BeautyCameraProcess.BeautyCameraProcess;

class FilterPhotoThread extends Thread{

	final FilterPhotoActivity activity;

	FilterPhotoThread(FilterPhotoActivity activity) {
		this.activity = activity;
	}
	private Bitmap dstBitmap = null;
	private volatile boolean stopped = false;
	private volatile boolean cancelRequested = false;
	private volatile boolean idle = true;

	public void cancel() {
		cancelRequested = true;
		stopped = true;
	}

	public boolean isIdle() {
		return idle;
	}

	@Override
	public void run() {
		super.run();

		idle = false;

		if (!stopped) activity.loadingOverlay.showProgress();

		Bitmap srcBmp = null;
		if (!stopped) {
			srcBmp = activity.editHistory.getCurrentBitmap(true);
		}

		if (srcBmp == null || stopped) {
			finishWork();
			return;
		} else {
			activity.originalBitmap = srcBmp;
			activity.handler.sendEmptyMessage(0);
		}

		dstBitmap = Bitmap.createBitmap(srcBmp.getWidth(), srcBmp.getHeight(), Bitmap.Config.ARGB_8888);

		if (!stopped) {
			try {
				BeautyCameraProcess.applyFilter(activity.originalBitmap, dstBitmap, activity.filterIndex, activity.getAssets());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Ownership of dstBitmap passes to the activity here. Nulling the field keeps finishWork
		// from recycling the shown result, and if the thread stopped before this point, finishWork
		// recycles it.
		if (!stopped) {
			activity.resultBitmap = dstBitmap;
			dstBitmap = null;
			activity.handler.sendEmptyMessage(0);
		}

		if (!stopped) activity.loadingOverlay.refreshView();

		finishWork();
	}

	private void finishWork() {
		// a cancelled thread hands the cleanup back to the activity
		if (cancelRequested)
			this.activity.releaseEffectResources();
		if (dstBitmap != null && !dstBitmap.isRecycled()) {
			Log.w("FilterPhotoActivity", "dstBmp is released");
			dstBitmap.recycle();
			dstBitmap = null;
		}

		idle = true;
	}

}
