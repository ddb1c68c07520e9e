package com.brirovia.sh.beautycamera;

import android.app.Activity;
import android.view.View;

// SKELETON: to be written (issue 7)
public class BeautyCameraPreviewActivity extends Activity {
    View loadingView;
}
