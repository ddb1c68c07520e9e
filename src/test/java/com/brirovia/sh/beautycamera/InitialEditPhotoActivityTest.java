/*
 * Drives a photo from the gallery to the editing hub. A fake media provider hands the launcher the
 * path of a saved 80x60 red photo, and the launcher starts the first crop screen, which cycles
 * crop ratios, rotates and crops. Its result, sent back to the launcher, sets the base image and
 * opens EditPhotoActivity on the cropped photo. The second test checks that cancel and back both
 * end the crop screen with RESULT_CANCELED.
 */
package com.brirovia.sh.beautycamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.KeyEvent;

import com.brirovia.sh.beautycamera.engine.ImageFileUtil;
import com.brirovia.sh.common.social.AppContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class InitialEditPhotoActivityTest {

    /** The gallery: a media URI whose DATA column names the photo file. */
    public static class Gallery extends ContentProvider {
        /**
         * Set by the test before the provider is queried; it is static, so the registered instance
         * sees the value.
         */
        static String path;
        @Override public boolean onCreate() { return true; }
        /**
         * Answers every query with one row holding path; the row has a single value, so
         * MatrixCursor accepts it only when exactly one column is requested.
         */
        @Override public Cursor query(Uri uri, String[] columns, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(columns);
            cursor.addRow(new Object[] {path});
            return cursor;
        }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        /**
         * The write operations do nothing; only queries and the type are answered.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Resource id that the proportion button's background drawable was created from, read through
     * the Robolectric shadow.
     */
    private static int shownRatioIcon(Activity activity) {
        return shadowOf(activity.findViewById(R.id.proportion).getBackground()).getCreatedFromResId();
    }

    @Test
    public void pickedPhotoIsCroppedAndOpensInTheEditHub() throws Exception {
        Bitmap photo = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.jpg");
        Gallery.path = ImageFileUtil.saveBitmap(null, photo, file.getPath());
        ShadowContentResolver.registerProviderInternal("media", new Gallery());

        LauncherActivity launcher = Robolectric.setupActivity(LauncherActivity.class);
        launcher.findViewById(R.id.gallery).performClick();
        Intent pick = shadowOf(launcher).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The launcher resolves this URI through the provider above, then starts the crop screen
        // for a result.
        shadowOf(launcher).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(launcher).getNextStartedActivityForResult().intent;

        InitialEditPhotoActivity edit = Robolectric.buildActivity(InitialEditPhotoActivity.class, crop).setup().get();
        Waits.until(() -> edit.cropImageView.getImage() != null);
        // Opens at 1:1; each proportion click moves on to 4:3, 3:4, 1:1 and 4:3 again, so the crop
        // ends at 4:3.
        assertEquals(R.drawable.crop_1_1, shownRatioIcon(edit));
        int[] icons = {R.drawable.crop_4_3, R.drawable.crop_3_4, R.drawable.crop_1_1, R.drawable.crop_4_3};
        for (int icon : icons) {
            edit.findViewById(R.id.proportion).performClick();
            assertEquals(icon, shownRatioIcon(edit));
        }
        edit.findViewById(R.id.rotate).performClick();
        // Ensure crops asynchronously; the screen finishes with RESULT_OK and the cropped file's
        // path in key_photo_path.
        edit.findViewById(R.id.ensure).performClick();
        Waits.until(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        Intent result = shadowOf(edit).getResultIntent();
        Bitmap cropped = ImageFileUtil.decodeFile(result.getStringExtra("key_photo_path"));
        // turned to 60x80, the 4:3 box is 60x45
        assertEquals(60, cropped.getWidth());
        assertEquals(45, cropped.getHeight());

        // Returning the crop result to the launcher stores the base image in the edit history
        // asynchronously and then starts the hub.
        shadowOf(launcher).receiveResult(crop, Activity.RESULT_OK, result);
        AppContent app = (AppContent) launcher.getApplication();
        Waits.until(app.getEditHistory()::hasBaseImage);
        Intent hub = shadowOf(launcher).getNextStartedActivity();
        EditPhotoActivity editHub = Robolectric.buildActivity(EditPhotoActivity.class, hub).setup().get();
        Waits.until(() -> editHub.cropImageView.getImage() != null);
        Bitmap shown = editHub.cropImageView.getImage();
        assertEquals(60, shown.getWidth());
        assertEquals(45, shown.getHeight());
        // The hub shows the cropped 60x45 photo, still clearly red at (30, 20).
        assertTrue(Color.red(shown.getPixel(30, 20)) > 200);
    }

    @Test
    public void cancelAndBackLeaveWithoutResult() {
        // The path names no file; both ways out are checked without a photo.
        Intent intent = new Intent().putExtra("key_photo_path", "/none.jpg");
        InitialEditPhotoActivity edit = Robolectric.buildActivity(InitialEditPhotoActivity.class, intent).setup().get();
        edit.findViewById(R.id.cancel).performClick();
        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(edit).getResultCode());

        edit = Robolectric.buildActivity(InitialEditPhotoActivity.class, intent).setup().get();
        // Back on a fresh screen gives the same cancelled result as the cancel button.
        edit.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(edit).getResultCode());
    }
}
