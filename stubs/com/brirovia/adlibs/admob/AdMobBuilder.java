// Stand-in for the ad library's interstitial builder (an ad service, not served): it builds an
// interstitial that never shows an ad.
package com.brirovia.adlibs.admob;

import android.content.Context;

public class AdMobBuilder {
    private final Context context;
    private final String adUnitId;

    public AdMobBuilder(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public Interstitial build() {
        return new Interstitial(adUnitId);
    }
}
