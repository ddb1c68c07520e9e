/*
 * Applies the selected filter from the original bitmap into the result bitmap while the loading
 * overlay is shown, then asks the handler to redraw.
 */
package com.brirovia.sh.beautycamera;

import org.BeautyCameraProcess.BeautyCameraProcess;

class FilterProcessRunnable implements Runnable{
	final FilterPhotoActivity activity;
	
	FilterProcessRunnable(FilterPhotoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		this.activity.loadingOverlay.showProgress();
		try {
			// releaseEffectResources waits for the filter, so the bitmaps are not recycled under it
			synchronized (this.activity) {
				BeautyCameraProcess.applyFilter(this.activity.originalBitmap, this.activity.resultBitmap, this.activity.filterIndex,this.activity.getAssets());
			}
		} catch (Exception e) {
			// A failing filter is printed and ignored, so the overlay still refreshes and the
			// redraw still happens.
			e.printStackTrace();
		}
		this.activity.loadingOverlay.refreshView();
		this.activity.handler.sendEmptyMessage(0);
	}
	
}
