/*
 * Covers the hub's save prompt and the share screen. A hub opened on a 40x30 photo is marked
 * changed by a RESULT_OK from its filter child, so back raises a save dialog. The negative button
 * keeps the hub, the neutral one leaves it, and the positive one saves to the public Pictures
 * folder and starts the share screen with request code 2. The share screen reports 11 on back and
 * 10 on home, and the hub acts on each.
 */
package com.brirovia.sh.beautycamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.brirovia.sh.beautycamera.engine.ImageFileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SaveAndShareActivityTest {

    /**
     * One back key event, reused for every back press.
     */
    private static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

    /** Opens the hub as a child screen had changed the photo, and presses back. */
    private static EditPhotoActivity editedHubAskingToSave() {
        EditPhotoActivity hub = EditPhotoActivityTest.openHubOn(40, 30);
        hub.findViewById(R.id.filter).performClick();
        ShadowActivity.IntentForResult child = shadowOf(hub).getNextStartedActivityForResult();
        // A RESULT_OK from the filter screen, even with an empty intent, marks the photo as
        // changed.
        shadowOf(hub).receiveResult(child.intent, Activity.RESULT_OK, new Intent());
        hub.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        // Runs the main looper so the save dialog is up before answer looks for it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return hub;
    }

    private static void answer(int button) {
        // The most recent dialog, which is the save prompt raised just before.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void saveWritesThePhotoAndTheShareScreenSharesAndReturns() {
        EditPhotoActivity hub = editedHubAskingToSave();
        // The negative button closes the prompt and keeps the hub open; the next back asks again.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(hub.isFinishing());
        hub.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        answer(DialogInterface.BUTTON_POSITIVE);
        // The positive button saves; the test waits until the share screen has been started.
        Waits.until(() -> shadowOf(hub).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult share = shadowOf(hub).getNextStartedActivityForResult();
        assertEquals(2, share.requestCode);
        String path = share.intent.getStringExtra("key_photo_path");
        assertTrue(path.startsWith(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES).getPath()));
        Bitmap saved = ImageFileUtil.decodeFile(path);
        assertEquals(40, saved.getWidth());
        // The saved file keeps the 40-pixel width and is bright green at its centre (20, 15).
        assertTrue(Color.green(saved.getPixel(20, 15)) > 240);

        SaveAndShareActivity screen = Robolectric.buildActivity(SaveAndShareActivity.class, share.intent).setup().get();
        assertEquals(30, ((android.graphics.drawable.BitmapDrawable)
                ((ImageView) screen.findViewById(R.id.photo)).getDrawable()).getBitmap().getHeight());
        screen.findViewById(R.id.share).performClick();
        // Share starts a chooser, and the ACTION_SEND it wraps sits in EXTRA_INTENT.
        Intent send = shadowOf(screen).getNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // The stream URI points at the file just saved.
        assertEquals(path, ((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());

        // back: the hub stops asking to save
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        // Back on the share screen returns 11; fed to the hub, it ends the save prompt, so the
        // next back finishes the hub directly.
        assertEquals(11, shadowOf(screen).getResultCode());
        shadowOf(hub).receiveResult(share.intent, 11, null);
        hub.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        assertTrue(hub.isFinishing());

        // home: the hub closes as well, with RESULT_OK
        EditPhotoActivity second = EditPhotoActivityTest.openHubOn(40, 30);
        // The first share intent is reused here only to check that home returns 10.
        screen = Robolectric.buildActivity(SaveAndShareActivity.class, share.intent).setup().get();
        screen.findViewById(R.id.home).performClick();
        assertEquals(10, shadowOf(screen).getResultCode());
        // Save and share on the new hub starts the share screen again; a result of 10 then
        // finishes the hub with RESULT_OK.
        second.findViewById(R.id.saveshare).performClick();
        Waits.until(() -> shadowOf(second).peekNextStartedActivityForResult() != null);
        shadowOf(second).receiveResult(shadowOf(second).getNextStartedActivityForResult().intent, 10, null);
        assertTrue(second.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(second).getResultCode());
    }

    @Test
    public void dontSaveLeavesTheHub() {
        EditPhotoActivity hub = editedHubAskingToSave();
        // The neutral button leaves the hub without saving.
        answer(DialogInterface.BUTTON_NEUTRAL);
        assertTrue(hub.isFinishing());
    }
}
