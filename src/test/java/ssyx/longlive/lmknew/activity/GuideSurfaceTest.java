/*
 * Drives the app's start screen with Robolectric. On a first start it shows a four-page pager
 * whose skip link or last-page touch leads on; on a later start it goes straight to login. Each
 * test starts the app with AppHost.launchStart, acts on views, and reads the next started intent
 * from the activity's shadow. The last-page tests end either in a guest login, checked through the
 * user_info preferences, or in login with an offline toast. setUp calls
 * StubServerProcess.ensureRunning before each test and tearDown calls AppHost.finishRequests after
 * it.
 */
package ssyx.longlive.lmknew.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ssyx.longlive.host.AppHost;
import ssyx.longlive.host.StubServerProcess;
import ssyx.longlive.lmkmain.fragment.MainActivity;
import ssyx.longlive.yatilist.R;

@RunWith(RobolectricTestRunner.class)
public class GuideSurfaceTest {
    private Context app;

    @After
    public void tearDown() {
        AppHost.finishRequests();
    }

    @Before
    public void setUp() {
        StubServerProcess.ensureRunning();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Sends only an ACTION_DOWN at (5, 5) with equal down and event times; the assertions that
     * follow pass with just this event, so no ACTION_UP is sent.
     */
    private void touch(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
    }

    /**
     * Index 3 is the fourth and last of the pager's four pages; settle(100) is called after the
     * page change so it can take effect before the page is touched.
     */
    private Activity onLastPage() {
        Activity guide = AppHost.launchStart();
        ViewPager pager = guide.findViewById(R.id.viewpager);
        pager.setCurrentItem(3);
        AppHost.settle(100);
        return guide;
    }

    @Test
    public void firstStartShowsFourGuidePagesAndSkipOpensLogin() {
        Activity guide = AppHost.launchStart();
        assertTrue(guide instanceof GuideSurface_Activity_Bak);
        ViewPager pager = guide.findViewById(R.id.viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        assertEquals(1, pager.getCurrentItem());

        guide.findViewById(R.id.tv_guidesurface_jump).performClick();
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(Login_Modify_Activity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void touchingLastPageAsksPermissionThenLogsInAsGuest() {
        Activity guide = onLastPage();
        touch(guide.findViewById(R.id.l_guide04));
        // The touch asks for a permission with request code 1, and the same code is handed back to
        // onRequestPermissionsResult below.
        assertEquals(1, shadowOf(guide).getLastRequestedPermission().requestCode);
        shadowOf(guide).getNextStartedActivity(); // the system's permission screen

        // Robolectric shows no real permission dialog, so the test grants READ_PHONE_STATE and
        // gives the telephony shadow a device id itself, then calls onRequestPermissionsResult
        // directly as the system would after the user's answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000042");
        guide.onRequestPermissionsResult(1, new String[] {Manifest.permission.READ_PHONE_STATE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        // peekNextStartedActivity leaves the intent queued, so the getNextStartedActivity below
        // still returns it.
        assertTrue(AppHost.idleUntil(() -> shadowOf(guide).peekNextStartedActivity() != null, 20000));

        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        SharedPreferences user = app.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        assertEquals("role_guest", user.getString("user_role", null));
        // Only non-emptiness of uid and token is checked, not their values.
        assertFalse(user.getString("user_uid", "").isEmpty());
        assertFalse(user.getString("user_token", "").isEmpty());
        assertEquals("5", user.getString("auto", null));
    }

    @Test
    public void touchingLastPageOfflineOpensLoginWithToast() {
        Activity guide = onLastPage();
        // A null active network makes the connectivity shadow report no connection, so the same
        // touch now opens login and shows the network-not-connected toast.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        touch(guide.findViewById(R.id.l_guide04));
        assertEquals(Login_Modify_Activity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertEquals("网络未连接，请检查网络设置", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void laterStartSkipsGuideToLogin() {
        // Storing "no" under isfs in the fs preferences makes launchStart skip the guide.
        app.getSharedPreferences("fs", Context.MODE_PRIVATE).edit().putString("isfs", "no").commit();
        Activity guide = AppHost.launchStart();
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(Login_Modify_Activity.class.getName(), next.getComponent().getClassName());
        // On this path the login intent carries "first" = 2; reading it with default 0 means a
        // missing extra would fail the check.
        assertEquals(2, next.getIntExtra("first", 0));
        assertNotNull(guide);
        assertTrue(guide.isFinishing());
    }
}
