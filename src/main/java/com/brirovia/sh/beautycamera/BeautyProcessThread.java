/*
 * Background worker that loads the current edit-history bitmap as the original, shows it, then
 * runs the native beautify pass into a new ARGB bitmap that becomes the activity's beauty bitmap.
 * The loading overlay is shown around the work, and each step is skipped once cancel has been
 * called. Every exit goes through finishWork.
 */
package com.brirovia.sh.beautycamera;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;

import org.BeautyCameraProcess.BeautyCameraProcess;

class BeautyProcessThread extends Thread{

	final BeautyPhotoActivity activity;
	
	public BeautyProcessThread(BeautyPhotoActivity activity) {
		this.activity = activity;
	}
	/**
	 * Owned by this thread until it is assigned to the activity; finishWork recycles whatever is
	 * still held here.
	 */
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

		markBusy();

		if (!stopped) activity.loadingOverlay.showProgress();

		Bitmap srcBmp = null;
		if (!stopped) {
			srcBmp = activity.editHistory.getCurrentBitmap(true);
		}

		if (srcBmp == null || stopped) {
			finishWork();
			return;
		} else {
			// The original is published and drawn before processing, so it is on screen while
			// beautify runs.
			activity.originalBitmap = srcBmp;
			activity.handler.sendEmptyMessage(0);
		}

		//initialize the ROI in src image
		org.BeautyCameraProcess.ImageSize roiImgSize = new org.BeautyCameraProcess.ImageSize(
				activity.originalBitmap.getWidth(), activity.originalBitmap.getHeight());

		//initialize the ROI in dst image
		org.BeautyCameraProcess.ImageSize dstImgSize = new org.BeautyCameraProcess.ImageSize(
				activity.originalBitmap.getWidth(), activity.originalBitmap.getHeight());

		//initialize the appropriate region (ROI) for dst image
		BeautyCameraProcess.initRoi(roiImgSize, dstImgSize);

		//create dst bitmap
		dstBitmap = Bitmap.createBitmap(dstImgSize.width, dstImgSize.height, Bitmap.Config.ARGB_8888);

		if (dstBitmap == null || stopped) {
			finishWork();
			return;
		} else {
			Log.w("BeautyPhotoActivity", "dstBmp is created");
		}

		Canvas canvas = new Canvas(dstBitmap);
		canvas.drawARGB(0, 0, 0, 0);

		if (!stopped) {
			try {
				BeautyCameraProcess.beautify(activity.originalBitmap, dstBitmap, 0, 0, dstImgSize.width, dstImgSize.height);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (!stopped) {
			activity.beautyBitmap = dstBitmap;
			// Cleared after the handover so finishWork does not recycle the bitmap the activity
			// now displays.
			dstBitmap = null;
			activity.handler.sendEmptyMessage(0);
		}

		if (!stopped) activity.loadingOverlay.refreshView();

		finishWork();
	}

	private void markBusy() {
		idle = false;
	}

	/**
	 * Reports a cancel to the activity, then releases an unused destination bitmap, and marks the
	 * thread idle last.
	 */
	private void finishWork() {
		if (cancelRequested)
			this.activity.onProcessCancelled();
		if (dstBitmap != null && !dstBitmap.isRecycled()) {
			Log.w("BeautyPhotoActivity", "dstBmp is released");
			dstBitmap.recycle();
			dstBitmap = null;
		}

		idle = true;
	}
	
}
