/*
 * Robolectric tests of the course detail screen (Lecture_Info_Activity) that check its header,
 * price, catalogue rows, tabs, buy dialog, paid-only rows, practice button and comment and share
 * buttons against data from the stub server. The shared static helpers are reused by these tests:
 * courseFromHome starts from the seeded login and opens the first home lecture; newMember
 * registers a fresh member; course opens a course through Charge_Product_IntentActivity, and
 * started drains started intents until one matches a class and launches it. A paid state exists
 * only after the buy dialog's order button is pressed and markOrderPaid tells the server the order
 * is paid; the course is then reopened to reload. Polling with AppHost.idleUntil (20000 ms) waits
 * for asynchronous responses throughout.
 */
package ssyx.longlive.lmknew.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.Scanner;

import com.previewlibrary.enitity.ThumbViewInfo;

import ssyx.longlive.host.AppHost;
import ssyx.longlive.host.StubServerProcess;
import ssyx.longlive.lmkmain.fragment.MainActivity;
import ssyx.longlive.lmkutil.Charge_Product_IntentActivity;
import ssyx.longlive.lmkutil.Dialog_New_Pay;
import ssyx.longlive.yatilist.views.Dialog_Buy_Active;
import ssyx.longlive.yatilist.BankHost;
import ssyx.longlive.lmkmain.fragment.MainActivityTest;
import ssyx.longlive.yatilist.R;

/** The course detail and what its catalogue, buy block and tabs do. */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailTest {

    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        // Written before any screen is launched, so the app finds "isfs" set to "no".
        app.getSharedPreferences("fs", Context.MODE_PRIVATE).edit().putString("isfs", "no").commit();
        // Storage permission is granted up front so screen launches find it already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        // Drains outstanding requests after each test.
        AppHost.finishRequests();
    }

    /**
     * Throws if the id is absent or the view is not a TextView.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Only VISIBLE counts; INVISIBLE and GONE both give false.
     */
    static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The course detail of the home tab's first lecture row (药理学精讲), once its catalogue is loaded. */
    static Activity courseFromHome() {
        // Uses the seeded account, whose course 41 stays unpaid because the buying tests register
        // fresh members.
        Activity main = MainActivityTest.mainFromLogin();
        AdapterView<?> lectures = main.findViewById(R.id.lv_fragment_home_lecture);
        // Waits for a laid-out child as well as an adapter, because the click below needs
        // getChildAt(0).
        assertTrue(AppHost.idleUntil(() -> lectures.getAdapter() != null && lectures.getChildCount() > 0, 20000));
        lectures.performItemClick(lectures.getChildAt(0), 0, 0);
        Activity course = AppHost.follow(main);
        assertTrue(course instanceof Lecture_Info_Activity);
        return loaded(course);
    }

    static Activity loaded(Activity course) {
        AdapterView<?> catalogue = course.findViewById(R.id.lv_lectureinfo_category);
        // Waits only for the adapter to exist, not for a particular row count.
        assertTrue(AppHost.idleUntil(() -> catalogue.getAdapter() != null, 20000));
        return course;
    }

    @Test
    public void homeRowOpensTheCourseWithHeaderPriceCatalogueAndTabs() {
        Activity course = courseFromHome();
        assertEquals("药理学精讲", text(course, R.id.title_normal));
        assertEquals("药理学精讲", text(course, R.id.tv_lecture_info_title));
        assertEquals("王老师", text(course, R.id.tv_lecture_info_speaker));
        assertEquals("￥99元", text(course, R.id.tv_lecture_info_price));
        assertEquals("￥198元", text(course, R.id.tv_lecture_info_total_price));
        assertTrue(shown(course, R.id.tv_lecture_info_buy));
        assertEquals("立即购买", text(course, R.id.tv_lecture_info_buy));
        assertTrue(shown(course, R.id.rl_lectureinfo_audition));
        AdapterView<?> catalogue = course.findViewById(R.id.lv_lectureinfo_category);
        // Course 41's catalogue has four rows, which later tests address by position 0 to 3.
        assertEquals(4, catalogue.getAdapter().getCount());
        assertTrue(AppHost.texts(catalogue).contains("第一讲 药物效应动力学"));

        course.findViewById(R.id.ll_info_lecture).performClick();
        WebView intro = course.findViewById(R.id.webview_lectureinfo_intro);
        assertTrue(AppHost.idleUntil(() -> intro.getVisibility() == View.VISIBLE, 20000));
        // The intro URL carries the course id 41.
        assertEquals("https://api.example/app/lecture/intro/41.html", shadowOf(intro).getLastLoadedUrl());

        course.findViewById(R.id.ll_comment_lecture).performClick();
        // On the comments tab an unpaid course shows the empty-state block with the purchase hint
        // instead of a list.
        assertTrue(shown(course, R.id.ll_data_default_bg));
        assertEquals("点击右下方“购买”该课程后方可观看.", text(course, R.id.tv_data_default));
    }

    /** A member registered now (so the seeded account keeps its courses as they were), on the main screen. */
    static Activity newMember(String phone) {
        // Same registration path as the login screen uses; the code comes from
        // StubServerProcess.lastCode after the "code sent" toast appears.
        Activity login = AppHost.follow(AppHost.launchStart());
        login.findViewById(R.id.tv_login_regist).performClick();
        Activity reg = AppHost.follow(login);
        ((EditText) reg.findViewById(R.id.et_register_phone)).setText(phone);
        reg.findViewById(R.id.tv_register_get_code).performClick();
        assertTrue(AppHost.idleUntil(() -> "验证码已发送，请注意查收".equals(ShadowToast.getTextOfLatestToast()), 20000));
        ((EditText) reg.findViewById(R.id.et_register_nickname)).setText("听课同学");
        ((EditText) reg.findViewById(R.id.et_register_password)).setText("abc123");
        ((EditText) reg.findViewById(R.id.et_register_confirm_password)).setText("abc123");
        ((EditText) reg.findViewById(R.id.et_register_code)).setText(StubServerProcess.lastCode(phone));
        reg.findViewById(R.id.btn_register_new_version).performClick();
        return started(reg, MainActivity.class);
    }

    /** The screen of the given class that the activity started last, skipping those it started before. */
    static Activity started(Activity from, Class<?> type) {
        // Waits until something is started, then pops intents and discards each whose class
        // differs; if none match, next ends null and the assertion fails. Every intent it pops is
        // consumed, including the discarded ones.
        assertTrue(AppHost.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null, 20000));
        Intent next;
        do {
            next = shadowOf(from).getNextStartedActivity();
        } while (next != null && !type.getName().equals(next.getComponent().getClassName()));
        assertTrue(next != null);
        // AppHost.launch creates the matching screen from the intent itself.
        return AppHost.launch(next);
    }

    /** Opens a course as the app's dispatcher does. */
    static Activity course(Activity from, String id, String title) {
        // Goes through the app's own static starter, so the intent extras are the ones real
        // callers produce.
        Charge_Product_IntentActivity.startLectureActivity(from, "", id, title, "0", "课程");
        return loaded(started(from, Lecture_Info_Activity.class));
    }

    static Dialog_Buy_Active buyDialog() {
        // Polled, because the buy dialog is shown only after the click's request completes.
        assertTrue(AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof Dialog_Buy_Active, 20000));
        return (Dialog_Buy_Active) ShadowDialog.getLatestDialog();
    }

    static boolean toast(String text) {
        // Returns false on timeout instead of failing, so each caller wraps it in assertTrue.
        return AppHost.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 20000);
    }

    static void tapRow(Activity course, int position) {
        AdapterView<?> catalogue = course.findViewById(R.id.lv_lectureinfo_category);
        // The child index doubles as the adapter position, which lines up only while the list's
        // first row is its first child.
        catalogue.performItemClick(catalogue.getChildAt(position), position, position);
    }

    /** TEST HOOK of the server: the only way an order becomes paid. */
    static void markOrderPaid(String tel, String id) {
        // Tel and id are appended to the query unencoded; the "\A" delimiter makes next() return
        // the whole response body, which must contain status 200.
        try (Scanner in = new Scanner(new URL("https://server.example:8098/api/test/markOrderPaid?tel=" + tel + "&id=" + id).openStream(), "UTF-8")) {
            assertTrue(in.useDelimiter("\\A").next().contains("\"status\":200"));
        } catch (java.io.IOException e) {
            // Wrapped unchecked so callers need not declare IOException.
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void freeCourseIsClaimedButAPricedOneOnlyOpensTheBuyDialog() {
        Activity main = newMember(String.format("136%08d", System.currentTimeMillis() % 100000000));
        Activity free = course(main, "43", "考前直播答疑");
        assertEquals("免费领取", text(free, R.id.tv_lecture_info_buy));
        // Strips the suffix to get the buyer count, for example "12人已购买" gives 12.
        int buyers = Integer.parseInt(text(free, R.id.tv_lecture_info_buy_num).replace("人已购买", ""));
        // Snapshot of the logged claim requests, so the later check proves this click sent a new
        // one.
        int claims = StubServerProcess.logged("POST user/zeroVip 200");
        free.findViewById(R.id.tv_lecture_info_buy).performClick();
        assertTrue(toast("购买成功"));
        assertTrue(StubServerProcess.logged("POST user/zeroVip 200") > claims);
        assertTrue(AppHost.idleUntil(() -> !shown(free, R.id.tv_lecture_info_buy), 20000));
        // The claim raises the shown count by one, for example 12 to 13.
        assertEquals((buyers + 1) + "人已购买", text(free, R.id.tv_lecture_info_buy_num));
        // a paid live package shows its PPT pages; a page row opens nothing
        free.findViewById(R.id.ll_comment_lecture).performClick();
        AdapterView<?> ppt = free.findViewById(R.id.lv_lectureinfo_comment);
        // Course 43 is a live package; after the claim its comments tab lists two PPT pages.
        assertTrue(AppHost.idleUntil(() -> shown(free, R.id.lv_lectureinfo_comment) && ppt.getAdapter().getCount() == 2, 20000));
        // Drains what the course started earlier, so the null check after the row click sees only
        // that click.
        while (shadowOf(free).getNextStartedActivity() != null) {
            // screens the course started before
        }
        ppt.performItemClick(ppt.getAdapter().getView(0, null, ppt), 0, 0);
        assertTrue(shadowOf(free).getNextStartedActivity() == null);

        // Course 41 is priced, so the same button only opens the buy dialog.
        Activity priced = course(main, "41", "药理学精讲");
        priced.findViewById(R.id.tv_lecture_info_buy).performClick();
        Dialog_Buy_Active buy = buyDialog();
        // The dialog title fills in after its request, hence the poll.
        assertTrue(AppHost.idleUntil(() -> "药理学精讲".equals(((TextView) buy.findViewById(R.id.tv_buy_active_title)).getText().toString()), 20000));
        assertTrue(buy.isShowing());
        // Reopening the course still shows the buy block, so opening the dialog bought nothing.
        assertTrue(shown(loaded(course(main, "41", "药理学精讲")), R.id.tv_lecture_info_buy));
    }

    @Test
    public void paidCourseHidesTheBuyBlockAndItsRowsPlayJoinOrShowTheQrCode() {
        String tel = String.format("135%08d", System.currentTimeMillis() % 100000000);
        Activity main = newMember(tel);
        Activity unpaid = course(main, "41", "药理学精讲");
        unpaid.findViewById(R.id.tv_lecture_info_buy).performClick();
        Dialog_Buy_Active buy = buyDialog();
        // The order button appears only after the dialog's data loads.
        assertTrue(AppHost.idleUntil(() -> buy.findViewById(R.id.tv_buy_active_order).isShown(), 20000));
        buy.findViewById(R.id.tv_buy_active_order).performClick();
        // Adding to the cart alone does not make the course paid.
        assertTrue(toast("已加入购物车"));
        markOrderPaid(tel, "41");

        // Reopened so the screen reloads the now-paid state.
        Activity paid = course(main, "41", "药理学精讲");
        assertTrue(!shown(paid, R.id.tv_lecture_info_buy) && !shown(paid, R.id.tv_lecture_info_price));
        // Row 2 opens the QR image screen with its image URL extra, row 3 ends in the
        // connection-failure toast, and row 1 plays video.
        tapRow(paid, 2);
        Intent qr = shadowOf(paid).getNextStartedActivity();
        assertEquals(Lecture_Qr_Image_Activity.class.getName(), qr.getComponent().getClassName());
        assertEquals("https://api.example/app/lecture/qr/4103.png", qr.getStringExtra("qr_image_url"));
        tapRow(paid, 3);
        assertTrue(toast("连接服务器失败"));
        tapRow(paid, 1);
        assertTrue(AppHost.idleUntil(() -> shown(paid, R.id.video_view), 20000));

        paid.findViewById(R.id.tv_lecture_write_comment).performClick();
        Intent comment = shadowOf(paid).getNextStartedActivity();
        assertEquals(Lecture_Comment_Activity.class.getName(), comment.getComponent().getClassName());
        // The comment screen receives the course id.
        assertEquals("41", comment.getStringExtra("id"));
        paid.findViewById(R.id.ll_comment_lecture).performClick();
        AdapterView<?> bags = paid.findViewById(R.id.lv_lectureinfo_comment);
        // For a paid course the comments tab lists two PPT bags; the first bag's title and three
        // images go to Lecture_PPT_Activity.
        assertTrue(AppHost.idleUntil(() -> bags.getAdapter() != null && bags.getAdapter().getCount() == 2, 20000));
        bags.performItemClick(bags.getAdapter().getView(0, null, bags), 0, 0);
        Intent ppt = shadowOf(paid).getNextStartedActivity();
        assertEquals(Lecture_PPT_Activity.class.getName(), ppt.getComponent().getClassName());
        assertEquals("第一讲 药物效应动力学", ppt.getStringExtra("title_name"));
        assertEquals(3, ppt.<ThumbViewInfo>getParcelableArrayListExtra("ppt_bag").size());
    }

    @Test
    public void unpaidRowsRunTheBuyCheckThePreviewEndsOnItsOverlayAndAGuestGoesToLogin() {
        Activity course = courseFromHome();
        // On the unpaid seeded course, row 1 runs the buy check and opens the buy dialog.
        tapRow(course, 1);
        Dialog buy = buyDialog();
        buy.dismiss();
        // Snapshot of the logged play-count requests, so a new one can be detected.
        int plays = StubServerProcess.logged("GET famous/setVideoPlayCount 200");
        // Row 0 is the free preview: it plays, ends on the audition overlay and reports a play
        // count.
        tapRow(course, 0);
        assertTrue(AppHost.idleUntil(() -> shown(course, R.id.rl_lectureinfo_audition_end), 20000));
        assertTrue(shown(course, R.id.video_view));
        assertTrue(AppHost.idleUntil(() -> StubServerProcess.logged("GET famous/setVideoPlayCount 200") > plays, 20000));

        android.content.SharedPreferences user = course.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String role = user.getString("user_role", null);
        // With the guest role, row 0 opens the login screen instead of playing; the saved role is
        // written back afterwards.
        user.edit().putString("user_role", "role_guest").commit();
        tapRow(course, 0);
        Intent login = shadowOf(course).getNextStartedActivity();
        assertEquals(Login_Modify_Activity.class.getName(), login.getComponent().getClassName());
        user.edit().putString("user_role", role).commit();
    }

    @Test
    public void commentNeedsThePurchaseShareAndServiceCallAnswerAsTheirStandInsDo() {
        Activity course = courseFromHome();
        course.findViewById(R.id.tv_lecture_write_comment).performClick();
        // Without a purchase the comment button only toasts and starts no screen.
        assertEquals("观看了该课程后才可以评论哦", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(course).getNextStartedActivity() == null);
        course.findViewById(R.id.tv_lecture_share).performClick();
        // Sharing ends in the WEIXIN failure toast.
        assertEquals("WEIXIN 分享失败啦", ShadowToast.getTextOfLatestToast());
        course.findViewById(R.id.img_zuoti_voip).performClick();
        // The service call button starts no screen either.
        assertTrue(shadowOf(course).getNextStartedActivity() == null);
    }

    @Test
    public void practiceButtonOpensThePracticeOrItsReport() {
        Activity course = courseFromHome();
        AdapterView<?> catalogue = course.findViewById(R.id.lv_lectureinfo_category);
        // Row 0's status button opens the practice with its paper and lecture ids.
        catalogue.getChildAt(0).findViewById(R.id.tv_lecture_catalog_status).performClick();
        // Polled, because the screen starts only after a response.
        assertTrue(AppHost.idleUntil(() -> shadowOf(course).peekNextStartedActivity() != null, 20000));
        Intent practice = shadowOf(course).getNextStartedActivity();
        assertEquals(Follow_Practice_Activity.class.getName(), practice.getComponent().getClassName());
        assertEquals("1001", practice.getStringExtra("juan_id"));
        assertEquals("4101", practice.getStringExtra("lecture_id"));
        // Row 1's paper is already handed in, so its button opens the report with task_status 2.
        catalogue.getChildAt(1).findViewById(R.id.tv_lecture_catalog_status).performClick();
        assertTrue(AppHost.idleUntil(() -> shadowOf(course).peekNextStartedActivity() != null, 20000));
        Intent report = shadowOf(course).getNextStartedActivity();
        assertEquals(Secret_Report_Activity.class.getName(), report.getComponent().getClassName());
        assertEquals("1002", report.getStringExtra("juan_id"));
        assertEquals(2, report.getIntExtra("task_status", 0));
    }

    /**
     * A paid course's 随堂练 opens its paper with the questions; handed in, its report opens, then its row does.
     * It is no daily task, so 每日任务's counts stay 0.
     */
    @Test
    public void aPaidCoursesPracticeHasItsQuestionsAndOnceHandedInShowsItsReport() {
        // Starts from a fresh question-bank database and a member registered with the two given
        // values.
        BankHost.freshDb();
        String tel = BankHost.newMember("12", "121");
        // The download count is taken before the main screen launches and handed to
        // BankHost.downloaded after it.
        int downloads = BankHost.downloads();
        Activity main = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        BankHost.downloaded(downloads);
        course(main, "41", "药理学精讲").findViewById(R.id.tv_lecture_info_buy).performClick();
        Dialog_Buy_Active buy = buyDialog();
        assertTrue(AppHost.idleUntil(() -> buy.findViewById(R.id.tv_buy_active_order).isShown(), 20000));
        buy.findViewById(R.id.tv_buy_active_order).performClick();
        assertTrue(toast("已加入购物车"));
        markOrderPaid(tel, "41");

        Activity paid = course(main, "41", "药理学精讲");
        View practiceButton = ((AdapterView<?>) paid.findViewById(R.id.lv_lectureinfo_category)).getChildAt(0)
                .findViewById(R.id.tv_lecture_catalog_status);
        // Cleared so started() sees only what the practice button starts.
        shadowOf(paid).clearNextStartedActivities();
        practiceButton.performClick();
        Activity practice = started(paid, Follow_Practice_Activity.class);
        // The paid course's paper holds four question pages.
        assertEquals(4, ((android.support.v4.view.ViewPager) practice.findViewById(R.id.vp_zuo_task)).getAdapter().getCount());
        practice.findViewById(R.id.tv_zuo_task_submit).performClick();
        // Handing in shows the Dialog_JiaoJuan confirmation, whose button opens the report for
        // paper 1001.
        assertTrue(AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ssyx.longlive.yatilist.views.Dialog_JiaoJuan, 20000));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_invite_share).performClick();
        assertEquals("1001", started(practice, Secret_Report_Activity.class).getIntent().getStringExtra("juan_id"));
        // Once handed in, the same row button opens the report with task_status 2.
        practiceButton.performClick();
        assertEquals(2, started(paid, Secret_Report_Activity.class).getIntent().getIntExtra("task_status", 0));
        // Opens the daily task screen through the dispatcher; its counts must stay at 0 because
        // this paper is no daily task.
        Charge_Product_IntentActivity.startZuoTiIntent(main, "17", "每日任务", "");
        Activity tasks = started(main, TaskActivity.class);
        // Polled until the counts are filled in from the response.
        assertTrue(AppHost.idleUntil(() -> text(tasks, R.id.tv_task_challenge_times).length() > 0, 20000));
        assertEquals("0次 0次", text(tasks, R.id.tv_task_challenge_times) + " " + text(tasks, R.id.tv_task_compolete_times));
    }

    @Test
    public void payDialogOfAPaidModuleOpensItsCourse() {
        Activity main = MainActivityTest.mainFromLogin();
        // The pay dialog is built directly with a line that links to course 41.
        Dialog pay = new Dialog_New_Pay(main, "开通后可做全部易考题", "0", "", "易考题", "4", "购买《药理学精讲》课程", "41", "", R.style.MyDialog);
        pay.show();
        TextView lecture = pay.findViewById(R.id.tv_buy_dialog_lecture);
        assertEquals("购买《药理学精讲》课程", lecture.getText().toString());
        lecture.performClick();
        Activity course = loaded(started(main, Lecture_Info_Activity.class));
        // The course opened from the dialog carries pay_status "0" and shows the unpaid price.
        assertEquals("0", course.getIntent().getStringExtra("pay_status"));
        assertEquals("药理学精讲", text(course, R.id.tv_lecture_info_title));
        assertEquals("￥99元", text(course, R.id.tv_lecture_info_price));
    }
}
