/*
 * Builds a 200x200 skin-coloured photo with three 9x9 dark spots, saves it as the base image and
 * has the device report OpenGL ES 2.0. On the first healing screen, strokes over two spots heal
 * them, and backward and forward step through both strokes while switching their clickable state.
 * Holding the compare button hides the healing view, and ok pushes the result to the shared
 * history. A second screen heals the third spot and leaves by back, which leaves the pushed photo
 * as it was.
 */
package com.brirovia.sh.beautycamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.brirovia.sh.beautycamera.engine.BitmapCacheStore;
import com.brirovia.sh.beautycamera.engine.UndoRedoManager;
import com.brirovia.sh.beautycamera.view.HealingView;
import com.brirovia.sh.common.social.AppContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HealingActivityTest {
    private static final int SKIN = 0xFFE0B090;
    private static final int SPOT = 0xFF402010;

    @Test
    public void strokesHealSpotsStepThroughUndoRedoAndOnlyOkPushes() {
        AppContent app = (AppContent) RuntimeEnvironment.getApplication();
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000;
        // reqGlEsVersion keeps the major version in its upper 16 bits, so 0x20000 reports GL ES
        // 2.0 through the shadow ActivityManager.
        shadowOf(app.getSystemService(ActivityManager.class)).setDeviceConfigurationInfo(gl);
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(SKIN);
        Paint paint = new Paint();
        paint.setColor(SPOT);
        for (int[] p : new int[][] {{60, 100}, {140, 100}, {100, 30}}) {
            // Right and bottom edges are exclusive, so each spot covers p-4..p+4, 9x9 pixels; the
            // spot at (60, 100) spans x 56..64 and y 96..104.
            new Canvas(photo).drawRect(p[0] - 4, p[1] - 4, p[0] + 5, p[1] + 5, paint);
        }
        BitmapCacheStore.saveBitmap(app, photo, "base_image");
        UndoRedoManager history = app.getEditHistory();

        Activity a = Robolectric.buildActivity(HealingActivity.class).setup().get();
        HealingView view = a.findViewById(R.id.healing_view);
        View backward = a.findViewById(R.id.backward);
        View forward = a.findViewById(R.id.forward);
        // a tap before the first frame heals nothing, and touch stays on
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        // stroke draws the view before touching it, unlike the bare tap above.
        stroke(a, 60, 100);
        // Switches to the mole tool between strokes; the second stroke still heals its spot.
        a.findViewById(R.id.btnMole).performClick();
        stroke(a, 140, 100);
        assertTrue(healed(view.getBitmap(), 60) && healed(view.getBitmap(), 140));
        // The third spot is not stroked on this screen, so it keeps the exact spot colour.
        assertEquals(SPOT, view.getBitmap().getPixel(100, 30));
        assertTrue(backward.isClickable() && !forward.isClickable());

        // Each backward undoes the latest remaining stroke, first the one at 140 and then the one
        // at 60, after which only forward is clickable.
        backward.performClick();
        assertTrue(healed(view.getBitmap(), 60) && !healed(view.getBitmap(), 140));
        backward.performClick();
        assertFalse(healed(view.getBitmap(), 60));
        assertTrue(!backward.isClickable() && forward.isClickable());
        forward.performClick();
        forward.performClick();
        assertTrue(healed(view.getBitmap(), 140) && !forward.isClickable());

        View compare = a.findViewById(R.id.preview_back);
        // Holding the compare button hides the healing view entirely; releasing it shows the view
        // again.
        compare.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(View.GONE, view.getVisibility());
        compare.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(View.VISIBLE, view.getVisibility());

        // Ok finishes the screen and pushes the photo as it stands after the two redos, healed at
        // 140.
        a.findViewById(R.id.ok).performClick();
        assertTrue(a.isFinishing() && healed(history.getCurrentBitmap(false), 140));

        Activity b = Robolectric.buildActivity(HealingActivity.class).setup().get();
        stroke(b, 100, 30);
        b.findViewById(R.id.back).performClick();
        // Back drops the second screen's stroke at (100, 30): the history still shows the spot
        // there.
        assertEquals(SPOT, history.getCurrentBitmap(false).getPixel(100, 30));
    }

    // a short stroke over photo point (x, y); the view fits the photo on the frame drawn first
    private static void stroke(Activity a, int x, int y) {
        // Advances the main looper clock by 200 ms so delayed work posted by the screen runs
        // before the view is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        HealingView view = a.findViewById(R.id.healing_view);
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        // The 200x200 photo is fitted centred, so one photo pixel is min(width, height)/200 view
        // pixels; for a 400x600 view the scale is 2 and photo point (60, 100) lands at (120, 300).
        float scale = Math.min(view.getWidth(), view.getHeight()) / 200f;
        float vx = view.getWidth() / 2f + (x - 100) * scale;
        float vy = view.getHeight() / 2f + (y - 100) * scale;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            // x runs vx-10, vx, vx+10, vx+10: a 20-pixel horizontal stroke centred on the spot,
            // with ACTION_UP at the last move's position.
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, actions[i], vx - 10 + Math.min(i, 2) * 10, vy, 0));
        }
        View progress = a.findViewById(R.id.layoutProgressBar);
        // The stroke counts as done once the progress layout is GONE again.
        Waits.until(() -> progress.getVisibility() == View.GONE);
    }

    private static boolean healed(Bitmap b, int x) {
        int[] pixels = new int[81];
        // Reads the 9x9 block at columns x-4..x+4 and rows 96..104, the box of a spot on row 100,
        // with a stride of 9; it counts as healed only if all 81 pixels equal SKIN exactly.
        b.getPixels(pixels, 0, 9, x - 4, 96, 9, 9);
        return Arrays.stream(pixels).allMatch(p -> p == SKIN);
    }
}
