// Stand-in for the ad library's interstitial callbacks (an ad service, not served).
package com.brirovia.adlibs.admob;

public interface InterstitialListener {
    void onAdOpened();

    void onAdClosed();

    void onAdFailed();
}
