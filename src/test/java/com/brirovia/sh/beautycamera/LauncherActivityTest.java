/*
 * Checks two ways out of the launcher: the camera button starts the camera preview screen, and a
 * photo picked as a plain file: URI reaches the crop screen as a readable path.
 */
package com.brirovia.sh.beautycamera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.brirovia.sh.beautycamera.engine.ImageFileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
    @Test
    public void cameraButtonOpensCameraScreen() {
        LauncherActivity activity = Robolectric.setupActivity(LauncherActivity.class);
        activity.findViewById(R.id.camera).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The started component's class name identifies the camera preview screen.
        assertEquals(BeautyCameraPreviewActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void photoPickedAsPlainFileOpensTheFirstCrop() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        ImageFileUtil.saveBitmap(null, Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888), file.getPath());
        LauncherActivity activity = Robolectric.setupActivity(LauncherActivity.class);
        activity.findViewById(R.id.gallery).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A file: URI needs no content provider, and none is registered in this test.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:" + file.getPath())));
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The path in key_photo_path decodes to the picked 80-pixel-wide photo.
        assertEquals(80, ImageFileUtil.decodeFile(crop.getStringExtra("key_photo_path")).getWidth());
    }
}
