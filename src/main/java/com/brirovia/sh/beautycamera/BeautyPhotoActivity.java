package com.brirovia.sh.beautycamera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;

import com.brirovia.sh.beautycamera.engine.ProgressDialogController;
import com.brirovia.sh.beautycamera.engine.UndoRedoManager;
import com.brirovia.sh.beautycamera.view.CropImageView;
import com.brirovia.sh.beautycamera.view.PercentSeekBar;

// SKELETON: to be written (issue 4)
public class BeautyPhotoActivity extends Activity {
    ProgressDialogController loadingOverlay;
    UndoRedoManager editHistory;
    Bitmap originalBitmap;
    Bitmap beautyBitmap;
    Handler handler = new BeautyPhotoHandler(this);
    CropImageView cropImageView;
    View contrastView;
    boolean showBeauty = true;
    float imageAngle = 0;
    PercentSeekBar noiseSeekBar;
    PercentSeekBar smoothSeekBar;
    PercentSeekBar contrastSeekBar;
    PercentSeekBar textureSeekBar;

    final void saveResult() {
    }

    final void onProcessCancelled() {
    }
}
