// Stand-in for the DirectTap ad service (not served): the icon ad loads and shows nothing.
package com.directtap;

import android.app.Activity;

public class DirectTap {
    public static class Icon {
        public static void load(Activity activity) {
        }
    }
}
