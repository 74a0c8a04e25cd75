/*
 * Tests the update notice from DownCategoryService. start() sets both version codes of the
 * installed package, signs in a guest and starts the service once. The tests then wait up to 20000
 * either for a notification or for the server's down/update.php check to be logged. An installed
 * version of 0 gets a notice with the server's title and text on a created channel, and version 1
 * gets none.
 */
package ssyx.longlive.yatilist.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ssyx.longlive.host.AppHost;
import ssyx.longlive.host.StubServerProcess;
import ssyx.longlive.yatilist.BankHost;

/** DownCategoryService's app-update notice: the server's versionCode against the installed one. */
@RunWith(RobolectricTestRunner.class)
public class DownCategoryServiceTest {
    @After
    public void tearDown() {
        AppHost.finishRequests();
    }

    private static NotificationManager notices() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Both fields are set because code can read either the int versionCode or the long version
     * code; the long setter is the one used from Android 9 on.
     */
    private static void start(int installedVersion) {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo installed = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        installed.versionCode = installedVersion;
        installed.setLongVersionCode(installedVersion);
        BankHost.newGuest("12", "121");
        Robolectric.buildService(DownCategoryService.class).create().startCommand(0, 1);
    }

    @Test
    public void anOlderInstallGetsTheUpdateNotice() {
        start(0);
        assertTrue(AppHost.idleUntil(() -> shadowOf(notices()).size() > 0, 20000));
        // The notice is looked up by id 5, so the service must post it under that id.
        Notification notice = shadowOf(notices()).getNotification(5);
        assertEquals("60分万岁有更新了", notice.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("更新内容:首个版本", notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Android 8 and later drop a notice whose channel the app has not created
        assertTrue(notice.getChannelId() != null && notices().getNotificationChannel(notice.getChannelId()) != null);
    }

    @Test
    public void theNewestInstallGetsNone() {
        // Baseline count of update checks, so the wait below ends only on this test's own request.
        int checks = StubServerProcess.logged("GET down/update.php 200");
        start(1);
        assertTrue(AppHost.idleUntil(() -> StubServerProcess.logged("GET down/update.php 200") > checks, 20000));
        // Lets the check's request finish before counting, so a notice posted just after the
        // request was logged would still be seen.
        AppHost.finishRequests();
        assertEquals(0, shadowOf(notices()).size());
    }
}
