/*
 * Runs the edit hub and the beauty screen together. A noisy, skin-toned photo is saved as the base
 * image, the hub's beauty button starts the child screen, which is built by hand from the captured
 * intent, and its result is handed back to the hub with receiveResult. Sliders get real touch
 * events, with the main looper idled after each one. Bitmaps are compared pixel by pixel with
 * same, so the checks do not depend on which bitmap instance a screen holds. Confirming pushes a
 * new state that undo steps back from, and cancelling leaves the history, including its redo step,
 * unchanged.
 */
package com.brirovia.sh.beautycamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.brirovia.sh.beautycamera.engine.BitmapCacheStore;
import com.brirovia.sh.beautycamera.engine.UndoRedoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class BeautyPhotoActivityTest {

    @Test
    public void beautifiesFollowsSlidersComparesAndEnsurePushesWhileCancelKeepsHistory() {
        Bitmap photo = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        // A fixed seed gives the same noise on every run, which gives smoothing pixel differences
        // to change.
        Random random = new Random(1);
        for (int i = 0; i < 48 * 48; i++) {
            photo.setPixel(i % 48, i / 48, Color.rgb(200 + random.nextInt(30), 150 + random.nextInt(30), 120 + random.nextInt(30)));
        }
        BitmapCacheStore.saveBitmap(RuntimeEnvironment.getApplication(), photo, "base_image");
        EditPhotoActivity hub = Robolectric.setupActivity(EditPhotoActivity.class);
        UndoRedoManager history = hub.editHistory;

        Waits.until(() -> same(hub.cropImageView.getImage(), photo));
        BeautyPhotoActivity beauty = openBeauty(hub);
        // The screen opens with an effect already applied, not the plain photo.
        assertFalse(same(beauty.beautyBitmap, photo));

        // The slider at its start yields the photo unchanged.
        touch(beauty.smoothSeekBar, MotionEvent.ACTION_DOWN, 0);
        touch(beauty.smoothSeekBar, MotionEvent.ACTION_UP, 0);
        Waits.until(() -> same(beauty.beautyBitmap, photo));
        int right = beauty.smoothSeekBar.getWidth();
        // The far end gives percent 1 and a result that differs from the photo.
        touch(beauty.smoothSeekBar, MotionEvent.ACTION_DOWN, right);
        touch(beauty.smoothSeekBar, MotionEvent.ACTION_UP, right);
        Waits.until(() -> !same(beauty.beautyBitmap, photo));
        assertEquals(1f, beauty.smoothSeekBar.getPercent(), 0);
        // A copy keeps the result's pixels for comparison after the beauty screen has finished.
        Bitmap result = beauty.beautyBitmap.copy(Bitmap.Config.ARGB_8888, false);

        // Holding a finger on the compare view shows the original, and lifting it shows the result
        // again.
        touch(beauty.contrastView, MotionEvent.ACTION_DOWN, 0);
        assertSame(beauty.originalBitmap, beauty.cropImageView.getImage());
        touch(beauty.contrastView, MotionEvent.ACTION_UP, 0);
        assertSame(beauty.beautyBitmap, beauty.cropImageView.getImage());

        beauty.findViewById(R.id.ensure).performClick();
        Bitmap shown = hub.cropImageView.getImage();
        // After the OK result the hub must show the confirmed result, and one undo brings back the
        // photo.
        returnTo(hub, beauty, Activity.RESULT_OK);
        shown = waitForNewImage(hub, shown, result);
        hub.findViewById(R.id.backward).performClick();
        waitForNewImage(hub, shown, photo);

        BeautyPhotoActivity cancelled = openBeauty(hub);
        cancelled.findViewById(R.id.cancel).performClick();
        // Cancelling still delivers a result, but the redo step from the earlier undo is kept and
        // the current state stays the photo.
        returnTo(hub, cancelled, Activity.RESULT_CANCELED);
        assertTrue(history.canRedo());
        assertTrue(same(history.getCurrentBitmap(false), photo));
    }

    private static BeautyPhotoActivity openBeauty(EditPhotoActivity hub) {
        hub.findViewById(R.id.beauty).performClick();
        ShadowActivity.IntentForResult started = shadowOf(hub).getNextStartedActivityForResult();
        // The hub opens child screens with request code 0.
        assertEquals(0, started.requestCode);
        BeautyPhotoActivity beauty = Robolectric.buildActivity(BeautyPhotoActivity.class, started.intent).setup().get();
        // The screen loads its bitmap asynchronously, so the test waits until it is both set and
        // shown.
        Waits.until(() -> beauty.beautyBitmap != null && beauty.cropImageView.getImage() == beauty.beautyBitmap);
        return beauty;
    }

    private static void returnTo(EditPhotoActivity hub, BeautyPhotoActivity beauty, int expected) {
        Waits.until(beauty::isFinishing);
        assertEquals(expected, shadowOf(beauty).getResultCode());
        // Delivers the child's result to the hub as the framework would when the child finishes.
        shadowOf(hub).receiveResult(beauty.getIntent(), expected, null);
    }

    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        // The y coordinate is mid-height so the touch lands on the view, and x picks the slider
        // position.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, view.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The hub recycles the shown image on its own thread before it loads the next one, so pixels
     * are read only once the main looper has put a new image in the view.
     */
    private static Bitmap waitForNewImage(EditPhotoActivity hub, Bitmap before, Bitmap expected) {
        Bitmap[] shown = new Bitmap[1];
        // The one-element array lets the lambda keep the image it read so it can be returned.
        Waits.until(() -> (shown[0] = hub.cropImageView.getImage()) != null && shown[0] != before);
        assertTrue(same(shown[0], expected));
        return shown[0];
    }

    private static boolean same(Bitmap a, Bitmap b) {
        // A missing or recycled bitmap, or one of a different size, never counts as the same.
        if (a == null || a.isRecycled() || a.getWidth() != b.getWidth() || a.getHeight() != b.getHeight()) {
            return false;
        }
        int[] pa = new int[a.getWidth() * a.getHeight()];
        int[] pb = new int[pa.length];
        a.getPixels(pa, 0, a.getWidth(), 0, 0, a.getWidth(), a.getHeight());
        b.getPixels(pb, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return Arrays.equals(pa, pb);
    }
}
