/*
 * Robolectric test of the promotion list screen. One listed app is made to look installed by
 * registering its package and a launcher activity with the shadow package manager. Each row's
 * name, description, icon, rating and action label are then checked. The installed row is expected
 * to offer Open and start its main activity, and the others to offer Install and open a store
 * page. Description and icon resources are found by a name built from each row's key.
 */
package com.beldelin.puzzle.cross;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.beldelin.puzzle.cross.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class CrossPromoteActivityTest {
    @Test
    public void listsAppsOpensInstalledOrStorePageAndBackFinishes() {
        // The one package registered as installed. Only row 1 is expected to show the open label.
        String lock = "cn.menue.applock.international";
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addPackage(lock);
        ResolveInfo main = new ResolveInfo();
        main.activityInfo = new ActivityInfo();
        main.activityInfo.packageName = lock;
        main.activityInfo.name = lock + ".Main";
        // Without a resolve info for the launcher intent, the screen would find no main activity
        // to start for this package.
        pm.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(lock), main);

        CrossPromoteActivity activity = Robolectric.buildActivity(CrossPromoteActivity.class,
                new Intent().putExtra("eventId", "e1")).setup().get();
        ListView list = activity.findViewById(R.id.cross_app_list);
        ListAdapter adapter = list.getAdapter();
        String[] names = {"Sudoku", "AppLock", "CacheClear", "BatterySaver", "SystemOptimize"};
        String[] keys = {"amazingsudoku", "applock", "cacheclear", "batterysaver", "systemoptimize"};
        assertEquals(5, adapter.getCount());
        for (int i = 0; i < 5; i++) {
            View row = adapter.getView(i, null, list);
            assertEquals(names[i], text(row, R.id.cross_app_name));
            // Description and icon are resolved by name through id, so each row is checked against
            // its own key's resources.
            assertEquals(activity.getString(id(activity, keys[i], "string")), text(row, R.id.cross_app_text));
            assertEquals(id(activity, keys[i], "drawable"), shadowOf(((ImageView) row.findViewById(R.id.cross_app_icon)).getDrawable()).getCreatedFromResId());
            assertEquals(4.5f, ((RatingBar) row.findViewById(R.id.cross_app_rating)).getRating(), 0f);
            assertEquals(activity.getString(i == 1 ? R.string.cross_app_open : R.string.cross_app_install), text(row, R.id.cross_app_state));
        }

        // A fresh row view is requested from the adapter, and clicking it must start the installed
        // app's launcher activity by class name.
        adapter.getView(1, null, list).performClick();
        assertEquals(lock + ".Main", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Row 0 has no registered package, so the expected result is an ACTION_VIEW intent
        // carrying a store uri.
        adapter.getView(0, null, list).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=cn.menue.nj.amazingsudoku", store.getDataString());

        activity.findViewById(R.id.cross_title_back).performClick();
        assertTrue(activity.isFinishing());
    }

    private static int id(CrossPromoteActivity activity, String key, String type) {
        // getIdentifier returns 0 when no resource of that name and type exists, which makes the
        // matching assert fail.
        return activity.getResources().getIdentifier("tacoty_cross_" + key, type, activity.getPackageName());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
