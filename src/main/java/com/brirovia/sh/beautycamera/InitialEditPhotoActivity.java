/*
 * Crops and rotates a single photo whose path arrives in the key_photo_path extra. onStart loads
 * the photo on a new thread with LoadPhotoRunnable, and onStop recycles it, so the image is
 * reloaded whenever the screen returns. The crop frame is shown from the start; the proportion
 * button cycles the view's crop ratio and updates its icon, and rotate turns the view. The ensure
 * button and onSave both start ReturnPhotoRunnable on a new thread, while cancel and back just
 * finish. saveCroppedImage writes the crop to a temporary file.
 */
package com.brirovia.sh.beautycamera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.brirovia.adlibs.admob.AdMob;
import com.brirovia.sh.beautycamera.engine.ImageFileUtil;
import com.brirovia.sh.beautycamera.engine.ImageHistory;
import com.brirovia.sh.beautycamera.engine.ProgressDialogController;
import com.brirovia.sh.beautycamera.engine.SaveChoiceListener;
import com.brirovia.sh.beautycamera.view.CropImageView;

public class InitialEditPhotoActivity extends Activity implements View.OnClickListener, SaveChoiceListener {

    ProgressDialogController loadingOverlay = null;
    /**
     * Null unless the starting intent carries key_photo_path.
     */
    String photoPath = null;
    Bitmap bitmap;
    float rotation = 0;
    private ViewGroup rootLayout;
    private View cancelView;
    private View ensureView;
    private View proportionView;
    private View rotateView;
    CropImageView cropImageView;

    private AdMob adMob;
    Handler handler = new InitialEditPhotoHandler(this);

    @Override
    protected void onCreate(Bundle bundle) {
        try {
            // Loads the AsyncTask class up front; a missing class is ignored.
            Class.forName("android.os.AsyncTask");
        } catch (ClassNotFoundException e) {
        }
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_initial_edit_layout);
        // The path is read before the views are bound. onStart, which starts loading, runs only
        // after onCreate returns.
        loadPhotoPath();
        initViews();
    }

    private void loadPhotoPath() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("key_photo_path")) {
                photoPath = intent.getStringExtra("key_photo_path");
            }
        }

    }

    private void initViews() {
        rootLayout = (ViewGroup) findViewById(R.id.layout);
        cancelView = findViewById(R.id.cancel);
        cancelView.setOnClickListener(this);
        ensureView = findViewById(R.id.ensure);
        ensureView.setOnClickListener(this);
        proportionView = findViewById(R.id.proportion);
        proportionView.setOnClickListener(this);
        rotateView = findViewById(R.id.rotate);
        rotateView.setOnClickListener(this);
        cropImageView = (CropImageView) findViewById(R.id.cropimageview);
        // Unlike the main editor, which turns the frame on only when crop mode opens, this screen
        // shows the crop frame from the start.
        cropImageView.setIsShowCropView(true);
        loadingOverlay = new ProgressDialogController(rootLayout);
        // Sets the ratio icon to whatever ratio the view starts with.
        updateCropRatioIcon();

        adMob = new AdMob(this);
        adMob.set("YOUR_BANNER_AD_UNIT_ID");
        adMob.buildAd();
        adMob.start((LinearLayout) findViewById(R.id.openxad));
    }

    @Override
    protected void onStart() {
        super.onStart();
        startLoading();
    }

    @Override
    protected void onStop() {
        super.onStop();
        releaseBitmap();

    }

    @Override
    protected void onResume() {
        super.onResume();
        adMob.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        adMob.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adMob.destroy();
    }

    @Override
    public void onClick(View view) {
        if (view == cancelView) {
            cancelActivity();
        } else if (view == ensureView) {
            confirmCrop();

        } else if (view == proportionView) {
            // The icon is refreshed right after the switch by reading the view's new ratio.
            cropImageView.switchCropRatio();
            updateCropRatioIcon();
        } else if (view == rotateView) {
            cropImageView.rotate();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // Back always leaves without applying the crop.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancelActivity();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * Saves the view's cropped bitmap as a temp file and returns its path, or null when there is
     * no crop or the write fails. The file name comes from ImageHistory.nextPath(), and the index
     * advances only after a successful write. With no ImageHistory instance, as after
     * EditPhotoActivity.onDestroy, the fixed name beauty_temp.jpg is used and nothing advances.
     * The bitmap is recycled after the attempt either way.
     */
    final String saveCroppedImage() {
        loadingOverlay.showProgress();

        String saveImagePath = null;
        Bitmap bitmap = cropImageView.getCropBitmap();
        if (bitmap != null) {
            try {
                saveImagePath = ImageFileUtil.saveBitmapTemp(this, bitmap,
                        ImageHistory.instance != null ? ImageHistory.instance
                                .nextPath() : "beauty_temp.jpg");
                if (ImageHistory.instance != null) {
                    ImageHistory.instance.advanceIndex();
                }
            } catch (Exception e) {
                e.printStackTrace();
                saveImagePath = null;
            }
            bitmap.recycle();
        }
        loadingOverlay.refreshView();
        return saveImagePath;
    }

    private void startLoading() {
        (new Thread(new LoadPhotoRunnable(this))).start();
    }

    final void releaseBitmap() {
        // Recycles only a live bitmap and then removes it from the view, so a second call does
        // nothing.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
            if (cropImageView != null) {
                cropImageView.setImage(null);
            }
        }
    }

    /**
     * Maps ratio code 0 to the crop_1_1 drawable, 2 to crop_3_4 and 1 to crop_4_3. Other codes
     * leave the current icon.
     */
    private void updateCropRatioIcon() {
        if (cropImageView != null) {
            int ratio = cropImageView.getCropRatio();
            if (ratio == 0) {
                proportionView.setBackgroundResource(R.drawable.crop_1_1);
                return;
            }
            if (ratio == 2) {
                proportionView.setBackgroundResource(R.drawable.crop_3_4);
                return;
            }
            if (ratio == 1) {
                proportionView.setBackgroundResource(R.drawable.crop_4_3);
                return;
            }
        }
    }


    private void cancelActivity() {
        finish();
    }

    @Override
    public void onSave() {
        // Saving from the choice prompt applies the crop the same way as the ensure button.
        confirmCrop();
    }


    @Override
    public void onDiscard() {
        finish();
    }

    private void confirmCrop() {
        (new Thread(new ReturnPhotoRunnable(this))).start();
    }
}
