/*
 * Drives the main screen from a real login through its home tab and checks several sections that
 * fill from the server: the category title, the countdown, the module row, the banner, the lecture
 * tabs and the news list. It also checks that taps start the expected screens with the expected
 * extras. Most tests begin from homeLoaded, which reuses MainActivityTest.mainFromLogin and waits
 * for the module list to get an adapter. Helpers then pick exam dates, pick categories or drag the
 * guide list. Click counters are read back from the server through clicks, and tearDown calls
 * AppHost.finishRequests after every test.
 */
package ssyx.longlive.lmkmain.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.DatePicker;
import android.widget.TextView;

import com.youth.banner.listener.OnBannerListener;

import java.net.URL;
import java.util.Calendar;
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
import ssyx.longlive.lmknew.activity.Accompany_Exam_Record_Activity;
import ssyx.longlive.lmknew.activity.ExamDynamic_Activity;
import ssyx.longlive.lmknew.activity.FrequencyExamActivity;
import ssyx.longlive.lmknew.activity.Guide_Exam_Activity;
import ssyx.longlive.lmknew.activity.Half_Detail_Activity;
import ssyx.longlive.lmknew.activity.Lecture_Info_Activity;
import ssyx.longlive.lmknew.activity.MessageAll_Activity;
import ssyx.longlive.lmknew.activity.New_VIP_Center_Activity;
import ssyx.longlive.lmknew.activity.WebViewActiveActivity;
import ssyx.longlive.lmknew.activity.ZhenTi_Juan_Activity;

import ssyx.longlive.yatilist.R;

/** The main screen's tab host and the home tab, from the app's start with the seeded member logged in. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        // Both settings are written before any activity starts, so every launch in the test sees
        // them. commit rather than apply makes the write synchronous.
        app.getSharedPreferences("fs", Context.MODE_PRIVATE).edit().putString("isfs", "no").commit();
        // Storage write permission is granted on the shadow application before any screen starts,
        // so permission checks made during the tests find it held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        AppHost.finishRequests();
    }

    /** The main screen after login, with the home tab loaded (its module row filled). */
    private static Activity homeLoaded() {
        // Readiness is judged only by the module list getting an adapter. Other home sections may
        // still be loading, which is why later tests wait again on their own views.
        Activity main = MainActivityTest.mainFromLogin();
        AdapterView<?> modules = main.findViewById(R.id.lv_home_zuoti);
        assertTrue(AppHost.idleUntil(() -> modules.getAdapter() != null, 20000));
        return main;
    }

    /**
     * Fails with ClassCastException if the id is not a TextView, and with NullPointerException if
     * the id is absent from the activity's views.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void mainOpensOnHomeTabAndDrawerRowShowsIt() {
        Activity main = MainActivityTest.mainFromLogin();
        FragmentActivity host = (FragmentActivity) main;
        // Right after login the content frame holds Fragment_Home_Modify and the home tab label is
        // selected.
        assertTrue(host.getSupportFragmentManager().findFragmentById(R.id.fl_main_content) instanceof Fragment_Home_Modify);
        assertTrue(main.findViewById(R.id.tv_main_tab_home).isSelected());
        // Hiding the fragment by hand mimics leaving the home tab. The drawer's go-home row must
        // then make that same fragment visible again.
        host.getSupportFragmentManager().beginTransaction()
                .hide(host.getSupportFragmentManager().findFragmentById(R.id.fl_main_content)).commitNow();
        main.findViewById(R.id.rl_grzx_gohome).performClick();
        // The settle gives the click's handling time to run before visibility is read.
        AppHost.settle(200);
        assertTrue(host.getSupportFragmentManager().findFragmentById(R.id.fl_main_content).isVisible());
    }

    @Test
    public void homeLoadsForTheCategoryAndLectureTabsSwap() {
        Activity main = homeLoaded();
        // The title must begin with the seeded member's category. The deadline is either a day
        // count such as 10天 or the prompt to set a date, depending on whether a date is stored.
        assertTrue(text(main, R.id.title_normal_tab).startsWith("执业药师"));
        assertTrue(text(main, R.id.tv_home_deadline).matches("\\d+天|设置考试时间，开始倒计时"));
        assertEquals(3, ((AdapterView<?>) main.findViewById(R.id.lv_home_zuoti)).getAdapter().getCount());
        // The banner's pager is taken as its first child view. The counts of 3 modules and 5
        // banners come from the server's data.
        assertEquals(5, ((android.support.v4.view.ViewPager) ((android.view.ViewGroup) main.findViewById(R.id.banner_fragment_home)).getChildAt(0)).getAdapter().getCount());
        assertEquals("精品课", text(main, R.id.tv_fragment_home_lecture));
        assertEquals("直播课", text(main, R.id.tv_fragment_home_class));
        assertEquals("优惠课", text(main, R.id.tv_fragment_home_discount));
        AdapterView<?> lectures = main.findViewById(R.id.lv_fragment_home_lecture);
        assertEquals(2, lectures.getAdapter().getCount());
        // Switching to the live-class tab changes the same lecture list from 2 rows to 1 and swaps
        // which underline view is visible.
        main.findViewById(R.id.ll_fragment_home_class).performClick();
        assertEquals(1, lectures.getAdapter().getCount());
        assertTrue(AppHost.texts(lectures).contains("考前直播答疑"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.view_fragment_home_class).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.view_fragment_home_lecture).getVisibility());
        assertEquals("执业药师考试报名开始", text(main, R.id.tv_vertical_switch_headline));
        AdapterView<?> news = main.findViewById(R.id.lv_fragment_home_dynamic);
        assertEquals(3, news.getAdapter().getCount());
    }

    /** Picks the day this many days from today in the exam-date dialog and presses OK. */
    private static void chooseExamDay(Activity main, int daysFromToday) {
        main.findViewById(R.id.ll_home_modify_settime).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Calendar.add rolls across month and year ends, so -1 on the first of a month gives the
        // last day of the previous month. Calendar.MONTH is already zero-based, as
        // DatePicker.updateDate expects.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, daysFromToday);
        ((DatePicker) dialog.findViewById(R.id.datepicker)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // The dialog is taken as the latest one shown, so the settime click above must open it
        // before the lookup.
        dialog.findViewById(R.id.tv_ok).performClick();
    }

    @Test
    public void pastExamDateIsRefusedAndFutureOneDrivesTheCountdown() {
        Activity main = homeLoaded();
        // A day in the past is refused with a toast. The dialog is then opened again for a day 10
        // ahead, and the countdown must read 10天.
        chooseExamDay(main, -1);
        assertEquals("不能选择过去的时间\n请重新选择", ShadowToast.getTextOfLatestToast());
        chooseExamDay(main, 10);
        assertTrue(AppHost.idleUntil(() -> "10天".equals(text(main, R.id.tv_home_deadline)), 20000));
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        // A fresh login and main screen still shows 10天, so the chosen date outlives the first
        // screen's views.
        Activity again = homeLoaded();
        assertTrue(AppHost.idleUntil(() -> "10天".equals(text(again, R.id.tv_home_deadline)), 20000));
    }

    /**
     * Asks the server for the stored click count of one item and click type. The \A delimiter
     * reads the whole reply as one token, then a regex keeps the digits after "count":, so a reply
     * {"count":4} yields 4. If the pattern does not match, replaceAll leaves the reply as it is
     * and parseInt throws NumberFormatException. I/O failures are rethrown as
     * IllegalStateException.
     */
    private static int clicks(String id, String type) {
        try (Scanner in = new Scanner(new URL("https://server.example:8098/api/test/clickCount?id=" + id + "&click_type=" + type).openStream(), "UTF-8")) {
            String reply = in.useDelimiter("\\A").next();
            return Integer.parseInt(reply.replaceAll(".*\"count\":(\\d+).*", "$1"));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Takes and removes the next started intent from the shadow queue, so successive calls see
     * successive launches. A null means nothing was started, and the test fails.
     */
    private static Intent started(Activity main) {
        Intent next = shadowOf(main).getNextStartedActivity();
        assertTrue(next != null);
        return next;
    }

    @Test
    public void bannerModuleAndLectureTapsAreCountedAndRouted() {
        Activity main = homeLoaded();
        // The count is read before the tap, so the wait below can look for exactly one more
        // whatever earlier runs left on the server.
        int before = clicks("31", "1");
        android.view.ViewGroup pager = (android.view.ViewGroup) ((android.view.ViewGroup) main.findViewById(R.id.banner_fragment_home)).getChildAt(0);
        // The settle lets the banner lay out its pages before the first child is clicked.
        AppHost.settle(100);
        pager.getChildAt(0).performClick();
        Intent detail = started(main);
        assertEquals(Half_Detail_Activity.class.getName(), detail.getComponent().getClassName());
        assertEquals("31", detail.getStringExtra("id"));
        assertTrue(AppHost.idleUntil(() -> clicks("31", "1") == before + 1, 20000));

        // active_type 2 module, 3 VIP centre, 5 lecture, 6 web page (banners 32 to 35)
        OnBannerListener home = (OnBannerListener) ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.fl_main_content);
        Class<?>[] routes = {FrequencyExamActivity.class, New_VIP_Center_Activity.class, Lecture_Info_Activity.class, WebViewActiveActivity.class};
        for (int i = 0; i < routes.length; i++) {
            home.OnBannerClick(i + 1);
            assertEquals(routes[i].getName(), started(main).getComponent().getClassName());
        }
        AdapterView<?> modules = main.findViewById(R.id.lv_home_zuoti);
        // The first module row opens the past-papers screen, passing its title as title_name.
        modules.performItemClick(modules.getChildAt(0), 0, 0);
        Intent module = started(main);
        assertEquals(ZhenTi_Juan_Activity.class.getName(), module.getComponent().getClassName());
        assertEquals("历年真题", module.getStringExtra("title_name"));
        AdapterView<?> lectures = main.findViewById(R.id.lv_fragment_home_lecture);
        lectures.performItemClick(lectures.getChildAt(0), 0, 0);
        Intent lecture = started(main);
        assertEquals(Lecture_Info_Activity.class.getName(), lecture.getComponent().getClassName());
        assertEquals("41", lecture.getStringExtra("id"));
        // Module and lecture taps are counted without blocking the tap. The test therefore waits
        // until the server shows at least one click for module 1 of type 2 and for lecture 41 of
        // type 3; >= tolerates counts left by other tests.
        assertTrue(AppHost.idleUntil(() -> clicks("1", "2") >= 1 && clicks("41", "3") >= 1, 20000));
    }

    /** Drags the view from fromY to toY and lets go. */
    private static void pull(View v, float fromY, float toY) {
        // Sends a down event, two moves and an up event at the same x, 50 ms apart, all sharing t
        // as the gesture's start time. The halfway move gives drag handling an intermediate
        // position: fromY 350 and toY 50 pass through 200 on the way to 50, which is an upward
        // drag.
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, (fromY + toY) / 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, toY, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, toY, 0));
    }

    @Test
    public void newsOpensArticlesAndTheExamGuidePagesOnPullUp() {
        Activity main = homeLoaded();
        AdapterView<?> news = main.findViewById(R.id.lv_fragment_home_dynamic);
        // The first news row opens an article in the web view screen, with its title as an extra.
        news.performItemClick(news.getChildAt(0), 0, 0);
        Intent article = started(main);
        assertEquals(WebViewActiveActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("执业药师考试时间公布", article.getStringExtra("title"));
        main.findViewById(R.id.tv_home_dynamic_more).performClick();
        Activity more = AppHost.follow(main);
        assertTrue(more instanceof ExamDynamic_Activity);
        ListView moreList = (ListView) more.findViewById(android.R.id.list);
        assertTrue(AppHost.idleUntil(() -> moreList.getCount() == 3, 20000));
        assertEquals("考试动态", text(more, R.id.title_normal_white_center));

        main.findViewById(R.id.tv_home_modify_guide).performClick();
        Activity guide = AppHost.follow(main);
        assertTrue(guide instanceof Guide_Exam_Activity);
        ListView rows = (ListView) guide.findViewById(android.R.id.list);
        // The guide list starts with 7 rows.
        assertTrue(AppHost.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 7, 20000));
        assertEquals("考试指南第1篇", text(guide, R.id.tv_exam_guide_one));
        // Selecting the last row first puts the list at its bottom. An upward drag there is read
        // as a pull-up to load more, which grows the list to 9.
        rows.setSelection(6);
        AppHost.settle(100);
        pull(guide.findViewById(R.id.lv_exam_guide), 350, 50);
        assertTrue(AppHost.idleUntil(() -> rows.getAdapter().getCount() == 9, 20000));
        // getChildAt(0) is the first row on screen, not the list's first item. The expected title
        // shows which article sits there after the load.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        assertEquals("考试指南第4篇", started(guide).getStringExtra("title"));
        // Back at the top, a downward drag is a pull-down refresh, which brings the list back to 7
        // rows.
        rows.setSelection(0);
        AppHost.settle(100);
        pull(guide.findViewById(R.id.lv_exam_guide), 50, 350);
        assertTrue(AppHost.idleUntil(() -> rows.getAdapter().getCount() == 7, 20000));
    }

    private static View find(View v, String text) {
        // Depth-first search that returns the first TextView whose text equals the given string
        // exactly; contentEquals works with any CharSequence, including spanned text. It returns
        // null when nothing matches, which the waits below treat as "not yet".
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens the category dropdown on the home title and taps the row that shows the text. */
    private static void pickCategory(Activity main, String text) {
        main.findViewById(R.id.title_normal_tab_switch).performClick();
        View list = main.findViewById(R.id.eplv_home_category);
        View[] row = new View[1];
        // The row is found inside the wait and kept in a one-element array, because a lambda can
        // only assign through an effectively final reference. The text doubles as the assertion
        // message, so a timeout names the missing row.
        assertTrue(text, AppHost.idleUntil(() -> list.getVisibility() == View.VISIBLE && (row[0] = find(list, text)) != null, 20000));
        row[0].performClick();
    }

    @Test
    public void categoryDropdownPickReloadsTheHomeAndTheSwitchRow() {
        Activity main = homeLoaded();
        AdapterView<?> modules = main.findViewById(R.id.lv_home_zuoti);
        // Picking another category must update the drawer's switch row, reload the home with that
        // category's single module and close the dropdown.
        pickCategory(main, "护士资格");
        TextView row = main.findViewById(R.id.tv_grzx_switch);
        assertTrue(AppHost.idleUntil(() -> "护士资格".contentEquals(row.getText()) && modules.getAdapter().getCount() == 1, 20000));
        assertTrue(text(main, R.id.title_normal_tab).startsWith("护士资格"));
        assertEquals(View.GONE, main.findViewById(R.id.eplv_home_category).getVisibility());
        // Switching back leaves later checks starting from the seeded member's category.
        backToXiYao(main);
        assertTrue(text(main, R.id.title_normal_tab).startsWith("执业药师"));
    }

    /** Back to the seeded member's 执业药师 / 西药 through the sub-category screen. */
    private static void backToXiYao(Activity main) {
        AdapterView<?> modules = main.findViewById(R.id.lv_home_zuoti);
        TextView row = main.findViewById(R.id.tv_grzx_switch);
        // A row whose text ends with an arrow opens a separate sub-category screen instead of
        // switching at once.
        pickCategory(main, "执业药师 >");
        Activity sub = AppHost.follow(main);
        View[] xiyao = new View[1];
        assertTrue(AppHost.idleUntil(() -> (xiyao[0] = find(sub.getWindow().getDecorView(), "西药")) != null, 20000));
        xiyao[0].performClick();
        // Success needs both the combined label and the module count back at 3.
        assertTrue(AppHost.idleUntil(() -> "执业药师(西药)".contentEquals(row.getText()) && modules.getAdapter().getCount() == 3, 20000));
    }

    @Test
    public void categoryWithoutCoursesShowsNoneAndSwitchingBackShowsItsOwn() {
        Activity main = homeLoaded();
        AdapterView<?> lectures = main.findViewById(R.id.lv_fragment_home_lecture);
        // This category has no lectures, so the lecture title row and the list are both hidden
        // rather than shown empty.
        pickCategory(main, "初级会计");
        assertTrue(AppHost.idleUntil(() -> main.findViewById(R.id.rl_fragment_home_lecture_title).getVisibility() == View.GONE, 20000));
        assertEquals(View.GONE, lectures.getVisibility());
        backToXiYao(main);
        // Switching back makes the list visible again, holding this category's own lecture.
        assertEquals(View.VISIBLE, lectures.getVisibility());
        assertTrue(AppHost.texts(lectures).contains("药理学精讲"));
    }

    @Test
    public void moreLectureIconOpensTheStudyRecordAndCategoryListBackReloadsIt() {
        Activity main = homeLoaded();
        TextView intro = main.findViewById(R.id.tv_home_more_lecture_intro);
        // The intro text fills from the server after the home loads, so the wait comes before the
        // tap.
        assertTrue(AppHost.idleUntil(() -> "晒题达人".contentEquals(intro.getText()), 20000));
        main.findViewById(R.id.img_home_more_lecture).performClick();
        Activity record = AppHost.follow(main);
        assertTrue(record instanceof Accompany_Exam_Record_Activity);
        // total_ti_num must be a digit string, and lecture_num is 0 for this member.
        assertTrue(record.getIntent().getStringExtra("total_ti_num").matches("\\d+"));
        assertEquals("0", record.getIntent().getStringExtra("lecture_num"));
        main.findViewById(R.id.title_normal_tab_switch).performClick();
        assertTrue(AppHost.idleUntil(() -> main.findViewById(R.id.eplv_home_category).getVisibility() == View.VISIBLE, 20000));
        // Clearing the intro lets the test see it refilled. While the dropdown is open, the
        // title's left button closes it, and the intro reappearing shows the panel was reloaded.
        intro.setText("");
        main.findViewById(R.id.title_left_btn_normal).performClick();
        assertTrue(AppHost.idleUntil(() -> "晒题达人".contentEquals(intro.getText()), 20000));
    }

    /** A login the server no longer knows leaves the 晒题达人 panel unloaded: its more icon then opens nothing. */
    @Test
    public void moreLectureIconBeforeThePanelLoadsOpensNothing() {
        Context app = homeLoaded().getApplicationContext();
        // The home is first loaded with a valid login. The stored token is then overwritten, so
        // the second main screen makes its requests with a token the server does not know.
        app.getSharedPreferences("user_info", 0).edit().putString("user_token", "stale").commit();
        // The log count is taken before launching, so the wait sees this screen's own request
        // answered rather than the earlier one.
        int replies = StubServerProcess.logged("GET active/getRecVideoList 200");
        Activity main = AppHost.launch(new Intent(app, MainActivity.class));
        assertTrue(AppHost.idleUntil(() -> StubServerProcess.logged("GET active/getRecVideoList 200") > replies, 20000));
        // Earlier launches are cleared so that the null peek reflects only this click.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.img_home_more_lecture).performClick();
        assertNull(shadowOf(main).peekNextStartedActivity());
    }

    /** Opens the promotion detail, follows it, fires the alarm it set and returns the notification's tap intent. */
    private static Intent followAndRing(String id, String tipTitle) {
        Context app = RuntimeEnvironment.getApplication();
        // Launches the promotion detail for the id and waits until its web view has loaded that
        // promotion's page. It checks the follow button's unfollowed label, taps it and waits for
        // the followed label.
        Activity detail = AppHost.launch(new Intent(app, Half_Detail_Activity.class).putExtra("id", id));
        TextView button = detail.findViewById(R.id.tv_half_detail_attention);
        android.webkit.WebView page = detail.findViewById(R.id.webview_half_detail);
        String url = "https://server.example:8098/static/active/" + id + ".html";
        assertTrue(AppHost.idleUntil(() -> url.equals(shadowOf(page).getLastLoadedUrl()), 20000));
        assertEquals("关注", button.getText().toString());
        button.performClick();
        assertTrue(AppHost.idleUntil(() -> "已关注".contentEquals(button.getText()), 20000));
        android.app.AlarmManager alarms = (android.app.AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        try {
            // Sending the next scheduled alarm's PendingIntent by hand fires it without waiting
            // for its time. CanceledException is rethrown unchecked.
            shadowOf(alarms).getNextScheduledAlarm().operation.send();
        } catch (android.app.PendingIntent.CanceledException e) {
            throw new IllegalStateException(e);
        }
        AppHost.settle(100);
        android.app.NotificationManager notices = (android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by id 2 and its title must be the promotion's reminder
        // text. The tap intent is read back from its PendingIntent.
        android.app.Notification notice = shadowOf(notices).getNotification(2);
        assertEquals(tipTitle, notice.extras.getString(android.app.Notification.EXTRA_TITLE));
        return shadowOf(notice.contentIntent).getSavedIntent();
    }

    @Test
    public void promotionFollowSetsTheAlarmWhoseNotificationOpensTheDetail() {
        homeLoaded();
        // Both promotions must produce reminders, and each reminder's tap opens the detail for its
        // own id.
        Intent open = followAndRing("31", "冲刺班就要开课了");
        assertEquals(Half_Detail_Activity.class.getName(), open.getComponent().getClassName());
        assertEquals("31", open.getStringExtra("id"));
        assertEquals("39", followAndRing("39", "押题密训就要开课了").getStringExtra("id"));
    }

    @Test
    public void messageButtonOpensTheMessageCentreByType() {
        Activity main = homeLoaded();
        // With no dropdown open, the same left title button opens the message centre instead.
        main.findViewById(R.id.title_left_btn_normal).performClick();
        Activity messages = AppHost.follow(main);
        assertTrue(String.valueOf(messages), messages instanceof MessageAll_Activity);
        ListView list = messages.findViewById(R.id.lv_message_all);
        // The full list shows 2 messages. The second tab filters it to 1, and that row opens an
        // article in the web view screen.
        assertTrue(AppHost.idleUntil(() -> list.getCount() == 2, 20000));
        android.view.ViewGroup tabs = messages.findViewById(R.id.ll_message_all_tab);
        assertEquals("活动消息", ((TextView) tabs.getChildAt(1)).getText().toString());
        tabs.getChildAt(1).performClick();
        assertTrue(AppHost.idleUntil(() -> list.getCount() == 1, 20000));
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent article = started(messages);
        assertEquals(WebViewActiveActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("考前冲刺班开始报名", article.getStringExtra("title"));
    }
}
