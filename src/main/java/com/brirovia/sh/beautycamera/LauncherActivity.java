/*
 * Starts the two entry paths: the camera button opens the camera screen, and any other clicked
 * view picks a gallery photo. A picked photo is written to the cache and sent by path to the crop
 * screen for a result. The returned cropped path is then decoded into the edit history's base
 * image before the edit hub opens. The two request codes keep these steps apart.
 */
package com.brirovia.sh.beautycamera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.brirovia.sh.beautycamera.engine.ImageFileUtil;
import com.brirovia.sh.beautycamera.engine.IntentImageLoader;
import com.brirovia.sh.common.social.AppContent;

/**
 * The start: opens the camera screen, or picks a gallery photo, crops it on the first crop
 * screen and opens the edit hub on the cropped photo.
 */
public class LauncherActivity extends Activity implements View.OnClickListener {
    static final int REQUEST_PICK = 1;
    static final int REQUEST_CROP = 2;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_launcher);
        findViewById(R.id.camera).setOnClickListener(this);
        findViewById(R.id.gallery).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.camera) {
            startActivity(new Intent(this, BeautyCameraPreviewActivity.class));
        } else {
            startActivityForResult(new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or crop, or one with no data, ends the flow with nothing saved.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        try {
            if (requestCode == REQUEST_PICK) {
                // The cache name is fixed, so each pick overwrites the previous working copy.
                String path = ImageFileUtil.saveBitmapTemp(this,
                        IntentImageLoader.loadImageFromIntent(this, data), "picked_photo.jpg");
                startActivityForResult(new Intent(this, InitialEditPhotoActivity.class)
                        .putExtra("key_photo_path", path), REQUEST_CROP);
            } else if (requestCode == REQUEST_CROP) {
                ((AppContent) getApplication()).getEditHistory().saveBaseImage(
                        ImageFileUtil.decodeFile(data.getStringExtra("key_photo_path")));
                startActivity(new Intent(this, EditPhotoActivity.class));
            }
        } catch (Exception e) {
            // A failed load, write or decode is only logged, and the flow stops at that step.
            e.printStackTrace();
        }
    }
}
