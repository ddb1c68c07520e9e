/*
 * Drives the camera preview screen with Robolectric's camera shadow. Cameras are registered by id,
 * facing and orientation before the screen starts, and the open Camera is read from the private
 * field camera declared in CameraController on the CameraManager singleton. The first test covers
 * binding the preview, toggling the flash, switching cameras, and a capture whose JPEG becomes the
 * edit history's base image. The second covers closing the screen and the no-camera dialog, and
 * the third covers a switch that completes while the screen is paused. Camera switches complete
 * asynchronously, so the tests poll with Waits.until.
 */
package com.brirovia.sh.beautycamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;

import com.brirovia.sh.beautycamera.camera.CameraManager;
import com.brirovia.sh.beautycamera.camera.CameraView;
import com.brirovia.sh.beautycamera.engine.CameraController;
import com.brirovia.sh.beautycamera.engine.UndoRedoManager;
import com.brirovia.sh.common.social.AppContent;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BeautyCameraPreviewActivityTest {
    /**
     * Each call registers one camera. Robolectric reports it for that id, so in the first test the
     * back camera is 0 and the front camera is 1.
     */
    private static void addCamera(int id, int facing, int orientation) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        info.orientation = orientation;
        ShadowCamera.addCameraInfo(id, info);
    }

    private static Camera opened() throws Exception {
        Field field = CameraController.class.getDeclaredField("camera");
        // setAccessible lets the test read the private field.
        field.setAccessible(true);
        return (Camera) field.get(CameraManager.getInstance());
    }

    private static void assertFlash(String mode, int icon, View flash) {
        assertEquals(mode, CameraManager.getInstance().getFlashMode());
        // The button's background resource shows which icon is on screen.
        assertEquals(icon, shadowOf(flash.getBackground()).getCreatedFromResId());
    }

    @Test
    public void switchFlashAndCaptureIntoEditHub() throws Exception {
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, 90);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT, 270);
        BeautyCameraPreviewActivity activity = Robolectric.setupActivity(BeautyCameraPreviewActivity.class);
        CameraView preview = activity.findViewById(R.id.preview);
        // Gives the preview a 480×640 surface, so the camera can start previewing onto that
        // holder.
        shadowOf(preview).getFakeSurfaceHolder().emitSurfaceChanged(0, 480, 640);
        View flash = activity.findViewById(R.id.shotsetting);
        Camera back = opened();
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(back).isPreviewing());
        assertSame(preview.getHolder(), shadowOf(back).getPreviewDisplay());
        assertEquals(View.VISIBLE, flash.getVisibility());
        // A single click from the starting mode should turn the torch on.
        flash.performClick();
        assertFlash("torch", R.drawable.flash_mode_on, flash);

        activity.findViewById(R.id.switchcamera).performClick();
        // The switch completes asynchronously, so the test waits until camera 1 is the last one
        // opened.
        Waits.until(() -> ShadowCamera.getLastOpenedCameraId() == 1);
        assertTrue(shadowOf(back).isReleased());
        assertTrue(shadowOf(opened()).isPreviewing());
        // The front camera hides the flash button.
        assertEquals(View.GONE, flash.getVisibility());
        activity.findViewById(R.id.switchcamera).performClick();
        Waits.until(() -> ShadowCamera.getLastOpenedCameraId() == 0);
        assertEquals(View.VISIBLE, flash.getVisibility());
        // After switching back, the back camera's flash mode is off, not torch, even though torch
        // was set before the first switch.
        assertFlash("off", R.drawable.flash_mode_off, flash);

        flash.performClick();
        assertFlash("torch", R.drawable.flash_mode_on, flash);
        flash.performClick();
        assertFlash("off", R.drawable.flash_mode_off, flash);

        // the shadow camera hands empty picture data; the device's JPEG follows
        activity.findViewById(R.id.shoot).performClick();
        // The JPEG is 64 wide and 48 high. It is passed to onPictureTaken by hand.
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        CameraManager.getInstance().onPictureTaken(jpeg.toByteArray(), opened());
        assertEquals(EditPhotoActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The history lives on the application object and is shared with the edit screen. The base
        // image is saved asynchronously, hence the wait.
        UndoRedoManager history = ((AppContent) activity.getApplication()).getEditHistory();
        Waits.until(history::hasBaseImage);
        assertEquals(48, history.loadBaseImage().getWidth()); // turned upright by the back camera's 90
    }

    @Test
    public void closeFinishesAndNoCameraShowsDialog() {
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, 90);
        BeautyCameraPreviewActivity activity = Robolectric.setupActivity(BeautyCameraPreviewActivity.class);
        activity.findViewById(R.id.close).performClick();
        assertTrue(activity.isFinishing());

        // With every camera removed, the next screen cannot open one and shows a dialog, and
        // dismissing the dialog must end with the screen finishing.
        ShadowCamera.clearCameraInfo();
        activity = Robolectric.setupActivity(BeautyCameraPreviewActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        BeautyCameraPreviewActivity screen = activity;
        Waits.until(screen::isFinishing);
    }

    @Test
    public void switchThatRunsAfterLeavingReleasesTheOtherCamera() throws Exception {
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, 90);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT, 270);
        ActivityController<BeautyCameraPreviewActivity> screen =
                Robolectric.buildActivity(BeautyCameraPreviewActivity.class).setup();
        // The switch is clicked and the screen paused before the main looper runs, so idling
        // afterwards lets the switch open the front camera while paused.
        screen.get().findViewById(R.id.switchcamera).performClick();
        screen.pause();
        shadowOf(Looper.getMainLooper()).idle();
        Camera front = opened();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        // On resume the screen must release that front camera and open the back camera, id 0,
        // again.
        screen.resume();
        assertTrue(shadowOf(front).isReleased());
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
    }
}
