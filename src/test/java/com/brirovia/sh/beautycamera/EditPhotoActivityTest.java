/*
 * Tests the edit hub's crop mode and its undo and redo buttons against the shared edit history.
 * openHubOn saves a plain green photo of the given size as the base image and waits until the hub
 * shows it. waitForShown polls until the hub's bitmap is the one in the crop view and has the
 * expected size, which is how each crop, undo and redo is confirmed. A button's availability is
 * checked by whether it is clickable and which icon its background shows. The second test pushes
 * into the history directly to see how far undo reaches.
 */
package com.brirovia.sh.beautycamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;

import com.brirovia.sh.beautycamera.engine.BitmapCacheStore;
import com.brirovia.sh.beautycamera.engine.UndoRedoManager;
import com.brirovia.sh.common.social.AppContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EditPhotoActivityTest {

    /**
     * Package-visible and static so other tests can open the hub on a photo of a chosen size.
     */
    static EditPhotoActivity openHubOn(int width, int height) {
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GREEN);
        BitmapCacheStore.saveBitmap(RuntimeEnvironment.getApplication(), photo, "base_image");
        EditPhotoActivity hub = Robolectric.buildActivity(EditPhotoActivity.class).setup().get();
        waitForShown(hub, width, height);
        return hub;
    }

    static void waitForShown(EditPhotoActivity hub, int width, int height) {
        Waits.until(() -> hub.bitmap != null && hub.cropImageView.getImage() == hub.bitmap
                && hub.bitmap.getWidth() == width && hub.bitmap.getHeight() == height);
    }

    private static void assertStep(View button, boolean possible, int icon, int grayIcon) {
        assertEquals(possible, button.isClickable());
        assertEquals(possible ? icon : grayIcon, shadowOf(button.getBackground()).getCreatedFromResId());
    }

    /**
     * One crop step: enter crop mode, pick a ratio, optionally turn a quarter, then confirm, which
     * makes the cut a new history state.
     */
    private static void crop(EditPhotoActivity hub, int ratioButton, boolean rotate) {
        hub.findViewById(R.id.init_edit).performClick();
        assertEquals(View.VISIBLE, hub.findViewById(R.id.editTool).getVisibility());
        hub.findViewById(ratioButton).performClick();
        assertTrue(hub.findViewById(ratioButton).isSelected());
        if (rotate) {
            hub.findViewById(R.id.rotate).performClick();
        }
        hub.findViewById(R.id.ensure).performClick();
    }

    @Test
    public void cropsBecomeStatesThatUndoAndRedoStepThrough() {
        // A fresh hub has nothing to undo or redo, so both buttons show grey icons and are not
        // clickable.
        EditPhotoActivity hub = openHubOn(80, 60);
        View backward = hub.findViewById(R.id.backward);
        View forward = hub.findViewById(R.id.forward);
        assertStep(backward, false, R.drawable.edit_backward, R.drawable.edit_backward_gray);
        assertStep(forward, false, R.drawable.edit_forward, R.drawable.edit_forward_gray);

        // Turned, 80×60 becomes 60×80, and the largest 4:3 box inside it is 60×45.
        crop(hub, R.id.proportion43, true);
        waitForShown(hub, 60, 45);
        assertEquals(View.VISIBLE, hub.findViewById(R.id.initTool).getVisibility());
        // For 60×45 at 3:4, the box width is 45×3/4 = 33.75, which rounds to 34, with a height of
        // 45. A 1:1 box in 34×45 is 34×34.
        crop(hub, R.id.proportion34, false);
        waitForShown(hub, 34, 45);
        crop(hub, R.id.proportion, false);
        waitForShown(hub, 34, 34);
        assertStep(backward, true, R.drawable.edit_backward, R.drawable.edit_backward_gray);

        backward.performClick();
        waitForShown(hub, 34, 45);
        assertStep(forward, true, R.drawable.edit_forward, R.drawable.edit_forward_gray);
        // Three undos from 34×34 reach the original 80×60, after which backward is grey.
        backward.performClick();
        backward.performClick();
        waitForShown(hub, 80, 60);
        assertStep(backward, false, R.drawable.edit_backward, R.drawable.edit_backward_gray);
        forward.performClick();
        waitForShown(hub, 60, 45);

        // cancel and back leave crop mode without a new state
        hub.findViewById(R.id.init_edit).performClick();
        // Cancel hides the crop tools, and so does the back key, which also leaves the hub open.
        // The redo step from the undos above survives both.
        hub.findViewById(R.id.cancel).performClick();
        assertEquals(View.GONE, hub.findViewById(R.id.editTool).getVisibility());
        hub.findViewById(R.id.init_edit).performClick();
        hub.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, hub.findViewById(R.id.editTool).getVisibility());
        assertFalse(hub.isFinishing());
        assertTrue(hub.editHistory.canRedo());

        // the child screens open with request code 0
        int[] buttons = {R.id.beauty, R.id.beautifulskin, R.id.filter, R.id.freckle};
        Class<?>[] screens = {BeautyPhotoActivity.class, BeautyPhotoActivity.class,
                FilterPhotoActivity.class, HealingActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            hub.findViewById(buttons[i]).performClick();
            org.robolectric.shadows.ShadowActivity.IntentForResult next =
                    shadowOf(hub).getNextStartedActivityForResult();
            assertEquals(screens[i].getName(), next.intent.getComponent().getClassName());
            assertEquals(0, next.requestCode);
        }
    }

    @Test
    public void undoStopsAtTheOldestKeptStep() {
        // The history comes from the application object, the same one the screens use.
        UndoRedoManager history = ((AppContent) RuntimeEnvironment.getApplication()).getEditHistory();
        // Six pushes into a history that keeps five drop the oldest.
        for (int i = 0; i < 6; i++) {
            history.pushState(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        }
        // six steps keep the newest five
        for (int i = 0; i < 4; i++) {
            assertTrue(history.canUndo());
            assertNotNull(history.undo());
        }
        // Once a step has been dropped, the oldest kept entry is the floor, so undo from the
        // newest entry stops after four moves.
        assertFalse(history.canUndo());
    }
}
