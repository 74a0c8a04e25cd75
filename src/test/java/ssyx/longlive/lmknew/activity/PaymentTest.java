/*
 * Drives payment for member-centre products. payNow opens an item's buy dialog in
 * VipCenterTest.vipCenter and presses pay to reach the order confirmation screen; pay picks a
 * payment way for the first unpaid order; weChatAnswers launches WXPayEntryActivity with a pay
 * response code. Every way tried leaves the order unpaid, checked against the unpaid and done
 * lists and against request counts from StubServerProcess.logged. Only markOrderPaid, a call to
 * the server's test endpoint, moves an order to the done list.
 */
package ssyx.longlive.lmknew.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.AdapterView;

import java.util.List;
import java.util.Scanner;
import java.net.URL;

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
import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.views.Dialog_Buy_Active;
import ssyx.longlive.yatilist.wxapi.WXPayEntryActivity;

/** Payment through the billing stand-ins, and that only test code marks an order paid. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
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

    private static boolean toast(String text) {
        // Returns whether the latest toast came to equal the text before the 20000 limit given to
        // idleUntil.
        return AppHost.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 20000);
    }

    /** The order screen that the buy dialog's "立即购买" opens for the item of a member-centre list. */
    private static Activity payNow(int list, int position, String title, boolean addToCart) {
        // list is a view id inside the member centre, and position picks the item; its dialog
        // title must equal title before any button is used.
        Activity vip = VipCenterTest.vipCenter();
        Dialog_Buy_Active d = VipCenterTest.openItem(vip.findViewById(list), position);
        assertTrue(AppHost.idleUntil(() -> VipCenterTest.text(d, R.id.tv_buy_active_title).equals(title), 20000));
        // Adding to the cart first is what gives the order the cart marker seen later in its
        // unpaid row.
        if (addToCart) {
            d.findViewById(R.id.tv_buy_active_order).performClick();
            assertTrue(toast("已加入购物车"));
        }
        d.findViewById(R.id.tv_buy_active_pay).performClick();
        // The screen the pay click started must be the order screen in its confirm form, with its
        // unpaid list loaded.
        Activity order = AppHost.follow(vip);
        assertTrue(order instanceof Active_Order_Activity);
        AdapterView<?> nopay = order.findViewById(R.id.lv_active_order_nopay);
        assertTrue(AppHost.idleUntil(() -> nopay.getAdapter() != null, 20000));
        return order;
    }

    /** Picks a payment way for the first unpaid order and waits for the screen to answer. */
    private static void pay(Activity order, int way, String answer) {
        AdapterView<?> nopay = order.findViewById(R.id.lv_active_order_nopay);
        // Counting shown dialogs before the click proves that the click opened exactly one new
        // dialog, the chooser.
        int before = ShadowDialog.getShownDialogs().size();
        // A real row view for position 0 is passed, not null, so the item listener gets a view.
        nopay.performItemClick(nopay.getAdapter().getView(0, null, nopay), 0, 0);
        assertEquals(before + 1, ShadowDialog.getShownDialogs().size());
        Dialog chooser = ShadowDialog.getLatestDialog();
        chooser.findViewById(way).performClick();
        // Choosing a way closes the chooser before any answer arrives.
        assertFalse(chooser.isShowing());
        assertTrue(toast(answer));
    }

    /** WeChat's answer to a payment, as WeChat would start the app's entry screen with it. */
    private Activity weChatAnswers(int errCode) {
        // The response is passed in the extras the entry activity reads: a command type and the
        // error code the test chooses.
        Intent answer = new Intent(app, WXPayEntryActivity.class)
                .putExtra("_wxapi_command_type", 5).putExtra("_wxapi_baseresp_errcode", errCode);
        return AppHost.launch(answer);
    }

    /** The orders screen opened on its own (as "我的订单"), once its lists are loaded. */
    private static Activity orders() {
        // Launched without extras, the screen takes its order-list form; the callers check its
        // title.
        Activity order = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), Active_Order_Activity.class));
        AdapterView<?> done = order.findViewById(R.id.lv_active_order_done);
        assertTrue(AppHost.idleUntil(() -> done.getAdapter() != null, 20000));
        return order;
    }

    private static String rows(Activity order, int list) {
        // Rows are joined with | so that one substring check covers the whole list.
        return String.join("|", VipCenterTest.rows(order.findViewById(list)));
    }

    @Test
    public void everyPaymentEndsUnpaidAndTheScreensSaySo() {
        Activity order = payNow(R.id.gv_new_vip_recommend, 2, "VIP全科套餐", false);
        assertEquals("确认订单", ((android.widget.TextView) order.findViewById(R.id.title_normal)).getText().toString());
        // The confirm row shows the period, the current price, and the original price in brackets.
        assertEquals("VIP全科套餐 12个月  ￥268（原价498元）", VipCenterTest.rows(order.findViewById(R.id.lv_active_order_nopay)).get(0));

        // Taking the log count before paying lets the test wait for a new order-list load after
        // the failed payment.
        int loads = StubServerProcess.logged("GET goods/getOrderList 200");
        pay(order, R.id.tv_pay_alipay, "支付失败");
        assertTrue(AppHost.idleUntil(() -> StubServerProcess.logged("GET goods/getOrderList 200") > loads, 20000));
        // settle(200) gives the reloaded rows time to bind before the lists are read.
        AppHost.settle(200);
        // After the failed payment the item is still first in the unpaid list and is absent from
        // the done list.
        assertTrue(rows(order, R.id.lv_active_order_nopay).startsWith("VIP全科套餐 12个月  ￥268"));
        assertFalse(rows(order, R.id.lv_active_order_done).contains("VIP全科套餐 12个月"));
        // With no Weixin client on the device, the Weixin way only toasts and the order stays
        // unpaid.
        pay(order, R.id.tv_pay_weixin, "未检测到微信客户端，无法调起微信支付");

        // WXPayEntryActivity: cancelled and failed answers close it with their message
        Activity cancelled = weChatAnswers(-2);
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
        assertTrue(cancelled.isFinishing());
        Activity failed = weChatAnswers(-1);
        assertEquals("支付异常", ShadowToast.getTextOfLatestToast());
        assertTrue(failed.isFinishing());
    }

    @Test
    public void noPathMarksAnOrderPaidOnlyTestCodeDoes() {
        // Position 1 of gv_new_vip_ti is added to the cart before paying, so its unpaid row
        // carries the cart marker.
        Activity order = payNow(R.id.gv_new_vip_ti, 1, "考前押题卷", true);
        pay(order, R.id.tv_pay_alipay, "支付失败");
        pay(order, R.id.tv_pay_weixin, "未检测到微信客户端，无法调起微信支付");
        // even a success answer from WeChat only asks the server, which keeps the order unpaid
        int asked = StubServerProcess.logged("POST member/getOrderByOutTradeNo");
        weChatAnswers(0);
        // The success toast shows at once, yet the reloaded lists below still hold the item as
        // unpaid.
        assertEquals("付款成功", ShadowToast.getTextOfLatestToast());
        assertTrue(AppHost.idleUntil(() -> StubServerProcess.logged("POST member/getOrderByOutTradeNo") > asked, 20000));

        Activity again = orders();
        assertEquals("我的订单", ((android.widget.TextView) again.findViewById(R.id.title_normal)).getText().toString());
        // The unpaid row ends, after two spaces, with the cart marker the earlier add-to-cart gave
        // it.
        assertTrue(rows(again, R.id.lv_active_order_nopay).contains("考前押题卷 1个月  ￥20（原价40元）  购物车"));
        assertFalse(rows(again, R.id.lv_active_order_done).contains("考前押题卷"));

        // Marks order 2201 of this phone's account paid on the server; the orders screen is then
        // opened again to read the new state.
        markOrderPaid("13800000000", "2201");
        Activity paid = orders();
        assertFalse(rows(paid, R.id.lv_active_order_nopay).contains("考前押题卷"));
        List<String> done = VipCenterTest.rows(paid.findViewById(R.id.lv_active_order_done));
        // A paid row shows only the current price, with no original price, and ends with the paid
        // status.
        assertTrue(done.stream().anyMatch(r -> r.startsWith("考前押题卷 1个月  ￥20  ") && r.endsWith(" 已支付")));
    }

    /** TEST HOOK of the server: the only way an order becomes paid. */
    private static void markOrderPaid(String tel, String id) {
        // The \\A delimiter makes next() return the whole response body as one token, which must
        // contain status 200.
        try (Scanner in = new Scanner(new URL("https://server.example:8098/api/test/markOrderPaid?tel=" + tel + "&id=" + id).openStream(), "UTF-8")) {
            assertTrue(in.useDelimiter("\\A").next().contains("\"status\":200"));
        } catch (java.io.IOException e) {
            // An I/O failure is rethrown unchecked so the test fails with the cause attached.
            throw new IllegalStateException(e);
        }
    }
}
