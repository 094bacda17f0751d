/*
 * Robolectric test of the first launch: the splash screen's agreement dialog, the permission
 * request, and the hand-off to the main screen. It then checks that the bottom bar switches
 * between three fragments. The shown helper asserts that at most one fragment is visible at a
 * time.
 */
package com.app.xiaopiqiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.fragment.app.Fragment;

import com.app.xiaopiqiu.activity.MainActivity;
import com.app.xiaopiqiu.activity.RSplashActivity;
import com.app.xiaopiqiu.ui.dashboard.DashboardFragment;
import com.app.xiaopiqiu.ui.dashboard.DuihuanFragment;
import com.app.xiaopiqiu.ui.notifications.NotificationsFragment;
import com.app.xiaopiqiu.utils.PreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The start: agreement, permissions, then the main screen and its bar. */
public class StartTest extends AppTestCase {

    @Test
    public void agreementThenPermissionsThenMainWithItsBar() {
        RSplashActivity splash = Robolectric.buildActivity(RSplashActivity.class).setup().get();
        // The agreement dialog is the latest dialog the splash screen showed at setup.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.tv_yes).performClick();
        // Accepting stores the "agree" flag; Robolectric records the permission request that
        // follows as a started intent whose action ends in REQUEST_PERMISSIONS.
        assertTrue(PreferenceUtil.getPrefBoolean("agree", false));
        Intent ask = shadowOf(splash).getNextStartedActivity();
        assertTrue(ask.getAction().endsWith("REQUEST_PERMISSIONS"));
        // The result is delivered by hand with request code 1 and both permissions granted. The
        // splash then starts MainActivity and finishes itself.
        splash.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The main screen is built from the intent the splash started and opens on
        // NotificationsFragment, the fragment behind the tab_me tab.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertEquals(NotificationsFragment.class, shown(activity).getClass());
        activity.findViewById(R.id.tab_exchange).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertEquals(DuihuanFragment.class, shown(activity).getClass());
        activity.findViewById(R.id.tab_message).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertEquals(DashboardFragment.class, shown(activity).getClass());
        List<Fragment> all = activity.getSupportFragmentManager().getFragments();
        // After all three tabs are visited the manager holds three fragments. Returning to tab_me
        // still leaves three, so a revisited tab reuses its fragment.
        assertEquals(3, all.size());
        activity.findViewById(R.id.tab_me).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertEquals(NotificationsFragment.class, shown(activity).getClass());
        assertEquals(3, activity.getSupportFragmentManager().getFragments().size());
    }

    /** The one fragment of the main screen that is not hidden. */
    private static Fragment shown(MainActivity activity) {
        // Returns null when every fragment is hidden, and fails as soon as a second unhidden
        // fragment is found.
        Fragment visible = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (!fragment.isHidden()) {
                assertFalse("two fragments shown", visible != null);
                visible = fragment;
            }
        }
        return visible;
    }
}
