/*
 * Exercises the main screen, reached either by logging in from the app's start or by building it
 * directly over hand-written user_info preferences. It checks where it sends each kind of user,
 * the update and pop-up dialogs, the drawer rows, the spoken welcome and the two-press exit.
 * mainFromLogin is public and static so HomeTabTest can reuse it. mainControllerWith rewrites the
 * preferences from key and value pairs before the activity is built. Server effects are checked
 * through StubServerProcess.logged counts of request lines.
 */
package ssyx.longlive.lmkmain.fragment;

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
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ssyx.longlive.host.AppHost;
import ssyx.longlive.host.StubServerProcess;
import ssyx.longlive.lmknew.activity.CouponsActivity;
import ssyx.longlive.lmknew.activity.Login_Modify_Activity;
import ssyx.longlive.lmknew.activity.MyWrongActivity;
import ssyx.longlive.lmknew.activity.New_VIP_Center_Activity;
import ssyx.longlive.lmknew.activity.NewOccupation_Activity;
import ssyx.longlive.lmknew.activity.NewOccupation_CategoryActivity;
import ssyx.longlive.lmknew.activity.PersonalIntroActivity;
import ssyx.longlive.yatilist.TabYaTiActivity;
import ssyx.longlive.yatilist.Ti_Report_Activity;
import ssyx.longlive.yatilist.PersonnalInfoActivity;
import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.SettingActivity;
import ssyx.longlive.yatilist.UserCompleteActivity;
import ssyx.longlive.yatilist.service.DownloadService;
import ssyx.longlive.yatilist.views.Dialog_Invite;
import ssyx.longlive.yatilist.views.Dialog_Main_Home_Active;

/** The main screen, reached from the app's start by logging in, and its routing branches. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Assigned anew in setUp before each test, together with user, the user_info preferences that
     * mainControllerWith rewrites.
     */
    private Context app;
    private SharedPreferences user;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        user = app.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        // Written with commit before any screen starts, so every launch in the test sees it.
        app.getSharedPreferences("fs", Context.MODE_PRIVATE).edit().putString("isfs", "no").commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        AppHost.finishRequests();
    }

    public static Activity mainFromLogin() {
        // Follows from the start screen to login and signs in with the seeded phone number and
        // password. It then waits for the next screen to be started and follows it. It returns
        // only once the drawer's category row has text, taken as the sign that the member's data
        // has been applied.
        Activity login = AppHost.follow(AppHost.launchStart());
        ((EditText) login.findViewById(R.id.et_login_phone_num)).setText("13800000000");
        ((EditText) login.findViewById(R.id.et_login_password)).setText("123456");
        login.findViewById(R.id.btn_login_new_version).performClick();
        assertTrue(AppHost.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null, 20000));
        Activity main = AppHost.follow(login);
        assertTrue(main instanceof MainActivity);
        TextView category = main.findViewById(R.id.tv_grzx_switch);
        assertTrue(AppHost.idleUntil(() -> category.getText().length() > 0, 20000));
        return main;
    }

    /**
     * Convenience for tests that need only the built activity; keyValues are read in pairs.
     */
    private Activity mainWith(String... keyValues) {
        return mainControllerWith(keyValues).get();
    }

    private ActivityController<MainActivity> mainControllerWith(String... keyValues) {
        // clear() drops every earlier key in the same commit, so each call starts from exactly the
        // given pairs; ("user_token","t","cat_id","0") stores two entries. An odd-length list
        // throws ArrayIndexOutOfBoundsException at the last key.
        SharedPreferences.Editor edit = user.edit().clear();
        for (int i = 0; i < keyValues.length; i += 2) {
            edit.putString(keyValues[i], keyValues[i + 1]);
        }
        edit.commit();
        StubServerProcess.ensureRunning();
        // setup() runs create, start and resume and makes the activity visible, so its routing and
        // requests begin here.
        return Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
    }

    private static String nextScreen(Activity from) {
        // Waits for a started activity and then consumes it, so repeated calls read launches in
        // order.
        assertTrue(AppHost.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null, 20000));
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    private static AlertDialog updateDialog() {
        // Scans every dialog shown during the test for an AlertDialog carrying the update title.
        // It returns null when there is none, which the member test uses to show that no update
        // was offered.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && "软件更新".equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    private static int shown(Class<?> type) {
        int n = 0;
        // Counts every dialog of the given class shown so far in the test, so a second showing
        // would raise the count.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            n += type.isInstance(d) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void memberWithCategoryStaysOnMainWithItsCategoryRow() {
        Activity main = mainFromLogin();
        assertEquals("执业药师(西药)", ((TextView) main.findViewById(R.id.tv_grzx_switch)).getText().toString());
        assertEquals("昵称：测试", ((TextView) main.findViewById(R.id.tv_grzx_nickname)).getText().toString());
        // Half a second of settling gives any late redirect or update check time to run before the
        // test checks that the screen stays and no update dialog appears.
        AppHost.settle(500);
        assertFalse(main.isFinishing());
        assertNull(updateDialog());
    }

    @Test
    public void routingSendsEachKindOfUserWhereItsCaseSays() {
        // An empty preference set means no token, so main starts the login screen and finishes
        // itself. In the later cases a normal member with cat_id 0 is sent to complete the
        // profile, while a guest, or a member with a category and province, goes to the occupation
        // screen.
        Activity noToken = mainWith();
        assertEquals(Login_Modify_Activity.class.getName(), nextScreen(noToken));
        assertTrue(noToken.isFinishing());
        assertEquals(NewOccupation_Activity.class.getName(),
                nextScreen(mainWith("user_token", "t", "user_role", "role_guest")));
        assertEquals(UserCompleteActivity.class.getName(),
                nextScreen(mainWith("user_token", "t", "user_role", "role_normal", "cat_id", "0")));
        assertEquals(NewOccupation_Activity.class.getName(),
                nextScreen(mainWith("user_token", "t", "user_role", "role_normal", "cat_id", "12", "user_provience", "北京")));
    }

    @Test
    public void newerVersionShowsUpdateDialogThatDownloads() {
        // An installed versionCode of 0 makes the server's version count as newer, so the update
        // dialog must appear after login.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
        Activity main = mainFromLogin();
        assertTrue(AppHost.idleUntil(() -> updateDialog() != null, 20000));
        AlertDialog update = updateDialog();
        assertTrue(shadowOf(update).getMessage().toString().contains("首个版本"));
        // The positive button starts the download service with the update apk address.
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle(100);
        Intent service = AppHost.startedService(DownloadService.class);
        assertNotNull(service);
        assertEquals("https://server.example:8098/api/download/app-update.apk", service.getStringExtra("url"));
    }

    @Test
    public void homePopUpShowsOncePerTimeAndOpensItsTarget() {
        Activity main = mainFromLogin();
        // Waits until exactly one home pop-up has been shown after login; tapping its image opens
        // the VIP centre.
        assertTrue(AppHost.idleUntil(() -> shown(Dialog_Main_Home_Active.class) == 1, 20000));
        Dialog pop = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof Dialog_Main_Home_Active).findFirst().get();
        shadowOf(main).clearNextStartedActivities();
        pop.findViewById(R.id.img_dialog_home_active).performClick();
        assertEquals(New_VIP_Center_Activity.class.getName(), nextScreen(main));

        // A second main screen waits for its own pop-up request, seen as the log count reaching 2,
        // and then settles. The shown count staying at 1 means no second pop-up was shown.
        Activity again = AppHost.launch(new Intent(app, MainActivity.class));
        AppHost.idleUntil(() -> StubServerProcess.logged("GET tip/getPopInfo 200") >= 2, 20000);
        AppHost.settle(300);
        assertEquals(1, shown(Dialog_Main_Home_Active.class));
        assertFalse(again.isFinishing());
    }

    @Test
    public void drawerRowsOpenTheirScreens() {
        Activity main = mainFromLogin();
        // Settling and clearing first drops launches from startup, so each row's click is matched
        // only to the screen it starts.
        AppHost.settle(300);
        shadowOf(main).clearNextStartedActivities();
        // Each pair is a drawer row id and the screen it must open. nextScreen consumes every
        // launch, so a row that starts nothing fails on the timeout instead of matching an earlier
        // launch.
        Object[][] rows = {
            {R.id.rl_grzx_introduction, PersonalIntroActivity.class},
            {R.id.rl_grzx_coupons, CouponsActivity.class},
            {R.id.rl_person_info, PersonnalInfoActivity.class},
            {R.id.rl_grzx_setting, SettingActivity.class},
            {R.id.rl_grzx_ya, TabYaTiActivity.class},
            {R.id.rl_grzx_wrong, MyWrongActivity.class},
            {R.id.rl_grzx_record, Ti_Report_Activity.class},
            {R.id.rl_grzx_VIP, New_VIP_Center_Activity.class},
            {R.id.rl_grzx_switch, NewOccupation_CategoryActivity.class},
        };
        for (Object[] row : rows) {
            main.findViewById((Integer) row[0]).performClick();
            assertEquals(((Class<?>) row[1]).getName(), nextScreen(main));
        }
        // The invite row opens a dialog rather than a screen. A long press copies the code to the
        // clipboard, and sharing is expected to end with a failure toast.
        main.findViewById(R.id.rl_grzx_invite).performClick();
        assertEquals(1, shown(Dialog_Invite.class));
        Dialog invite = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof Dialog_Invite).findFirst().get();
        invite.findViewById(R.id.tv_invite_code).performLongClick();
        assertEquals("邀请码已复制", ShadowToast.getTextOfLatestToast());
        assertEquals("y1001", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        invite.findViewById(R.id.btn_invite_share).performClick();
        AppHost.settle(100);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("分享失败"));
    }

    @Test
    public void guestIsRefusedMyYa() {
        // A guest with a category stays on main, so the drawer is usable, but the my-ya row only
        // shows a refusal toast.
        Activity main = mainWith("user_token", "t", "user_role", "role_guest", "cat_id", "12", "cat_name", "执业药师");
        main.findViewById(R.id.rl_grzx_ya).performClick();
        assertEquals("成为名师和学霸才可以押题", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void personalNoteIsSavedAndShownInTheDrawer() {
        Activity main = mainFromLogin();
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.rl_grzx_introduction).performClick();
        Activity note = AppHost.follow(main);
        ((EditText) note.findViewById(R.id.edt_personal_production)).setText("每天做三十题");
        // Saving finishes the note screen, posts the note to the server and updates the drawer
        // text on main, each checked below.
        note.findViewById(R.id.title_normal_right).performClick();
        TextView drawerNote = main.findViewById(R.id.tv_introduction);
        assertTrue(AppHost.idleUntil(() -> "每天做三十题".equals(drawerNote.getText().toString()), 20000));
        assertTrue(note.isFinishing());
        assertTrue(StubServerProcess.logged("POST update/note 200") > 0);
    }

    @Test
    public void welcomeIsSpokenWhenListeningIsOn() throws Exception {
        ActivityController<MainActivity> main = mainControllerWith("user_token", "t", "user_role", "role_normal", "listen_status", "1", "welcome", "欢迎回来");
        // The synthesizer field is private, so it is read by reflection. It is set when
        // listen_status is 1 and null after destroy. It is also null for a screen built without
        // listen_status.
        java.lang.reflect.Field tts = MainActivity.class.getDeclaredField("mSpeechSynthesizer");
        tts.setAccessible(true);
        assertNotNull(tts.get(main.get()));
        main.pause().stop().destroy();
        assertNull(tts.get(main.get()));
        assertNull(tts.get(mainWith("user_token", "t", "user_role", "role_normal", "welcome", "欢迎回来")));
    }

    @Test
    public void backTwiceExitsReportingStudyTimeOncePerPress() {
        Activity main = mainFromLogin();
        int before = StubServerProcess.logged("GET user/submittime 200");
        // The first press only shows the exit toast and reports study time. Waiting and then
        // settling confirms that exactly one more report arrived.
        pressBack(main);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        AppHost.idleUntil(() -> StubServerProcess.logged("GET user/submittime 200") > before, 20000);
        AppHost.settle(300);
        assertEquals(before + 1, StubServerProcess.logged("GET user/submittime 200"));
        assertFalse(main.isFinishing());
        // The second press finishes the activity and reports again, giving two reports in all.
        pressBack(main);
        assertTrue(main.isFinishing());
        AppHost.idleUntil(() -> StubServerProcess.logged("GET user/submittime 200") > before + 1, 20000);
        AppHost.settle(300);
        assertEquals(before + 2, StubServerProcess.logged("GET user/submittime 200"));
    }

    private static void pressBack(Activity a) {
        // Both the down and up events are sent, as a real key press delivers them, so handling on
        // either event is exercised.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
