// Stand-in for the ad library's banner (an ad service, not served): it keeps its unit id and
// shows no ad.
package com.brirovia.adlibs.admob;

import android.app.Activity;
import android.widget.LinearLayout;

public class AdMob {
    private final Activity activity;
    private String adUnitId;

    public AdMob(Activity activity) {
        this.activity = activity;
    }

    public void set(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void buildAd() {
    }

    public void start(LinearLayout container) {
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }
}
