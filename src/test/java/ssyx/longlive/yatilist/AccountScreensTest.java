/*
 * Runs account flows against the stub server: password reset by SMS code, nickname change,
 * feedback submission, and reading a staff reply from the reply list. Tests that need their own
 * account call registerAndOpenMain with a generated phone, which fills in the SMS code from
 * StubServerProcess.lastCode. The server helper sends direct GETs to read or change server state
 * without going through the app. Started-activity queues are cleared before a click, so
 * AppHost.follow lands on the screen that the click opened.
 */
package ssyx.longlive.yatilist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;

import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ssyx.longlive.host.AppHost;
import ssyx.longlive.host.StubServerProcess;
import ssyx.longlive.lmkmain.fragment.MainActivity;
import ssyx.longlive.lmkmain.fragment.MainActivityTest;
import ssyx.longlive.lmknew.activity.FeedBack_ReplayList_Activity;
import ssyx.longlive.yatilist.countdown.RegisterCodeTimerService;

/** The account screens (forgotten password, nickname, feedback, feedback replies), each reached from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    /**
     * Shared by every test in the run and added to each phone number, so two numbers made in the
     * same second still differ.
     */
    private static int serial;
    private Context app;
    private SharedPreferences user;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        user = app.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        app.getSharedPreferences("fs", Context.MODE_PRIVATE).edit().putString("isfs", "no").commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The main screen's own start-up requests get their replies before the next test begins. */
    @After
    public void tearDown() {
        AppHost.settle(500);
    }

    private static String newPhone() {
        // Seconds modulo 1000000, times 100, plus serial, zero-padded to 8 digits after "137". For
        // example, second ...123456 with serial 7 gives 12345607, so the phone is 13712345607.
        return String.format("137%08d", (System.currentTimeMillis() / 1000 % 1000000) * 100 + serial++);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void waitForToast(String text) {
        // The expected text doubles as the assertion message, so a timeout names the toast that
        // never came.
        assertTrue(text, AppHost.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 20000));
    }

    /** A GET straight to the backend replacement, as the test's view of the server. */
    private static String server(String routeAndQuery) throws Exception {
        // The delimiter \A matches only the start of input, so next() returns the whole body as
        // one token. try-with-resources closes the stream, and an empty body makes next() throw
        // NoSuchElementException.
        try (Scanner in = new Scanner(new URL("https://server.example:8098/api/" + routeAndQuery).openStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    /** The login screen as a new start of the app shows it (screens asked for earlier are left behind). */
    private static Activity loginScreen() {
        // Clearing the application's queue drops screens requested by earlier steps, so follow
        // picks only what this start opens.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // follow returns the activity that launchStart's entry screen started, which is the login
        // screen.
        return AppHost.follow(AppHost.launchStart());
    }

    /** Registers a new phone on the registration screen reached from the login screen; answers the main screen it opens. */
    private static Activity registerAndOpenMain(String phone, String password) {
        Activity login = loginScreen();
        login.findViewById(R.id.tv_login_regist).performClick();
        Activity reg = AppHost.follow(login);
        type(reg, R.id.et_register_phone, phone);
        reg.findViewById(R.id.tv_register_get_code).performClick();
        // The code request must succeed before lastCode can return the code the stub recorded for
        // this phone.
        waitForToast("验证码已发送，请注意查收");
        type(reg, R.id.et_register_nickname, "新同学");
        type(reg, R.id.et_register_password, password);
        type(reg, R.id.et_register_confirm_password, password);
        type(reg, R.id.et_register_code, StubServerProcess.lastCode(phone));
        reg.findViewById(R.id.btn_register_new_version).performClick();
        // Registration opens the main screen only after the server answers, so the test waits on
        // the started-activity queue.
        assertTrue(AppHost.idleUntil(() -> shadowOf(reg).peekNextStartedActivity() != null, 20000));
        Activity main = AppHost.follow(reg);
        assertTrue(main instanceof MainActivity);
        // A new member is asked to complete place and category first; that screen is left behind.
        assertTrue(AppHost.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null, 20000));
        // getNextStartedActivity takes the UserCompleteActivity intent off main's queue, so later
        // navigation from main sees only screens opened afterwards.
        assertEquals(UserCompleteActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        return main;
    }

    private static Activity open(Activity from, int row) {
        shadowOf(from).clearNextStartedActivities();
        from.findViewById(row).performClick();
        return AppHost.follow(from);
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() {
        String phone = newPhone();
        // The registered account supplies the phone to reset; the main screen it returns is not
        // used.
        registerAndOpenMain(phone, "abc123");
        Activity login = loginScreen();
        Activity find = open(login, R.id.tv_forget_user_password);
        assertTrue(find instanceof FindPassWordActivity);

        // A fresh, unregistered number must be refused with the not-registered toast before the
        // real one is tried.
        type(find, R.id.et_find_phone, newPhone());
        find.findViewById(R.id.tv_find_get_code).performClick();
        waitForToast("该手机号尚未注册");
        type(find, R.id.et_find_phone, phone);
        find.findViewById(R.id.tv_find_get_code).performClick();
        waitForToast("验证码已发送，请注意查收");
        // A successful code request must also start RegisterCodeTimerService.
        assertNotNull(AppHost.startedService(RegisterCodeTimerService.class));
        String code = StubServerProcess.lastCode(phone);

        type(find, R.id.et_find_password, "new456");
        type(find, R.id.et_find_confirm_password, "new457");
        type(find, R.id.et_find_code, code);
        find.findViewById(R.id.btn_find_password).performClick();
        // The mismatch toast is read at once without waiting, so this check must run synchronously
        // on the click.
        assertEquals("两次输入的密码不一致！", ShadowToast.getTextOfLatestToast());
        type(find, R.id.et_find_confirm_password, "new456");
        // Chooses a six-digit code that differs from the real one: 111111 if the real code is
        // 000000, otherwise 000000.
        type(find, R.id.et_find_code, code.equals("000000") ? "111111" : "000000");
        find.findViewById(R.id.btn_find_password).performClick();
        waitForToast("验证码错误");
        // A wrong code leaves the screen open; only the success path finishes it.
        assertFalse(find.isFinishing());
        type(find, R.id.et_find_code, code);
        find.findViewById(R.id.btn_find_password).performClick();
        waitForToast("密码修改成功，请重新登录");
        assertTrue(find.isFinishing());

        // The login screen from before the reset is reused: the old password must fail and start
        // nothing, while the new one must start MainActivity.
        type(login, R.id.et_login_phone_num, phone);
        type(login, R.id.et_login_password, "abc123");
        login.findViewById(R.id.btn_login_new_version).performClick();
        waitForToast("账号密码输入错误，请检查重新输入");
        assertNull(shadowOf(login).peekNextStartedActivity());
        type(login, R.id.et_login_password, "new456");
        login.findViewById(R.id.btn_login_new_version).performClick();
        assertTrue(AppHost.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null, 20000));
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nicknameIsSavedOnTheServerAndShownInTheDrawer() throws Exception {
        String phone = newPhone();
        Activity main = registerAndOpenMain(phone, "abc123");
        TextView drawer = main.findViewById(R.id.tv_grzx_nickname);
        // The drawer shows the registration nickname with a prefix, while the info screen shows it
        // bare.
        assertEquals("昵称：新同学", drawer.getText().toString());
        Activity info = open(main, R.id.rl_person_info);
        assertTrue(info instanceof PersonnalInfoActivity);
        EditText nickname = info.findViewById(R.id.et_personnal_nickname);
        assertEquals("新同学", nickname.getText().toString());

        // A nickname of a single space is refused with the empty-nickname toast, read without
        // waiting.
        nickname.setText(" ");
        info.findViewById(R.id.title_normal_right).performClick();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        nickname.setText("小明");
        info.findViewById(R.id.title_normal_right).performClick();
        // A valid save must update the drawer on the still-open main screen, finish the info
        // screen, store the name under user_nickname, and reach the server, which a fresh
        // bind/login reply then reports.
        assertTrue(AppHost.idleUntil(() -> "昵称：小明".equals(drawer.getText().toString()), 20000));
        assertTrue(info.isFinishing());
        assertEquals("小明", user.getString("user_nickname", null));
        assertTrue(server("bind/login?tel=" + phone + "&password=abc123").contains("\"nickname\":\"小明\""));
    }

    @Test
    public void feedbackIsRefusedWhenEmptyAndPostedOtherwise() {
        // Uses the shared logged-in main screen instead of registering a new account.
        Activity settings = open(MainActivityTest.mainFromLogin(), R.id.rl_grzx_setting);
        Activity feedback = open(settings, R.id.rl_setting_feedback);
        assertTrue(feedback instanceof SettingFeedbackActivity);
        // The counts taken before and after show that the empty submit sent nothing and the filled
        // one sent exactly one POST create/suggest that got status 200.
        int before = StubServerProcess.logged("POST create/suggest 200");
        feedback.findViewById(R.id.btn_feedback_submit).performClick();
        assertEquals("请输入您的意见或建议", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        type(feedback, R.id.et_feedback_content, "希望增加夜间模式");
        feedback.findViewById(R.id.btn_feedback_submit).performClick();
        waitForToast("提交成功，感谢您的反馈");
        assertTrue(feedback.isFinishing());
        assertEquals(before + 1, StubServerProcess.logged("POST create/suggest 200"));
    }

    @Test
    public void replyListShowsTheUnreadDotAndATapReadsTheReply() throws Exception {
        String phone = newPhone();
        Activity main = registerAndOpenMain(phone, "abc123");
        Activity feedback = open(open(main, R.id.rl_grzx_setting), R.id.rl_setting_feedback);
        type(feedback, R.id.et_feedback_content, "题目解析能再详细些吗");
        feedback.findViewById(R.id.btn_feedback_submit).performClick();
        waitForToast("提交成功，感谢您的反馈");
        // The staff answer it (test hook standing for the backend's staff side).
        assertTrue(server("test/reply?tel=" + phone + "&replay=" + URLEncoder.encode("已补充详细解析", "UTF-8")).contains("\"status\":200"));
        // The token saved under user_token is used to check that user/replay answers 200 once a
        // reply exists; after the reply is read, the same query answers 500.
        String token = user.getString("user_token", null);
        assertTrue(server("user/replay?token=" + token).contains("\"status\":200"));

        // The envelope MainActivity shows at its start when user/replay answers 200 opens the list.
        Activity again = AppHost.launch(new Intent(app, MainActivity.class));
        // MainActivity's envelope view is read from its mFloatView field by reflection;
        // setAccessible lets it be read whatever its access modifier.
        Field floatView = MainActivity.class.getDeclaredField("mFloatView");
        floatView.setAccessible(true);
        // The field is still null until the start-up user/replay answer arrives and the envelope
        // is created.
        assertTrue(AppHost.idleUntil(() -> field(floatView, again) != null, 20000));
        shadowOf(again).clearNextStartedActivities();
        ((View) field(floatView, again)).performClick();
        Activity list = AppHost.follow(again);
        assertTrue(list instanceof FeedBack_ReplayList_Activity);

        ListView rows = list.findViewById(R.id.lv_feedback_replay);
        // getChildCount counts laid-out rows, so this waits until the single reply row is actually
        // in the list.
        assertTrue(AppHost.idleUntil(() -> rows.getChildCount() == 1, 20000));
        assertEquals("题目解析能再详细些吗", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_item_replay_title)).getText().toString());
        View dot = rows.getChildAt(0).findViewById(R.id.img_replay_red_point);
        assertEquals(View.VISIBLE, dot.getVisibility());

        // The click passes the row's own id, taken from getItemIdAtPosition.
        rows.performItemClick(rows.getChildAt(0), 0, rows.getItemIdAtPosition(0));
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown instanceof AlertDialog);
        assertEquals("题目解析能再详细些吗", ((TextView) shown.findViewById(R.id.tv_text_suggest)).getText().toString());
        assertEquals("已补充详细解析", ((TextView) shown.findViewById(R.id.tv_text_replay)).getText().toString());
        // Reading the reply turns the dot INVISIBLE rather than GONE, and the row view must be
        // looked up again because the list may rebuild it.
        assertTrue(AppHost.idleUntil(
                () -> rows.getChildAt(0).findViewById(R.id.img_replay_red_point).getVisibility() == View.INVISIBLE, 20000));
        assertTrue(server("user/replay?token=" + token).contains("\"status\":500"));
    }

    /**
     * Wraps the checked IllegalAccessException so this helper can be called inside the idleUntil
     * lambdas.
     */
    private static Object field(Field f, Object o) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
