/*
 * Exercises the two older home activities against the stub server. Home_1_Activity acts as a gate:
 * after its update check it starts login, the occupation chooser or profile completion, depending
 * on the token, category and city in user_info. Otherwise it shows a dashboard whose buttons and
 * two drawer lists start HomeActivity with an int "index" extra. HomeActivity maps that index to a
 * page fragment, a title and a help button, and its drawers switch pages in place. Each test
 * deletes the bank file first, and member() writes every preference a complete profile needs.
 */
package ssyx.longlive.yatilist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.security.Permission;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import ssyx.longlive.host.AppHost;
import ssyx.longlive.host.StubServerProcess;
import ssyx.longlive.lmknew.activity.Login_Modify_Activity;
import ssyx.longlive.lmknew.activity.New_VIP_Center_Activity;
import ssyx.longlive.yatilist.core.HelpSupport;
import ssyx.longlive.yatilist.fragment.XueBa_Fragment;

/** The older home screens: Home_1_Activity's gate, dashboard, drawers and exit; HomeActivity's pages. */
@RunWith(RobolectricTestRunner.class)
public class OldHomeTest {
    private SharedPreferences user;

    @Before
    public void setUp() {
        BankHost.freshDb();
        user = RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE);
    }

    @After
    public void tearDown() {
        AppHost.finishRequests();
    }

    /** A member of 执业药师(西药) with a complete profile. */
    private void member() {
        BankHost.newGuest("12", "121");
        // The role, city and both category names are set locally on top of the guest login, so the
        // gate has nothing left to ask for. The dashboard title joins the names as 执业药师(西药).
        user.edit().putString("user_role", "role_normal").putString("user_city", "北京").putString("cat_name", "执业药师")
                .putString("cat_name2", "西药").commit();
    }

    private static Activity home1() {
        // The gate asks the server before it starts anything, so the stub server is brought up
        // first.
        StubServerProcess.ensureRunning();
        return AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), Home_1_Activity.class));
    }

    /** The screen the given one starts next (after the update check has answered). */
    private static Intent next(Activity a) {
        // Started activities are peeked for up to 20 seconds until one appears, then consumed, so
        // a later call sees only a later start.
        assertTrue(AppHost.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null, 20000));
        return shadowOf(a).getNextStartedActivity();
    }

    private static void tap(ListView list, int i) {
        // Drawer rows are clicked with a fresh view from the adapter, using the row index as both
        // position and id.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void theGateSendsToLoginToTheOccupationChoiceOrToCompletingTheProfile() {
        // With no token, login is started and the gate finishes itself.
        Activity noToken = home1();
        assertEquals(Login_Modify_Activity.class.getName(), next(noToken).getComponent().getClassName());
        assertTrue(noToken.isFinishing());

        BankHost.newGuest("", "");
        // A token with empty category ids sends the user to the occupation chooser.
        assertEquals(MenuListViewActivity.class.getName(), next(home1()).getComponent().getClassName());

        member();
        // Only the city is cleared, so profile completion is the one step left.
        user.edit().putString("user_city", "").commit();
        assertEquals(UserCompleteActivity.class.getName(), next(home1()).getComponent().getClassName());
    }

    @Test
    public void decliningTheUpdateStillSendsToLogin() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Setting the installed versionCode to 0 makes the update check show its dialog.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
        Activity noToken = home1();
        assertTrue(AppHost.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 20000));
        // Declining with the negative button still leads on to login, because no token is stored.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(Login_Modify_Activity.class.getName(), next(noToken).getComponent().getClassName());
    }

    @Test
    public void theDashboardAndBothDrawersOpenHomeActivityAtTheirIndex() {
        member();
        Activity h = home1();
        // Waiting for the category title ensures the dashboard is showing, and not a gate
        // redirect, before any button is clicked.
        assertTrue(AppHost.idleUntil(() -> "执业药师(西药)".equals(text(h, R.id.title_cat_name_textview)), 20000));
        // Each pair is a view id and the index its click must put in the intent; the title bar's
        // user button opens page 0 and its left button opens page 2.
        int[][] buttons = { { R.id.button3, 3 }, { R.id.button4, 4 }, { R.id.button5, 1 }, { R.id.title_user_btn, 0 },
                { R.id.title_left_btn, 2 } };
        for (int[] b : buttons) {
            h.findViewById(b[0]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass of the loop reads
            // the start caused by its own click.
            Intent in = shadowOf(h).getNextStartedActivity();
            assertEquals(HomeActivity.class.getName(), in.getComponent().getClassName());
            assertEquals(b[1], in.getIntExtra("index", -1));
        }
        ListView left = h.findViewById(R.id.menu_listView_l);
        assertEquals("押题榜", left.getAdapter().getItem(0));
        // Left drawer row i opens index leftIndex[i]: row 0, 押题榜, opens 2, row 1 opens 0, row 2
        // opens 1, and rows 3 and 4 keep their own numbers.
        int[] leftIndex = { 2, 0, 1, 3, 4 };
        for (int i = 0; i < leftIndex.length; i++) {
            tap(left, i);
            assertEquals(leftIndex[i], shadowOf(h).getNextStartedActivity().getIntExtra("index", -1));
        }
        ListView right = h.findViewById(R.id.menu_listView_r);
        tap(right, 0);
        assertEquals(Ti_Report_Activity.class.getName(), shadowOf(h).getNextStartedActivity().getComponent().getClassName());
        tap(right, 1);
        // Right drawer rows 1 and 2 open HomeActivity pages 6 and 5.
        assertEquals(6, shadowOf(h).getNextStartedActivity().getIntExtra("index", -1));
        tap(right, 2);
        assertEquals(5, shadowOf(h).getNextStartedActivity().getIntExtra("index", -1));
        tap(right, 5);
        assertEquals(SettingActivity.class.getName(), shadowOf(h).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backTwiceExitsAndRecordsTheUsageTime() {
        member();
        Activity h = home1();
        AppHost.idleUntil(() -> "执业药师(西药)".equals(text(h, R.id.title_cat_name_textview)), 20000);
        // This baseline of usage-time requests lets the end of the test require exactly one more.
        int times = StubServerProcess.logged("GET update/time 200");
        h.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        h.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // The first press, down and up, does not exit, and no usage time is saved yet.
        assertEquals(null, user.getString("app_usetime", null));
        SecurityManager before = System.getSecurityManager();
        // The replacement manager allows every permission but turns System.exit into a
        // SecurityException that carries the status, so the JVM running the tests keeps going.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // The second press exits with status 0, which the exception message shows; reaching
            // fail means exit was never called.
            h.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            fail("the app did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // The previous manager is restored even when an assertion fails, so later tests run
            // under the usual one.
            System.setSecurityManager(before);
        }
        assertTrue(h.isFinishing());
        // Before exiting, the app saved app_usetime and sent one update/time request.
        assertNotNull(user.getString("app_usetime", null));
        assertEquals(times + 1, StubServerProcess.logged("GET update/time 200"));
    }

    private static FragmentActivity home(int index) {
        return (FragmentActivity) AppHost.launch(
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("index", index));
    }

    private static Fragment shown(FragmentActivity a) {
        // The shown page is whichever fragment sits in fragment_layout.
        return a.getSupportFragmentManager().findFragmentById(R.id.fragment_layout);
    }

    @Test
    public void homeActivityShowsThePageOfItsIndexAndTheDrawersSwitchPages() {
        member();
        FragmentActivity h = home(0);
        assertEquals("学霸榜", text(h, R.id.title_name_textview));
        assertEquals("执业药师(西药)", text(h, R.id.title_cat_name_textview));
        // Index 0 is the 学霸榜 page; its help button is visible and opens its help text in a popup.
        assertTrue(shown(h) instanceof XueBa_Fragment);
        assertEquals(View.VISIBLE, h.findViewById(R.id.show_help_btn).getVisibility());
        assertEquals(h.getString(R.string.help_messsage_xuebabang), ((HelpSupport) h).getHelpMessageTip());
        h.findViewById(R.id.show_help_btn).performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        tap(h.findViewById(R.id.menu_listView_l), 4);
        // The page switch is awaited for 5 seconds but not asserted; if it never came, the title
        // check that follows fails.
        AppHost.idleUntil(() -> shown(h) instanceof MoKuai_Fragment, 5000);
        assertEquals("模块练习", text(h, R.id.title_name_textview));
        // The module page has no help button.
        assertEquals(View.GONE, h.findViewById(R.id.show_help_btn).getVisibility());

        tap(h.findViewById(R.id.menu_listView_l), 3);
        AppHost.idleUntil(() -> shown(h) instanceof ZhenTi_Fragment, 5000);
        assertEquals("真题练习", text(h, R.id.title_name_textview));
        ListView right = h.findViewById(R.id.menu_listView_r);
        tap(right, 0);
        assertEquals(Ti_Report_Activity.class.getName(), shadowOf(h).getNextStartedActivity().getComponent().getClassName());
        tap(right, 3);
        // Right drawer row 3 opens the VIP center from this page.
        assertEquals(New_VIP_Center_Activity.class.getName(), shadowOf(h).getNextStartedActivity().getComponent().getClassName());

        // 报告里的“按科目/按试卷做题”：返回按钮代替侧栏按钮，真题练习带着过滤条件
        HomeActivity.actionOpenZuotiByExeriseReport(h, "31", "药学专业知识（一）");
        Intent bySubject = shadowOf(h).getNextStartedActivity();
        // The by-subject intent uses index 3, the past-paper page, and carries the subject id as
        // its filter.
        assertEquals(3, bySubject.getIntExtra("index", -1));
        assertEquals("31", bySubject.getStringExtra(HomeActivity.BUNDLE_KEY_FILTER_BY_SUBJECTID));
        HomeActivity.actionOpenZuotiByExeriseReport1(h, "1001", "2023-10");
        Intent byJuan = shadowOf(h).getNextStartedActivity();
        assertEquals("1001", byJuan.getStringExtra(HomeActivity.BUNDLE_KEY_FILTER_BY_JUANID));
        assertEquals("2023-10", byJuan.getStringExtra(HomeActivity.BUNDLE_KEY_FILTER_BY_YEARMONTH));
        // The launched filtered page shows the back button in place of the drawer button, and back
        // finishes it.
        Activity filtered = AppHost.launch(byJuan);
        assertEquals(View.VISIBLE, filtered.findViewById(R.id.title_back_btn).getVisibility());
        assertEquals(View.GONE, filtered.findViewById(R.id.public_title_left_btn).getVisibility());
        filtered.findViewById(R.id.title_back_btn).performClick();
        assertTrue(filtered.isFinishing());
    }
}
