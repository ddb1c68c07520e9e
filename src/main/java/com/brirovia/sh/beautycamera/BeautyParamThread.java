/*
 * Background worker that reads the four slider positions and reruns the native beauty adjustment
 * from the activity's original bitmap into its beauty bitmap, with the loading overlay shown
 * around the work. After cancel, the remaining steps are skipped and run ends by calling the
 * activity's cancellation callback; isIdle reports whether a run is in progress.
 */
package com.brirovia.sh.beautycamera;

import org.BeautyCameraProcess.BeautyCameraProcess;

class BeautyParamThread extends Thread{
	final BeautyPhotoActivity activity;
	
	public BeautyParamThread(BeautyPhotoActivity activity) {
		this.activity = activity;
	}
	private volatile boolean stopped = false;
	private volatile boolean cancelRequested = false;
	private volatile boolean idle = true;

	/**
	 * Sets both flags: stopped makes run skip its remaining steps, and cancelRequested triggers
	 * onProcessCancelled at the end.
	 */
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

		// The value from getPercent is multiplied by 100 and truncated toward zero, so 0.376 gives
		// 37.
		final int param_noise = (int) (activity.noiseSeekBar.getPercent() * 100);
		final int param_smooth = (int) (activity.smoothSeekBar.getPercent() * 100);
		final int param_contrast = (int) (activity.contrastSeekBar.getPercent() * 100);
		final int param_texture = (int) (activity.textureSeekBar.getPercent() * 100);

		if (!stopped) {
			try {
				BeautyCameraProcess.adjustBeauty(activity.originalBitmap, activity.beautyBitmap, param_texture, param_noise, param_smooth, param_contrast);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (!stopped) activity.loadingOverlay.refreshView();

		// a cancelled thread hands the cleanup back to the activity
		if (cancelRequested)
			this.activity.onProcessCancelled();

		// Cleared last, so isIdle turns true only after any cancellation callback has run.
		idle = true;
	}
	
}
