/*
 * Interstitial ad callbacks used after save-and-share. Only closing the ad does anything: it
 * builds a new loader on the application, starts a load and stores it as the current interstitial,
 * so the next display has an ad queued.
 */
package com.brirovia.sh.beautycamera;

import com.brirovia.adlibs.admob.InterstitialListener;
import com.brirovia.adlibs.admob.InterstitialLoader;
import com.brirovia.sh.common.social.AppContent;

class AdLoadListener implements InterstitialListener{

	final SaveAndShareAdRunnable owner;
	
	AdLoadListener(SaveAndShareAdRunnable owner) {
		this.owner = owner;
	}
	
	@Override
	public void onAdOpened() {
	}

	@Override
	public void onAdClosed() {
		// load a fresh ad for the next time
		this.owner.owner.activity.appContent = (AppContent)this.owner.owner.activity.getApplication();
		this.owner.owner.activity.appContent.setInterstitial(new InterstitialLoader(this.owner.owner.activity.appContent, "ca-app-pub-0000000000000000/0000000000").load());
	}

	@Override
	public void onAdFailed() {
	}

	
}
