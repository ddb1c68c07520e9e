package com.brirovia.sh.beautycamera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
    @Test
    public void cameraButtonOpensCameraScreen() {
        LauncherActivity activity = Robolectric.setupActivity(LauncherActivity.class);
        activity.findViewById(R.id.camera).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BeautyCameraPreviewActivity.class.getName(), next.getComponent().getClassName());
    }
}
