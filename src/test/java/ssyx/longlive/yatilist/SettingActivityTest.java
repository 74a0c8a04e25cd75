/*
 * Robolectric tests of the settings screen that the main screen opens after a login. Each test
 * reaches it through settings(), which logs in with MainActivityTest.mainFromLogin, taps the
 * settings row and follows the started activity. It keeps the main activity in a field, so the
 * logout test can later check the guest state on that same screen. The other tests check where
 * each row leads, the version check with its update download, and that logging out clears the
 * stored user.
 */
package ssyx.longlive.yatilist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ssyx.longlive.host.AppHost;
import ssyx.longlive.lmkmain.fragment.MainActivityTest;
import ssyx.longlive.lmknew.activity.Login_Modify_Activity;
import ssyx.longlive.lmknew.activity.SettingGuanYuActivity;
import ssyx.longlive.lmknew.activity.Setting_Help_DataActivity;
import ssyx.longlive.lmknew.activity.Ti_Voice_Activity;
import ssyx.longlive.yatilist.service.DownloadService;

/** Settings, opened from the main screen's drawer after logging in. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * Application context from Robolectric, set anew before each test.
     */
    private Context app;
    /**
     * Set only by settings(), so it is null in a test that never calls it.
     */
    private Activity main;

    /**
     * Runs after every test, even a failed one, so requests that AppHost still has pending are
     * completed before the next test.
     */
    @After
    public void tearDown() {
        AppHost.finishRequests();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Marks the guide pages as already seen, so a start of the app goes to the login screen.
        app.getSharedPreferences("fs", Context.MODE_PRIVATE).edit().putString("isfs", "no").commit();
        // Both permissions are granted before any activity starts; READ_PHONE_STATE lets the
        // device id set below be read.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000099");
    }

    private Activity settings() {
        main = MainActivityTest.mainFromLogin();
        // Empties Robolectric's queue of started activities, so the next one recorded is the one
        // the settings row starts and not one the main screen started while loading.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.rl_grzx_setting).performClick();
        Activity settings = AppHost.follow(main);
        assertTrue(settings instanceof SettingActivity);
        return settings;
    }

    /** The last alert shown: the main screen behind may still show its own pop-ups meanwhile. */
    private static AlertDialog lastAlert() {
        // Keeps overwriting, so the result is the AlertDialog shown most recently; it is null when
        // none has been shown.
        AlertDialog last = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog) {
                last = (AlertDialog) d;
            }
        }
        return last;
    }

    @Test
    public void rowsOpenTheirTargetsAndCacheIsCleared() {
        Activity settings = settings();
        // Each row pairs a view id with the activity class that tapping it must start.
        Object[][] rows = {
            {R.id.rl_setting_guid, Setting_Help_DataActivity.class},
            {R.id.rl_setting_feedback, SettingFeedbackActivity.class},
            {R.id.rl_setting_introduction, SettingAboutActivity.class},
            {R.id.rl_setting_about, SettingGuanYuActivity.class},
            {R.id.rl_setting_lecture, Ti_Voice_Activity.class},
        };
        for (Object[] row : rows) {
            settings.findViewById((Integer) row[0]).performClick();
            // getNextStartedActivity removes the intent from the queue, so each check sees only
            // the intent of its own tap.
            assertEquals(((Class<?>) row[1]).getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        }
        settings.findViewById(R.id.rl_setting_call).performClick();
        // The call row starts an intent whose data is a tel: URI, not an activity of the app.
        assertEquals("tel:4001234567", shadowOf(settings).getNextStartedActivity().getDataString());
        settings.findViewById(R.id.rl_setting_clear_cache).performClick();
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void versionRowOffersOnlyANewerVersion() {
        // With the real version code the server reports nothing newer; idleUntil polls for up to
        // 20000 ms.
        TextView state = settings().findViewById(R.id.tv_go_update_text);
        assertTrue(AppHost.idleUntil(() -> "已经是最新版本".equals(state.getText().toString()), 20000));

        // A version code of 0 makes the server's version newer, and a fresh SettingActivity is
        // launched so its check runs again with that value.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
        Activity settings = AppHost.launch(new Intent(app, SettingActivity.class));
        TextView newer = settings.findViewById(R.id.tv_go_update_text);
        assertTrue(AppHost.idleUntil(() -> "有新版本可用".equals(newer.getText().toString()), 20000));
        settings.findViewById(R.id.rl_setting_update).performClick();
        // The dialog only appears after the click, so the looper is given 100 ms first.
        AppHost.settle(100);
        AlertDialog update = lastAlert();
        assertEquals("软件更新", shadowOf(update).getTitle().toString());
        // Confirming the update starts DownloadService, which receives the address of the package
        // in its url extra.
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle(100);
        Intent service = AppHost.startedService(DownloadService.class);
        assertEquals("https://server.example:8098/api/download/app-update.apk", service.getStringExtra("url"));
    }

    @Test
    public void logOutClearsTheUserAndTheMainScreenShowsTheGuest() {
        Activity settings = settings();
        SharedPreferences user = app.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        // Confirms the login stored uid 1001 before logging out.
        assertEquals("1001", user.getString("user_uid", null));
        TextView name = main.findViewById(R.id.tv_home_lecture_nickname); // the home tab's 晒题达人 panel
        assertTrue(AppHost.idleUntil(() -> "测试".contentEquals(name.getText()), 20000));
        settings.findViewById(R.id.rl_setting_quit).performClick();
        AlertDialog quit = lastAlert();
        // The positive button confirms the logout, and the screen then finishes.
        quit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppHost.idleUntil(settings::isFinishing, 20000));
        assertEquals("role_guest", user.getString("user_role", null));
        // The uid only has to differ from 1001; the next line shows the guest's number is whatever
        // value is stored now.
        assertFalse("1001".equals(user.getString("user_uid", null)));
        assertNull(user.getString("user_tel", null));
        assertNull(app.getSharedPreferences("tel_pass", Context.MODE_PRIVATE).getString("tel___number", null));
        assertEquals("昵称：游客", ((TextView) main.findViewById(R.id.tv_grzx_nickname)).getText().toString());
        assertEquals("学号：" + user.getString("user_uid", null), ((TextView) main.findViewById(R.id.tv_grzx_user_num)).getText().toString());
        assertTrue(AppHost.idleUntil(() -> "游客".contentEquals(name.getText()), 20000));
        assertEquals("0道", ((TextView) main.findViewById(R.id.tv_home_lecture_do_number)).getText().toString());
        main.findViewById(R.id.img_home_more_lecture).performClick();
        // The guest's total_ti_num extra is "0", matching the "0道" label.
        assertEquals("0", AppHost.follow(main).getIntent().getStringExtra("total_ti_num"));
        // A fresh start of the app now ends on the login screen.
        assertTrue(AppHost.follow(AppHost.launchStart()) instanceof Login_Modify_Activity);
    }
}
