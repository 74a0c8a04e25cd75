/*
 * Drives the app's two registration screens under Robolectric, each reached by tapping a link on
 * the login screen, and checks what a user would see: toasts, the countdown label, the next screen
 * started and the user_info preferences written. Fresh phone numbers come from newPhone, so
 * repeated runs register new accounts, and verification codes are read back with
 * StubServerProcess.lastCode for that phone. Every test starts with the fs preference set and ends
 * with AppHost.finishRequests. The countdown only runs once runStartedService builds the service
 * that the screen asked the system to start.
 */
package ssyx.longlive.lmknew.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ssyx.longlive.host.AppHost;
import ssyx.longlive.host.StubServerProcess;
import ssyx.longlive.lmkmain.fragment.MainActivity;
import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.RegisterActivity;
import ssyx.longlive.yatilist.countdown.RegisterCodeTimerService;

/** The registration screens, reached from the login screen as a user would. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    /**
     * Shared by all tests of the class and only ever incremented, so two numbers made within the
     * same second still differ in their last two digits.
     */
    private static int serial;
    private Context app;

    @After
    public void tearDown() {
        AppHost.finishRequests();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the value is in place before the first screen reads it.
        app.getSharedPreferences("fs", Context.MODE_PRIVATE).edit().putString("isfs", "no").commit();
    }

    private static String newPhone() {
        // Builds 139 followed by eight digits: the clock's seconds modulo 1,000,000, times 100,
        // plus the serial. For example, 123456 seconds and serial 3 give 12345603, so the number
        // is 13912345603. %08d pads smaller values with zeros, and the result stays eight digits
        // while the serial is below 100.
        return String.format("139%08d", (System.currentTimeMillis() / 1000 % 1000000) * 100 + serial++);
    }

    /**
     * link is a view id on the login screen; the method returns the screen that this tap starts.
     */
    private Activity openFromLogin(int link) {
        Activity login = AppHost.follow(AppHost.launchStart());
        login.findViewById(link).performClick();
        return AppHost.follow(login);
    }

    private void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private void waitForToast(String text) {
        // These toasts follow a server reply, so the main looper is idled until the latest toast
        // matches, for up to 20000 ms; the expected text doubles as the failure message.
        assertTrue(text, AppHost.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 20000));
    }

    private String started(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Returns null both when nothing was started and when the intent names no component, so
        // assertNull covers both cases.
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }

    /** The system runs the countdown service the screen started. */
    private void runStartedService() {
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(RegisterCodeTimerService.class.getName(), service.getComponent().getClassName());
        // Flags 0 and start id 1 are what the system passes on a first start.
        Robolectric.buildService(RegisterCodeTimerService.class, service).create().startCommand(0, 1);
        // One second of main-looper time lets the countdown post its first tick, which puts the
        // seconds into the get-code label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void codeCountsDownThenRegistrationLogsInAndOpensMain() {
        Activity reg = openFromLogin(R.id.tv_login_regist);
        String phone = newPhone();
        type(reg, R.id.et_register_phone, phone);
        reg.findViewById(R.id.tv_register_get_code).performClick();
        waitForToast("验证码已发送，请注意查收");
        runStartedService();
        TextView getCode = reg.findViewById(R.id.tv_register_get_code);
        // While counting down, the label shows the seconds left and the button stays disabled, so
        // a second code can't be requested.
        assertTrue(getCode.getText().toString(), getCode.getText().toString().contains("秒"));
        assertFalse(getCode.isEnabled());

        type(reg, R.id.et_register_nickname, "新同学");
        type(reg, R.id.et_register_password, "abc123");
        type(reg, R.id.et_register_confirm_password, "abc123");
        // The code is read from the stub server for this very phone, so it matches the code the
        // server issued.
        type(reg, R.id.et_register_code, StubServerProcess.lastCode(phone));
        reg.findViewById(R.id.btn_register_new_version).performClick();
        // Registration replies asynchronously, so the test waits until some activity has been
        // started before naming it.
        assertTrue(AppHost.idleUntil(() -> shadowOf(reg).peekNextStartedActivity() != null, 20000));
        assertEquals(MainActivity.class.getName(), started(reg));
        assertEquals(phone, app.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("user_tel", null));
        assertEquals("role_normal", app.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("user_role", null));
        // The login that follows registration stores the phone and the role but no password.
        assertFalse(app.getSharedPreferences("user_info", Context.MODE_PRIVATE).contains("user_pass"));
    }

    @Test
    public void mismatchedPasswordsBadCodeAndRegisteredPhoneAreRefused() {
        Activity reg = openFromLogin(R.id.tv_login_regist);
        type(reg, R.id.et_register_phone, "123");
        reg.findViewById(R.id.tv_register_get_code).performClick();
        // "123" is refused without any request, so the toast is present right after the click and
        // is the only one shown so far.
        assertEquals("手机号输入错误！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());

        type(reg, R.id.et_register_phone, newPhone());
        type(reg, R.id.et_register_nickname, "新同学");
        type(reg, R.id.et_register_password, "abc123");
        type(reg, R.id.et_register_confirm_password, "abc124");
        // The code field is still empty here, yet the toast names the password mismatch, so that
        // check runs before the code check.
        reg.findViewById(R.id.btn_register_new_version).performClick();
        assertEquals("两次输入的密码不一致！", ShadowToast.getTextOfLatestToast());

        type(reg, R.id.et_register_confirm_password, "abc123");
        type(reg, R.id.et_register_code, "x");
        reg.findViewById(R.id.btn_register_new_version).performClick();
        // "x" passes the local checks and is refused by the server, hence the wait.
        waitForToast("验证码错误");

        type(reg, R.id.et_register_phone, "13800000000");
        reg.findViewById(R.id.tv_register_get_code).performClick();
        // 13800000000 is an account the stub server already holds, so the code request is refused.
        waitForToast("该手机号已注册，请直接登录");
        // None of the refused steps started another screen.
        assertNull(started(reg));
    }

    @Test
    public void helpAgreementAndCallLinks() throws Exception {
        Activity reg = openFromLogin(R.id.tv_login_regist);
        reg.findViewById(R.id.ll_register_protocol).performClick();
        Intent agreement = shadowOf(reg).getNextStartedActivity();
        assertEquals(WebViewActiveActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals(1, agreement.getIntExtra("protocol", 0));
        assertEquals("用户协议", agreement.getStringExtra("title"));

        reg.findViewById(R.id.tv_call_phonenumber).performClick();
        Intent call = shadowOf(reg).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());

        type(reg, R.id.et_register_phone, "13911112222");
        reg.findViewById(R.id.ll_help_register).performClick();
        // The help request goes straight to the server, so the test counts its logged successful
        // POST instead of looking at the screen.
        assertTrue(AppHost.idleUntil(() -> StubServerProcess.logged("POST mobile/helpRegisterUser 200") > 0, 20000));
    }

    @Test
    public void olderRegisterScreenRegistersThroughHttp() {
        // The login screen's title view leads to the older RegisterActivity rather than the newer
        // screen.
        Activity reg = openFromLogin(R.id.title_name_textview);
        assertTrue(reg instanceof RegisterActivity);
        String phone = newPhone();
        type(reg, R.id.editText1, phone);
        reg.findViewById(R.id.btn_get_code).performClick();
        // This screen shows no toast to wait for, so the test waits for the countdown service to
        // be started instead.
        assertTrue(AppHost.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null, 20000));
        runStartedService();
        assertFalse(reg.findViewById(R.id.btn_get_code).isEnabled());

        type(reg, R.id.editText2, "abc123");
        type(reg, R.id.editText3, "abc123");
        type(reg, R.id.editText4, "老用户");
        type(reg, R.id.edt_input_phone_code, StubServerProcess.lastCode(phone));
        // On this screen, the left button of the title bar submits the form.
        reg.findViewById(R.id.title_left_btn).performClick();
        assertTrue(AppHost.idleUntil(() -> shadowOf(reg).peekNextStartedActivity() != null, 20000));
        assertEquals(MainActivity.class.getName(), started(reg));
        assertEquals(phone, app.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("user_tel", null));
        assertFalse(app.getSharedPreferences("user_info", Context.MODE_PRIVATE).contains("user_pass"));
    }
}
