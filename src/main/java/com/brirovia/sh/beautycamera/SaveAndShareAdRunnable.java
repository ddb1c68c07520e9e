/*
 * Runs on the UI thread to attach an AdLoadListener to the application's current interstitial, so
 * closing that ad loads the next one.
 */
package com.brirovia.sh.beautycamera;

class SaveAndShareAdRunnable implements Runnable{

	final SaveAndShareRunnable owner;
	
	SaveAndShareAdRunnable(SaveAndShareRunnable owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		this.owner.activity.appContent.getInterstitial().setListener(new AdLoadListener(this));
	}
	
	
}
