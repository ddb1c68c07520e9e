// Stand-in for the ad library's interstitial loader (an ad service, not served): it loads
// nothing and hands back an interstitial that never shows an ad.
package com.brirovia.adlibs.admob;

import android.content.Context;

public class InterstitialLoader {
    private final Context context;
    private final String adUnitId;

    public InterstitialLoader(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public Interstitial load() {
        return new Interstitial(adUnitId);
    }
}
