/*
 * Opens the member centre from the drawer row on the main screen and checks its package grid,
 * topic grid and course list against expected rows. It then taps one item in each section to open
 * Dialog_Buy_Active for that product and follows the two intro links. The static helpers are
 * package-visible so other tests can reuse them. Each test starts with "isfs" stored as "no" and
 * the storage write permission granted, and ends with AppHost.finishRequests.
 */
package ssyx.longlive.lmknew.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ssyx.longlive.host.AppHost;
import ssyx.longlive.lmkmain.fragment.MainActivityTest;
import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.views.Dialog_Buy_Active;

/** The member centre, reached from the main screen's drawer. */
@RunWith(RobolectricTestRunner.class)
public class VipCenterTest {

    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("fs", Context.MODE_PRIVATE).edit().putString("isfs", "no").commit();
        // Granting WRITE_EXTERNAL_STORAGE means any code that checks this permission sees it as
        // held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        AppHost.finishRequests();
    }

    /** The member centre as the drawer's "开通会员" row opens it, with its three sections loaded. */
    static Activity vipCenter() {
        Activity main = MainActivityTest.mainFromLogin();
        // Settling first and then clearing the started-activity queue means follow(main) picks the
        // screen opened by the drawer click, not any screen main started on its own.
        AppHost.settle(300);
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.rl_grzx_VIP).performClick();
        Activity vip = AppHost.follow(main);
        assertTrue(vip instanceof New_VIP_Center_Activity);
        AdapterView<?> courses = vip.findViewById(R.id.lv_vip_center_course);
        // Only the course list is waited on; the two grids are read later with no wait of their
        // own.
        assertTrue(AppHost.idleUntil(() -> courses.getAdapter() != null && courses.getAdapter().getCount() > 0, 20000));
        return vip;
    }

    /**
     * Each row becomes one string: AppHost.texts gathers the texts of a freshly built row view
     * (convertView null) and joins them with single spaces. Because views are built per position,
     * rows that are off screen are included too.
     */
    static List<String> rows(AdapterView<?> list) {
        List<String> out = new ArrayList<>();
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            out.add(String.join(" ", AppHost.texts(adapter.getView(i, null, list))));
        }
        return out;
    }

    static Dialog_Buy_Active openItem(AdapterView<?> list, int position) {
        // Counting the shown dialogs before the click lets the assertion prove that exactly one
        // new dialog opened; if a different dialog type opened, the cast below throws
        // ClassCastException.
        int before = ShadowDialog.getShownDialogs().size();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        assertEquals(before + 1, ShadowDialog.getShownDialogs().size());
        return (Dialog_Buy_Active) ShadowDialog.getLatestDialog();
    }

    /**
     * Throws if the id is missing from the dialog or the view is not a TextView.
     */
    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void sectionsComeFromTheStoreAndOpenTheBuyDialogAndIntros() {
        Activity vip = vipCenter();
        assertEquals("会员中心", ((TextView) vip.findViewById(R.id.title_normal_white_center)).getText().toString());
        AdapterView<?> packages = vip.findViewById(R.id.gv_new_vip_recommend);
        AdapterView<?> topics = vip.findViewById(R.id.gv_new_vip_ti);
        AdapterView<?> courses = vip.findViewById(R.id.lv_vip_center_course);
        // Each package row reads as months, price and a second figure, e.g. "6个月 ￥168  298". The
        // double space is part of the expected joined text, and onlyPrices has already removed the
        // trailing buy label.
        assertEquals(List.of("3个月 ￥98  168", "6个月 ￥168  298", "12个月 ￥268  498"), onlyPrices(rows(packages)));
        assertEquals(2, topics.getAdapter().getCount());
        assertTrue(rows(topics).get(0).startsWith("历年真题库"));
        assertTrue(rows(topics).get(1).startsWith("考前押题卷"));
        assertEquals(List.of("药学专业知识精讲", "药事管理与法规精讲"), rows(courses));

        // each opens the buy dialog for that product
        Dialog_Buy_Active pack = openItem(packages, 1);
        // Position 1 is the 6-month package, so the dialog must carry that row's title and month;
        // the title is filled later, hence idleUntil.
        assertTrue(AppHost.idleUntil(() -> text(pack, R.id.tv_buy_active_title).equals("VIP全科套餐"), 20000));
        assertEquals("6个月", text(pack, R.id.tv_buy_active_month));
        pack.dismiss();
        Dialog_Buy_Active topic = openItem(topics, 0);
        assertTrue(AppHost.idleUntil(() -> text(topic, R.id.tv_buy_active_title).equals("历年真题库"), 20000));
        topic.dismiss();
        Dialog_Buy_Active course = openItem(courses, 1);
        assertTrue(AppHost.idleUntil(() -> text(course, R.id.tv_buy_active_title).equals("药事管理与法规精讲"), 20000));
        // The course dialog shows its price in tv_buy_lecture_price, here 158 for the second
        // course.
        assertEquals("158", text(course, R.id.tv_buy_lecture_price));
        course.dismiss();

        // the intro links open the two intro screens with their extras
        vip.findViewById(R.id.tv_new_vip_package_info).performClick();
        // Each follow(vip) returns the intro screen started by the link clicked just before it.
        Activity recIntro = AppHost.follow(vip);
        assertTrue(recIntro instanceof New_VIP_Recommend_Intro_Activity);
        assertTrue(AppHost.texts(recIntro.getWindow().getDecorView()).contains(
                "VIP全科套餐包含本科目全部题库和押题卷，有效期内不限次数练习。"));
        vip.findViewById(R.id.tv_new_vip_ti_intro).performClick();
        Activity tiIntro = AppHost.follow(vip);
        assertTrue(tiIntro instanceof New_VIP_Ti_Intro_Activity);
        // Settling 100 gives the intro list time to get its rows before rows(desc) reads them.
        AppHost.settle(100);
        AdapterView<?> desc = tiIntro.findViewById(R.id.lv_new_vip_intro);
        assertEquals(List.of("全部题库 开通后可做本科目全部真题和模拟题。", "考前押题 考前两个月更新押题卷。"), rows(desc));
    }

    /**
     * Removes a trailing space plus "购买" from each row; rows without it stay as they are.
     */
    private static List<String> onlyPrices(List<String> rows) {
        List<String> out = new ArrayList<>();
        for (String r : rows) {
            out.add(r.replaceAll(" 购买$", ""));
        }
        return out;
    }
}
