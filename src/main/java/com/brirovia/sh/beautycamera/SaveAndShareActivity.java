/*
 * Shows a saved photo and offers to share it as a JPEG through the system chooser. Leaving the
 * screen sets one of two result codes for the caller.
 */
package com.brirovia.sh.beautycamera;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.brirovia.sh.beautycamera.engine.ImageFileUtil;

import java.io.File;

/**
 * Shows the photo saved at "key_photo_path" and shares it. Home finishes with result 10, which
 * closes the edit hub too, and back with result 11, after which the hub no longer asks to save.
 */
public class SaveAndShareActivity extends Activity implements View.OnClickListener {
    static final int RESULT_FINISH = 10;
    static final int RESULT_BACK = 11;

    private String photoPath;
    private View homeView;
    private View shareView;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_save_share_layout);
        photoPath = getIntent().getStringExtra("key_photo_path");
        ((ImageView) findViewById(R.id.photo)).setImageBitmap(ImageFileUtil.decodeFile(photoPath));
        homeView = findViewById(R.id.home);
        homeView.setOnClickListener(this);
        shareView = findViewById(R.id.share);
        shareView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == homeView) {
            setResult(RESULT_FINISH);
            finish();
        } else if (view == shareView) {
            // Shares by a file URI pointing at the saved path, and the chooser lets the user pick
            // the receiving app each time.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/jpeg");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(photoPath)));
            startActivity(Intent.createChooser(intent, getString(R.string.share)));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so that RESULT_BACK is set before finishing. Returning true keeps
        // the default handler from finishing without it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_BACK);
            finish();
            return true;
        }
        // Other keys keep their default handling.
        return super.onKeyDown(keyCode, event);
    }
}
