/*
 * Seeds an 8x8 single-colour base image, then opens the filter screen three times in one
 * application, so the UndoRedoManager taken from it is shared by all three runs. The first run
 * picks two filters, holds the compare button, toggles the thumbnail list and cancels. The second
 * checks that the last filter choice comes back and that back also pushes nothing. The third
 * confirms with ensure and finds the filtered photo pushed. Rendering is asynchronous, so each
 * visible change is awaited through Waits.until.
 */
package com.brirovia.sh.beautycamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.brirovia.sh.beautycamera.engine.BitmapCacheStore;
import com.brirovia.sh.beautycamera.engine.UndoRedoManager;
import com.brirovia.sh.beautycamera.view.FilterSpaceLayout;
import com.brirovia.sh.common.social.AppContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FilterPhotoActivityTest {
    /**
     * The colour of every base pixel; a filter is detected by pixel (0, 0) moving away from it.
     */
    private static final int BASE = Color.rgb(200, 120, 40);

    @Test
    public void filterIsShownComparedRememberedAndSaved() {
        Application app = RuntimeEnvironment.getApplication();
        Bitmap base = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        base.eraseColor(BASE);
        BitmapCacheStore.saveBitmap(app, base, "base_image");
        // Taken once before any screen opens, so every later canUndo check looks at the same
        // history.
        UndoRedoManager history = ((AppContent) app).getEditHistory();

        ActivityController<FilterPhotoActivity> first = Robolectric.buildActivity(FilterPhotoActivity.class).setup();
        FilterPhotoActivity a = first.get();
        FilterSpaceLayout gallery = a.findViewById(R.id.filtergallery);
        assertEquals(6, gallery.getChildCount());
        // The screen is ready once resultBitmap exists and is the image on display; this first
        // render still carries the base colour at (0, 0).
        Waits.until(() -> a.resultBitmap != null && a.cropImageView.getImage() == a.resultBitmap);
        assertEquals(BASE, a.resultBitmap.getPixel(0, 0));

        gallery.getChildAt(1).performClick();
        // Each filter click is detected by pixel (0, 0) moving off its previous value, first off
        // BASE and then off the first filter's colour, so the second wait cannot pass on the first
        // result.
        Waits.until(() -> a.resultBitmap.getPixel(0, 0) != BASE);
        int mono = a.resultBitmap.getPixel(0, 0);
        gallery.getChildAt(2).performClick();
        Waits.until(() -> a.resultBitmap.getPixel(0, 0) != mono);
        int sepia = a.resultBitmap.getPixel(0, 0);
        assertNotEquals(BASE, sepia);

        View contrast = a.findViewById(R.id.contrast);
        // While the contrast button is held the original is displayed; releasing it puts the
        // filtered result back.
        contrast.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Waits.until(() -> a.cropImageView.getImage() == a.originalBitmap);
        contrast.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        Waits.until(() -> a.cropImageView.getImage() == a.resultBitmap);

        View list = a.findViewById(R.id.thumb_list);
        // The menu key toggles the thumbnail list, hiding it as INVISIBLE rather than GONE, then
        // showing it again.
        a.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertEquals(View.INVISIBLE, list.getVisibility());
        a.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertEquals(View.VISIBLE, list.getVisibility());

        a.findViewById(R.id.cancel).performClick();
        assertTrue(a.isFinishing());
        first.pause().stop().destroy();
        // Cancel finishes the screen, and once it is destroyed nothing has been pushed to the
        // history.
        assertFalse(history.canUndo());

        // the choice comes back; back leaves the history alone
        ActivityController<FilterPhotoActivity> second = Robolectric.buildActivity(FilterPhotoActivity.class).setup();
        FilterPhotoActivity b = second.get();
        // The second screen opens on effect index 2, the last one clicked before cancel, and
        // renders the same colour that choice gave.
        assertEquals(2, ((FilterSpaceLayout) b.findViewById(R.id.filtergallery)).getEffectIndex());
        Waits.until(() -> b.resultBitmap != null && b.cropImageView.getImage() == b.resultBitmap);
        assertEquals(sepia, b.resultBitmap.getPixel(0, 0));
        b.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(b.isFinishing());
        second.pause().stop().destroy();
        assertFalse(history.canUndo());

        ActivityController<FilterPhotoActivity> third = Robolectric.buildActivity(FilterPhotoActivity.class).setup();
        FilterPhotoActivity c = third.get();
        Waits.until(() -> c.resultBitmap != null && c.cropImageView.getImage() == c.resultBitmap);
        c.findViewById(R.id.ensure).performClick();
        // Ensure finishes the screen asynchronously; afterwards the history holds an entry whose
        // pixel matches the second filter's colour.
        Waits.until(c::isFinishing);
        assertTrue(history.canUndo());
        assertEquals(sepia, history.getCurrentBitmap(false).getPixel(0, 0));
    }
}
