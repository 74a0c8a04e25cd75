/*
 * Tests the login screen reached from the app's start once the guide is skipped: phone and
 * password login, input checks, guest login, the links and third-party buttons, and back handling.
 * setUp stores isfs "no" so launchStart goes on to login, and loginScreen follows that start.
 * login fills both fields and clicks the login button; started pops the next started intent and
 * returns its class name or null. Results are read from started intents, the latest toast, and the
 * user_info and tel_pass preferences.
 */
package ssyx.longlive.lmknew.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.EditText;

import java.security.Permission;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ssyx.longlive.host.AppHost;
import ssyx.longlive.lmkmain.fragment.MainActivity;
import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.RegisterActivity;

@RunWith(RobolectricTestRunner.class)
public class LoginModifyTest {
    private Context app;

    @After
    public void tearDown() {
        AppHost.finishRequests();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("fs", Context.MODE_PRIVATE).edit().putString("isfs", "no").commit();
    }

    /** From the app's start: the guide is skipped and the login screen comes up. */
    private Activity loginScreen() {
        Activity login = AppHost.follow(AppHost.launchStart());
        assertTrue(login instanceof Login_Modify_Activity);
        return login;
    }

    private void login(Activity login, String tel, String password) {
        ((EditText) login.findViewById(R.id.et_login_phone_num)).setText(tel);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(password);
        login.findViewById(R.id.btn_login_new_version).performClick();
    }

    /**
     * getNextStartedActivity removes the intent from the queue, so the next call sees the
     * following one or null; an intent with no component also gives null.
     */
    private String started(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void phoneLoginStoresProfileFetchesBadgesAndOpensMain() {
        // a password an older install kept
        app.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putString("user_pass", "old").commit();
        Activity login = loginScreen();
        login(login, "13800000000", "123456");
        // The login result arrives through a request, so the test waits until some activity has
        // been started and then checks that it is MainActivity.
        assertTrue(AppHost.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null, 20000));
        assertEquals(MainActivity.class.getName(), started(login));
        SharedPreferences user = app.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        // A phone login stores role_normal, in contrast with role_guest from the visitor path.
        assertEquals("role_normal", user.getString("user_role", null));
        assertEquals("1001", user.getString("user_uid", null));
        assertEquals("测试", user.getString("user_nickname", null));
        assertFalse(user.getString("user_token", "").isEmpty());
        // Only the phone number is kept under tel_pass; no password is stored there, and the
        // user_pass left by the older install is removed.
        assertEquals("13800000000", app.getSharedPreferences("tel_pass", Context.MODE_PRIVATE).getString("tel___number", null));
        assertFalse(user.contains("user_pass"));
        assertFalse(app.getSharedPreferences("tel_pass", Context.MODE_PRIVATE).contains("tel___password"));
        // little_red_mine shows up only later than the login values, so it gets its own wait.
        assertTrue(AppHost.idleUntil(() -> user.contains("little_red_mine"), 20000));
    }

    @Test
    public void wrongPasswordAndBadInputAreRefused() {
        Activity login = loginScreen();
        // Ten digits fail the phone check and the toast is read at once with no wait; an empty
        // password is refused the same way.
        login(login, "1380000000", "123456");
        assertEquals("请输入正确的手机号！", ShadowToast.getTextOfLatestToast());
        login(login, "13800000000", "");
        assertEquals("请输入密码！", ShadowToast.getTextOfLatestToast());
        // A well-formed phone number with a wrong password is refused only once the request
        // returns, so this toast is waited for.
        login(login, "13800000000", "wrong-password");
        assertTrue(AppHost.idleUntil(() -> "账号密码输入错误，请检查重新输入".equals(ShadowToast.getTextOfLatestToast()), 20000));
        // None of the three attempts started an activity.
        assertNull(started(login));
    }

    @Test
    public void visitorLinkLogsInAsGuest() {
        Activity login = loginScreen();
        // The visitor link follows the same permission steps, with request code 1, as the guide's
        // last page.
        login.findViewById(R.id.tv_login_visitor).performClick();
        shadowOf(login).getNextStartedActivity(); // the system's permission screen
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000077");
        login.onRequestPermissionsResult(1, new String[] {Manifest.permission.READ_PHONE_STATE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(AppHost.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null, 20000));
        assertEquals(MainActivity.class.getName(), started(login));
        assertEquals("role_guest", app.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("user_role", null));
    }

    @Test
    public void linksAndThirdPartyButtonsDoWhatTheirCasesSay() {
        Activity login = loginScreen();
        // Each link is tried on a fresh login screen from the app's start.
        login.findViewById(R.id.title_name_textview).performClick();
        assertEquals(RegisterActivity.class.getName(), started(login));
        login = loginScreen();
        login.findViewById(R.id.tv_login_regist).performClick();
        assertEquals(Register_Modify_Activity.class.getName(), started(login));

        login = loginScreen();
        login.findViewById(R.id.rl_login_weixin).performClick();
        // With no Weixin client on the device, this button only shows a toast.
        assertEquals("未检测到微信客户端，无法调起微信登录", ShadowToast.getTextOfLatestToast());
        // The QQ and renren buttons start no activity within settle(200), and after these clicks
        // the stored platform value is "4".
        login.findViewById(R.id.rl_login_qq).performClick();
        login.findViewById(R.id.rl_login_renren).performClick();
        AppHost.settle(200);
        assertNull(started(login));
        assertEquals("4", app.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("platform", null));
    }

    @Test
    public void backTwiceExitsButFromAScreenItJustCloses() {
        Activity login = loginScreen();
        // System.exit would end the test JVM, so a SecurityManager is installed that lets every
        // permission check pass but turns exit into a SecurityException carrying the status; the
        // finally block puts the previous manager back.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        boolean exited = false;
        try {
            // The first back press only shows the press-again toast and leaves the screen open.
            pressBack(login);
            assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
            assertFalse(login.isFinishing());
            // The second press finishes the screen and calls System.exit(0), which arrives here as
            // the exception.
            pressBack(login);
        } catch (SecurityException expected) {
            exited = "exit 0".equals(expected.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        // The exit with status 0 and the finishing flag must both hold; if the second press
        // returned without exiting, exited stays false.
        assertTrue(exited && login.isFinishing());

        // Opened with login_style 10000, the screen finishes on the first back press with no exit.
        Activity fromScreen = AppHost.launch(new Intent(app, Login_Modify_Activity.class).putExtra("login_style", 10000));
        pressBack(fromScreen);
        assertTrue(fromScreen.isFinishing());
    }

    /**
     * Key down and key up are both dispatched, so the screen sees a whole back press whichever of
     * the two it acts on.
     */
    private void pressBack(Activity a) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
