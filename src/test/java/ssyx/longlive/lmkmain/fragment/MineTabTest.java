/*
 * Robolectric tests that drive the main screen's mine tab from three starts: the seeded member's
 * login, a guest, and a member registered during the test. They check the member data the tab
 * shows, which screen each grid cell, banner and title button starts, the exam-date dialog, the
 * QR-code long press, the coupon and accompany screens, and the avatar images. Each test builds
 * its own main activity through MainActivityTest or AppHost helpers, then reads started intents
 * from Robolectric shadows. Server replies are awaited with AppHost.idleUntil, which has a 20000
 * ms limit. mineTab is public and static so PracticeTabTest can reuse it to read the same totals.
 */
package ssyx.longlive.lmkmain.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import java.io.File;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ssyx.longlive.host.AppHost;
import ssyx.longlive.host.StubServerProcess;
import ssyx.longlive.lmknew.activity.Accompony_Exam_Activity;
import ssyx.longlive.lmknew.activity.Active_Already_Buy_Activity;
import ssyx.longlive.lmknew.activity.Active_Coupon_Activity;
import ssyx.longlive.lmknew.activity.Active_Order_Activity;
import ssyx.longlive.lmknew.activity.ExamDynamic_Activity;
import ssyx.longlive.lmknew.activity.Lecture_Center_Activity;
import ssyx.longlive.lmknew.activity.Login_Modify_Activity;
import ssyx.longlive.lmknew.activity.MessageAll_Activity;
import ssyx.longlive.lmknew.activity.New_VIP_Center_Activity;
import ssyx.longlive.lmknew.activity.Study_Communication_Activity;
import ssyx.longlive.yatilist.BankHost;
import ssyx.longlive.yatilist.PersonnalInfoActivity;
import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.SettingActivity;
import ssyx.longlive.yatilist.SettingFeedbackActivity;

/** The main screen's mine tab and the screens its grids open, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {
    /**
     * Application context, reassigned in setUp before every test; used for shared preferences and
     * the telephony shadow.
     */
    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, unlike apply(), so the "isfs" value is in place before
        // the first activity of the test reads the "fs" preferences.
        app.getSharedPreferences("fs", Context.MODE_PRIVATE).edit().putString("isfs", "no").commit();
        // Robolectric's grantPermissions makes permission checks for external storage report
        // granted, so no system permission screen is queued for this permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        // JUnit runs @After even when a test fails, so AppHost's open requests are finished after
        // every test.
        AppHost.finishRequests();
    }

    /** Opens the mine tab of a main screen and waits until both grids are filled; returns the tab's view. */
    public static View mineTab(Activity main) {
        // The tab switch is a click on the bottom bar; settle(100) gives the fragment transaction
        // time to run before the content frame is queried.
        main.findViewById(R.id.tv_main_tab_mine).performClick();
        AppHost.settle(100);
        // The fragment now in fl_main_content must be the mine fragment, and the tab label must be
        // selected; either failing stops the caller at this point.
        Fragment mine = ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.fl_main_content);
        assertTrue(mine instanceof Fragment_MyCenter_New_Version);
        assertTrue(main.findViewById(R.id.tv_main_tab_mine).isSelected());
        // Only the general grid is polled; callers read the VIP grid directly afterwards.
        AdapterView<?> general = mine.getView().findViewById(R.id.gv_mycenter_modify_general);
        assertTrue(AppHost.idleUntil(() -> general.getAdapter() != null, 20000));
        return mine.getView();
    }

    private static String text(View root, int id) {
        // Casts to TextView, so an id that names another kind of view throws ClassCastException
        // rather than returning text.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps item i of a grid and returns the class of the screen it started. */
    private static String tapGrid(Activity main, View mine, int gridId, int i) {
        AdapterView<?> grid = mine.findViewById(gridId);
        // performItemClick passes a null view and uses the position as the id, so the grid's
        // listener sees only position i.
        grid.performItemClick(null, i, i);
        // Robolectric queues started intents in order and getNextStartedActivity removes the
        // oldest, so an intent left unread by an earlier step would be returned here instead.
        Intent next = shadowOf(main).getNextStartedActivity();
        // Null means the tap started no activity, as for the share cell in the routing test.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void mineTabShowsTheMembersDataAndItsDotFollowsTheServer() {
        Activity main = MainActivityTest.mainFromLogin();
        View dot = main.findViewById(R.id.img_main_tab_mine_red);
        // Stores a count of 2 under little_red_mine and broadcasts modify_tabs_little_red; with
        // that count the main screen's mine dot must be visible before the tab is opened.
        app.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putInt("little_red_mine", 2).commit();
        main.sendBroadcast(new Intent("modify_tabs_little_red"));
        AppHost.settle(100);
        assertEquals(View.VISIBLE, dot.getVisibility());

        View mine = mineTab(main);
        assertTrue(AppHost.idleUntil(() -> dot.getVisibility() == View.GONE, 20000)); // the server counts nothing unread
        assertEquals(View.GONE, mine.findViewById(R.id.tv_mycenter_guest).getVisibility());
        assertEquals("昵称：测试", text(mine, R.id.tv_mycenter_nickname));
        assertEquals("学号：1001", text(mine, R.id.tv_mycenter_NO));
        // Both totals are read from the tab itself, so the tip check below holds whatever the
        // server counted; for example "2" and "50%" must give "已做2题，正确率50%，继续加油".
        String total = text(mine, R.id.tv_answer_num);
        String rate = text(mine, R.id.tv_listen_times);
        assertTrue(rate.matches("\\d+%"));
        TextView tip = mine.findViewById(R.id.tv_mycenter_do_ti);
        assertEquals("已做" + total + "题，正确率" + rate + "，继续加油", tip.getText().toString());
        // The tip carries at least two colour spans, and the first covers exactly the total, so
        // with total "2" the first span spans the single character "2".
        ForegroundColorSpan[] marks = ((Spanned) tip.getText()).getSpans(0, tip.length(), ForegroundColorSpan.class);
        assertTrue(marks.length >= 2);
        Spanned tipText = (Spanned) tip.getText();
        assertEquals(total, tipText.subSequence(tipText.getSpanStart(marks[0]), tipText.getSpanEnd(marks[0])).toString());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.ll_fragment_mine_qrcode).getVisibility());
        assertEquals("微信扫码加入执业药师备考群", text(mine, R.id.tv_accompany_qrcode_text));
        assertEquals("我的VIP", text(mine, R.id.tv_mycenter_modify_vip));
        assertEquals("常用工具", text(mine, R.id.tv_mycenter_modify_general));
        // The four VIP cells are the four positions the routing test taps.
        assertEquals(4, ((AdapterView<?>) mine.findViewById(R.id.gv_mycenter_modify_vip)).getAdapter().getCount());
        assertTrue(AppHost.texts(mine.findViewById(R.id.gv_mycenter_modify_general)).contains("讲师中心"));

        // The two broadcasts switch tabs without a click: show_home_fragment selects the home
        // label, and show_center_fragment selects the mine label again.
        main.sendBroadcast(new Intent("show_home_fragment"));
        AppHost.settle(100);
        assertTrue(main.findViewById(R.id.tv_main_tab_home).isSelected());
        main.sendBroadcast(new Intent("show_center_fragment"));
        AppHost.settle(100);
        assertTrue(main.findViewById(R.id.tv_main_tab_mine).isSelected());
    }

    @Test
    public void gridItemsRouteByMineTypeAndShareOpensTheSharePanel() {
        Activity main = MainActivityTest.mainFromLogin();
        View mine = mineTab(main);
        int vip = R.id.gv_mycenter_modify_vip;
        int general = R.id.gv_mycenter_modify_general;
        // VIP positions 0 to 3 and general positions 0 to 5 each map to one screen; each tap pops
        // its own intent, so the queue stays in step.
        assertEquals(Active_Already_Buy_Activity.class.getName(), tapGrid(main, mine, vip, 0));
        assertEquals(New_VIP_Center_Activity.class.getName(), tapGrid(main, mine, vip, 1));
        assertEquals(Active_Order_Activity.class.getName(), tapGrid(main, mine, vip, 2));
        assertEquals(Active_Coupon_Activity.class.getName(), tapGrid(main, mine, vip, 3));
        assertEquals(ExamDynamic_Activity.class.getName(), tapGrid(main, mine, general, 0));
        assertEquals(Study_Communication_Activity.class.getName(), tapGrid(main, mine, general, 1));
        // General position 2 starts no activity; the toast checked next shows that the share path
        // ran instead.
        assertEquals(null, tapGrid(main, mine, general, 2));
        assertEquals("WEIXIN 分享失败啦", ShadowToast.getTextOfLatestToast()); // no share platform is installed here
        assertEquals(MessageAll_Activity.class.getName(), tapGrid(main, mine, general, 3));
        assertEquals(Accompony_Exam_Activity.class.getName(), tapGrid(main, mine, general, 4));
        assertEquals(Lecture_Center_Activity.class.getName(), tapGrid(main, mine, general, 5));

        // The banner view's first child is its pager, and the pager's first child is a page view.
        ViewGroup pager = (ViewGroup) ((ViewGroup) mine.findViewById(R.id.banner_fragment_mycenter)).getChildAt(0);
        AppHost.settle(100);
        pager.getChildAt(0).performClick(); // every banner of the mine tab opens the lecture centres
        assertEquals(Lecture_Center_Activity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void guestSeesGuestAndEveryItemAsksForLogin() {
        // AppHost.launchStart builds the start screen, and follow moves to the activity it
        // started, which here is the login screen.
        Activity login = AppHost.follow(AppHost.launchStart());
        login.findViewById(R.id.tv_login_visitor).performClick();
        shadowOf(login).getNextStartedActivity(); // the system's permission screen
        // Grants the phone-state permission and gives the telephony shadow a device id that varies
        // with the clock ("86" plus the current millis), then hands the result to the login screen
        // with request code 1 as the system would.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("86" + System.currentTimeMillis());
        login.onRequestPermissionsResult(1, new String[] {Manifest.permission.READ_PHONE_STATE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        // Waits until the login screen has started its next activity; peek leaves the intent for
        // follow to consume.
        assertTrue(AppHost.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null, 20000));
        Activity main = AppHost.follow(login);
        shadowOf(main).getNextStartedActivity(); // the category choice a guest is sent to

        View mine = mineTab(main);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_mycenter_guest).getVisibility());
        assertEquals("游客", text(mine, R.id.tv_mycenter_guest));
        assertEquals(View.GONE, mine.findViewById(R.id.ll_fragment_mycenter_nickname).getVisibility());
        ((AdapterView<?>) mine.findViewById(R.id.gv_mycenter_modify_general)).performItemClick(null, 5, 5);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(Login_Modify_Activity.class.getName(), next.getComponent().getClassName());
        assertEquals(10000, next.getIntExtra("login_style", 0));
        // For a guest the title's left button also leads to login, while for a member it opens the
        // settings screen.
        mine.findViewById(R.id.title_normal_tab).performClick();
        assertEquals(Login_Modify_Activity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Picks the day this many days from today in the exam-date dialog and presses OK. */
    private static void chooseExamDay(View mine, int daysFromToday) {
        // The row click opens the date dialog, and getLatestDialog returns the most recently shown
        // one.
        mine.findViewById(R.id.ll_exam_time).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        // Calendar.add rolls months and years as needed: -1 on the first of a month gives the last
        // day of the previous month.
        day.add(Calendar.DAY_OF_MONTH, daysFromToday);
        ((DatePicker) dialog.findViewById(R.id.datepicker)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // Calendar.MONTH is 0-based, as DatePicker.updateDate expects, so the fields above pass
        // through unchanged.
        dialog.findViewById(R.id.tv_ok).performClick();
    }

    /** The main screen of a member just registered (so the shared account's exam date stays as it was). */
    private static Activity newMemberMain() {
        // "135" plus the clock's millis mod 100000000, zero-padded to 8 digits, gives an 11-digit
        // number: millis ending in 00012345 give "13500012345".
        String phone = String.format("135%08d", System.currentTimeMillis() % 100000000);
        Activity login = AppHost.follow(AppHost.launchStart());
        login.findViewById(R.id.tv_login_regist).performClick();
        Activity reg = AppHost.follow(login);
        ((EditText) reg.findViewById(R.id.et_register_phone)).setText(phone);
        reg.findViewById(R.id.tv_register_get_code).performClick();
        // Waits for the toast confirming the code was sent before asking the stub server for the
        // code it issued to that phone.
        assertTrue(AppHost.idleUntil(() -> "验证码已发送，请注意查收".equals(ShadowToast.getTextOfLatestToast()), 20000));
        ((EditText) reg.findViewById(R.id.et_register_nickname)).setText("考试日");
        ((EditText) reg.findViewById(R.id.et_register_password)).setText("abc123");
        ((EditText) reg.findViewById(R.id.et_register_confirm_password)).setText("abc123");
        ((EditText) reg.findViewById(R.id.et_register_code)).setText(StubServerProcess.lastCode(phone));
        reg.findViewById(R.id.btn_register_new_version).performClick();
        // Registration ends by starting the main screen; the instanceof check makes any other next
        // screen fail here.
        assertTrue(AppHost.idleUntil(() -> shadowOf(reg).peekNextStartedActivity() != null, 20000));
        Activity main = AppHost.follow(reg);
        assertTrue(main instanceof MainActivity);
        return main;
    }

    @Test
    public void titleProfileAndExamDateRows() {
        Activity main = newMemberMain();
        View mine = mineTab(main);
        assertEquals("昵称：考试日", text(mine, R.id.tv_mycenter_nickname));
        // A newly registered member has no exam date, so the row shows the unset text.
        assertEquals("未设置", text(mine, R.id.tv_exam_time));
        shadowOf(main).clearNextStartedActivities(); // the place and category screens a new member is sent to
        mine.findViewById(R.id.title_normal_tab).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        mine.findViewById(R.id.title_normal_right_tab).performClick();
        assertEquals(SettingFeedbackActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        mine.findViewById(R.id.ll_personal_center).performClick();
        assertEquals(PersonnalInfoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Yesterday is rejected with a toast, and the row keeps its text.
        chooseExamDay(mine, -1);
        assertEquals("不能选择过去的时间\n请重新选择", ShadowToast.getTextOfLatestToast());
        // Ten days ahead is accepted once the server's reply raises the success toast, and the row
        // counts days from today, giving "10天".
        chooseExamDay(mine, 10);
        assertTrue(AppHost.idleUntil(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()), 20000));
        assertEquals("10天", text(mine, R.id.tv_exam_time));
    }

    @Test
    public void longPressOnTheQrCodeSavesTheScreen() {
        Activity main = MainActivityTest.mainFromLogin();
        View mine = mineTab(main);
        // performLongClick returns true only if a long-click listener consumed the press.
        assertTrue(mine.findViewById(R.id.img_accompany_qrcode).performLongClick());
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        Intent scan = null;
        // Keeps the last media-scanner broadcast sent, so the saved file is the one announced most
        // recently; its data URI's path is the file on disk.
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            scan = "android.intent.action.MEDIA_SCANNER_SCAN_FILE".equals(i.getAction()) ? i : scan;
        }
        File saved = new File(scan.getData().getPath());
        // The file's path is the failure message, and the file must exist with a length above 0.
        assertTrue(saved.getPath(), saved.isFile() && saved.length() > 0);
        assertTrue(saved.getName().startsWith("执业药师"));
    }

    @Test
    public void couponsShowTheirUseStatusAndAccompanyShowsThisWeeksAnswersAndContact() {
        Activity main = MainActivityTest.mainFromLogin();
        // The member's token from the login is needed to post answers straight to the stub server.
        String token = app.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("user_token", "");
        for (String tid : new String[] {"10001", "10002", "10003"}) { // as the answering pages upload them
            BankHost.get("update/submitAnswer?token=" + token + "&tid=" + tid + "&my_answer=A&is_true=1");
        }
        View mine = mineTab(main);
        ((AdapterView<?>) mine.findViewById(R.id.gv_mycenter_modify_vip)).performItemClick(null, 3, 3);
        Activity coupons = AppHost.follow(main);
        ListView list = coupons.findViewById(R.id.lv_active_coupon);
        assertTrue(AppHost.idleUntil(() -> list.getAdapter() != null, 20000));
        // The coupon list has two rows, and their texts together hold both amounts and both use
        // states.
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(AppHost.texts(list).containsAll(Arrays.asList("￥20", "已过期", "￥10", "已使用")));
        assertTrue(text(coupons.getWindow().getDecorView(), R.id.tv_active_coupon_card).contains("体验卡"));

        ((AdapterView<?>) mine.findViewById(R.id.gv_mycenter_modify_general)).performItemClick(null, 4, 4);
        Activity accompany = AppHost.follow(main);
        View page = accompany.getWindow().getDecorView();
        assertTrue(AppHost.idleUntil(() -> text(page, R.id.tv_accompony_progress).length() > 0, 20000));
        String total = text(page, R.id.tv_accompony_total);
        assertTrue(total, total.matches("已坚持1天，共做题\\d+道，听课0节")); // every answer of this run is today's
        // Pulls the digits between 共做题 and 道: "已坚持1天，共做题5道，听课0节" gives "5".
        String done = total.replaceAll(".*共做题(\\d+)道.*", "$1");
        // At least the three answers uploaded above must be counted.
        assertTrue(Integer.parseInt(done) >= 3);
        // This week's progress row must repeat the same count.
        assertEquals("第1周（本周）：做题" + done + "道，听课0节", text(page, R.id.tv_accompony_progress));
        assertEquals("扫码添加伴学老师", text(page, R.id.tv_accompany_qrcode_text));
        assertTrue(text(page, R.id.tv_accompony_wechat).contains("微信号 yati_banxue"));
        assertEquals("伴学服务：￥199（原价￥299）", text(page, R.id.tv_accompony_service));
    }

    private static Bitmap shown(ImageView v) {
        Drawable d = v.getDrawable();
        // getCurrent unwraps container drawables; the cast assumes Glide set the image, and null
        // means no drawable has been set yet.
        return d == null ? null : ((GlideBitmapDrawable) d.getCurrent()).getBitmap();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void avatarIsRoundInFrontAndBlurredBehind() {
        Activity main = MainActivityTest.mainFromLogin();
        // Points the avatar preference at an image URL before the tab is opened, so the tab loads
        // it.
        app.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit() // as an uploaded avatar would be
                .putString("user_avatar", "https://server.example:8098/api/download/avatar-sample.png").commit();
        View mine = mineTab(main);
        ImageView photo = mine.findViewById(R.id.img_mycenter_userphoto);
        ImageView behind = mine.findViewById(R.id.img_mycenter_mineinfo_bg);
        assertTrue(AppHost.idleUntil(() -> shown(photo) != null && shown(behind) != null, 20000));
        Bitmap round = shown(photo);
        // A square bitmap that is transparent at the corner (alpha 0) and opaque at the centre
        // (alpha 255) is a circular crop.
        assertEquals(round.getWidth(), round.getHeight());
        assertEquals(0, Color.alpha(round.getPixel(0, 0)));
        assertEquals(255, Color.alpha(round.getPixel(round.getWidth() / 2, round.getHeight() / 2)));
        Bitmap blurred = shown(behind);
        // The blurred background's centre pixel must have a red channel strictly between 0x40 and
        // 0xd0; the hex value is the failure message.
        int edge = blurred.getPixel(blurred.getWidth() / 2, blurred.getHeight() / 2);
        assertTrue(Integer.toHexString(edge), Color.red(edge) > 0x40 && Color.red(edge) < 0xd0); // grey where dark met light
    }
}
