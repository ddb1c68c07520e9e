// Stand-in for the ad library's interstitial ad (an ad service, not served): it keeps its
// listener and never opens, so the listener is never called.
package com.brirovia.adlibs.admob;

public class Interstitial {
    private final String adUnitId;
    private InterstitialListener listener;

    Interstitial(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setListener(InterstitialListener listener) {
        this.listener = listener;
    }
}
