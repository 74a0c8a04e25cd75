/*
 * Opens the older member-centre screen and the order detail screen directly, after a login made
 * through MainActivityTest.mainFromLogin. The member-centre part reads the product rows with
 * VipCenterTest helpers, opens the buy dialog for a course and for a topic product, and follows
 * the order link to Active_Order_Activity. The detail part launches OrderInfo_DetailActivity with
 * a module name, start and end times in seconds, and an intro, then compares every shown field.
 */
package ssyx.longlive.lmknew.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ssyx.longlive.host.AppHost;
import ssyx.longlive.lmkmain.fragment.MainActivityTest;
import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.views.Dialog_Buy_Active;

/** The older member centre and the order detail screen, opened on their own. */
@RunWith(RobolectricTestRunner.class)
public class OlderVipScreensTest {
    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("fs", Context.MODE_PRIVATE).edit().putString("isfs", "no").commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        AppHost.finishRequests();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void olderMemberCentreListsProductsAndOrderDetailShowsItsFields() {
        // The returned activity is not used; the call is made for the logged-in state the later
        // screens read.
        MainActivityTest.mainFromLogin();
        Activity more = AppHost.launch(new Intent(app, Active_More_Product_Activiey.class));
        assertEquals("会员中心", text(more, R.id.title_normal));
        AdapterView<?> list = more.findViewById(R.id.lv_active_more_product);
        assertTrue(AppHost.idleUntil(() -> list.getAdapter() != null, 20000));
        // Each row, as VipCenterTest.rows renders it, joins the title, the current price and the
        // original price; five products are expected in this order.
        List<String> rows = VipCenterTest.rows(list);
        assertEquals(List.of("VIP全科套餐 ￥98 168元", "历年真题库 ￥30 50元", "考前押题卷 ￥20 40元",
                "药学专业知识精讲 ￥198 398元", "药事管理与法规精讲 ￥158 298元"), rows);
        // a course opens the buy dialog on the course; "where" is -1, so the recommendations show
        Dialog_Buy_Active course = VipCenterTest.openItem(list, 3);
        assertTrue(AppHost.idleUntil(() -> VipCenterTest.text(course, R.id.tv_buy_active_title).equals("药学专业知识精讲"), 20000));
        assertEquals("198", VipCenterTest.text(course, R.id.tv_buy_lecture_price));
        course.dismiss();
        // The topic dialog is opened after the course dialog is dismissed, and its title must
        // change to the topic's name.
        Dialog_Buy_Active topic = VipCenterTest.openItem(list, 1);
        assertTrue(AppHost.idleUntil(() -> VipCenterTest.text(topic, R.id.tv_buy_active_title).equals("历年真题库"), 20000));
        topic.dismiss();
        more.findViewById(R.id.tv_active_more_product_order).performClick();
        Activity orders = AppHost.follow(more);
        assertTrue(orders instanceof Active_Order_Activity);
        AdapterView<?> done = orders.findViewById(R.id.lv_active_order_done);
        // Only the done list is waited for, as the sign that the orders screen has loaded.
        assertTrue(AppHost.idleUntil(() -> done.getAdapter() != null, 20000));

        Intent detail = new Intent(app, OrderInfo_DetailActivity.class).putExtra("module_name", "历年真题库")
                .putExtra("start_time", "1765000000").putExtra("end_time", "1767600000").putExtra("intro", "6个月");
        Activity info = AppHost.launch(detail);
        // The expected dates use the same pattern with the default time zone and locale; seconds
        // from the intent are multiplied by 1000 because SimpleDateFormat takes milliseconds.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        assertEquals("订单详情", text(info, R.id.title_normal));
        assertEquals("历年真题库", text(info, R.id.tv_orderdetail_modulename));
        // The nickname is not passed in the intent; it matches the account logged in at the start.
        assertEquals("测试", text(info, R.id.tv_orderdetail_nickname));
        // The buy time has a label and two spaces before the date, while the end time is the bare
        // date.
        assertEquals("购买日期：  " + sdf.format(1765000000L * 1000), text(info, R.id.tv_orderdetail_buytime));
        assertEquals(sdf.format(1767600000L * 1000), text(info, R.id.tv_orderdetail_endtime));
        assertEquals("执业药师西药", text(info, R.id.tv_orderdetail_occupation));
        assertEquals("6个月", text(info, R.id.tv_orderdetail_intro));
    }
}
