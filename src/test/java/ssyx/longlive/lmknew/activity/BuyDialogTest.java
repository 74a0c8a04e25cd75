/*
 * Robolectric tests for the buy dialog, Dialog_Buy_Active. One test opens it from the member
 * centre grid and walks through the month stepper, promotion tabs, cart and pay-now hand-off to
 * the order screen. The other builds the dialog directly to check recommended packages, a refused
 * product and an expired token. setUp resets preferences and a permission before each test, and
 * tearDown calls AppHost.finishRequests after it. Dialog contents arrive after show, so checks
 * poll with AppHost.idleUntil for up to 20000 rather than reading at once.
 */
package ssyx.longlive.lmknew.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ssyx.longlive.host.AppHost;
import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.views.Dialog_Buy_Active;

/** The buy dialog, opened from the member centre. */
@RunWith(RobolectricTestRunner.class)
public class BuyDialogTest {

    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the stored "no" is already present when the test body
        // starts.
        app.getSharedPreferences("fs", Context.MODE_PRIVATE).edit().putString("isfs", "no").commit();
        // Granted up front so the run does not depend on a runtime permission answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        // Finishing outstanding requests here keeps one test's pending work from answering into
        // the next test.
        AppHost.finishRequests();
    }

    private static String text(Dialog_Buy_Active d, int id) {
        // Delegates so both test classes read view text the same way.
        return VipCenterTest.text(d, id);
    }

    private static boolean toast(String text) {
        // Returns false after the 20000 limit instead of hanging, so assertTrue fails cleanly;
        // stepper toasts are read directly because they appear synchronously on click.
        return AppHost.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 20000);
    }

    @Test
    public void optionsStepperTabsCartAndPayNow() {
        Activity vip = VipCenterTest.vipCenter();
        Dialog_Buy_Active d = VipCenterTest.openItem(vip.findViewById(R.id.gv_new_vip_ti), 0);
        // The title is filled in later, so the option checks only start once it shows the product
        // name.
        assertTrue(AppHost.idleUntil(() -> text(d, R.id.tv_buy_active_title).equals("历年真题库"), 20000));

        // months options with price and struck price; the stepper's ends
        assertEquals("1个月", text(d, R.id.tv_buy_active_month));
        assertEquals("30.0元", text(d, R.id.tv_buy_active_price));
        assertEquals("50元", text(d, R.id.tv_buy_active_price_original));
        TextView original = d.findViewById(R.id.tv_buy_active_price_original);
        // Bitmask test: any nonzero result means the strike-through flag is set on the original
        // price's paint.
        assertTrue((original.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        d.findViewById(R.id.img_buy_active_reduce).performClick();
        // Pressing reduce at the first option only toasts; the month stays at 1个月.
        assertEquals("嘎嘎，已经是第一种支付方式了哦", ShadowToast.getTextOfLatestToast());
        assertEquals("1个月", text(d, R.id.tv_buy_active_month));
        d.findViewById(R.id.img_buy_active_add).performClick();
        d.findViewById(R.id.img_buy_active_add).performClick();
        // Two add presses move from the first option to the third, and a further press at 80
        // toasts instead, so the stepper stops at this end.
        assertEquals("6个月", text(d, R.id.tv_buy_active_month));
        assertEquals("128.0元", text(d, R.id.tv_buy_active_price));
        assertEquals("300元", text(d, R.id.tv_buy_active_price_original));
        d.findViewById(R.id.img_buy_active_add).performClick();
        assertEquals("嘎嘎，已经是最后一种支付方式了哦", ShadowToast.getTextOfLatestToast());
        assertEquals("6个月", text(d, R.id.tv_buy_active_month));

        // promotion tabs: one per promotion of the module, each with its own tips
        assertEquals(View.VISIBLE, d.findViewById(R.id.rl_buy_active_1).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.rl_buy_active_2).getVisibility());
        // The promotion time and tips shown belong to the initially selected tab.
        assertEquals("活动时间：12月1日-12月31日", text(d, R.id.tv_buy_active_time));
        AdapterView<?> tips = d.findViewById(R.id.lv_buy_active);
        assertTrue(String.join("|", VipCenterTest.rows(tips)).contains("满100元减10元"));
        d.findViewById(R.id.rl_buy_active_1).performClick();
        // Selecting tab 1 replaces the tip rows and moves the visible arrow from tab 0 to tab 1.
        assertTrue(String.join("|", VipCenterTest.rows(tips)).contains("购买真题库赠送3天押题卷"));
        assertEquals(View.VISIBLE, d.findViewById(R.id.img_buy_active_arrow_1).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.img_buy_active_arrow_0).getVisibility());
        // the member centre hides the recommendations
        assertEquals(View.GONE, d.findViewById(R.id.ll_buy_active_recommend).getVisibility());

        // add to cart: the cart holds it once
        d.findViewById(R.id.tv_buy_active_order).performClick();
        assertTrue(toast("已加入购物车"));
        d.findViewById(R.id.tv_buy_active_order).performClick();
        // A second add of the same product gives the duplicate message rather than a second cart
        // entry.
        assertTrue(toast("该产品已在购物车中"));

        // pay now: the order screen with id and module_id, showing the product from the cart
        shadowOf(vip).clearNextStartedActivities();
        d.findViewById(R.id.tv_buy_active_pay).performClick();
        // Pay closes the dialog as well as starting the order screen.
        assertFalse(d.isShowing());
        Intent next = shadowOf(vip).peekNextStartedActivity();
        assertEquals(Active_Order_Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("503", next.getStringExtra("id"));
        assertEquals("5", next.getStringExtra("module_id"));
        Activity order = AppHost.follow(vip);
        AdapterView<?> nopay = order.findViewById(R.id.lv_active_order_nopay);
        assertTrue(AppHost.idleUntil(() -> nopay.getAdapter() != null, 20000));
        // The order row shows the price as ￥128 while the dialog showed 128.0元.
        assertEquals("历年真题库 6个月  ￥128（原价300元）  购物车", VipCenterTest.rows(nopay).get(0));
    }

    @Test
    public void recommendationsUnsoldProductAndOfflineAccount() {
        Activity vip = VipCenterTest.vipCenter();
        // a caller other than the member centre shows the recommended packages; one opens the member centre
        Dialog_Buy_Active d = new Dialog_Buy_Active(vip, "考前押题卷", "22", 0, 0);
        d.show();
        AdapterView<?> rec = d.findViewById(R.id.gv_buy_active_recommend);
        // The recommendation grid gets its adapter only after loading, so the test waits for it.
        assertTrue(AppHost.idleUntil(() -> rec.getAdapter() != null, 20000));
        assertEquals(View.VISIBLE, d.findViewById(R.id.ll_buy_active_recommend).getVisibility());
        assertEquals("推荐套餐", text(d, R.id.tv_buy_active_recommend));
        List<String> packages = VipCenterTest.rows(rec);
        assertEquals(3, packages.size());
        assertTrue(packages.get(0).startsWith("3个月 ￥98"));
        shadowOf(vip).clearNextStartedActivities();
        // Clicks the first package's view; the expected launch is the member centre, not an order.
        rec.performItemClick(rec.getAdapter().getView(0, null, rec), 0, 0);
        assertEquals(New_VIP_Center_Activity.class.getName(), shadowOf(vip).getNextStartedActivity().getComponent().getClassName());
        d.dismiss();

        // 500: the dialog closes with the server's message
        Dialog_Buy_Active unsold = new Dialog_Buy_Active(vip, "无", "999", 0, 0);
        unsold.show();
        // The dialog closes itself after showing this message, so isShowing is checked only after
        // the toast.
        assertTrue(toast("该产品暂未开放购买"));
        assertFalse(unsold.isShowing());

        // 8918: the offline dialog, whose button leads to the login screen
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
                .putString("user_token", "expired").commit();
        // The token written just above is what this request carries.
        Dialog_Buy_Active offline = new Dialog_Buy_Active(vip, "无", "5", 0, 0);
        offline.show();
        // The prompt appears only after the reply, so the test polls for it as the latest dialog.
        assertTrue(AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 20000));
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(offline.isShowing());
        assertEquals("您的账号已经在其他设备登录，请重新登录。", String.valueOf(shadowOf(prompt).getMessage()));
        prompt.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        assertTrue(AppHost.idleUntil(() -> shadowOf(vip).peekNextStartedActivity() != null, 20000));
        assertEquals(Login_Modify_Activity.class.getName(), shadowOf(vip).getNextStartedActivity().getComponent().getClassName());
        // Besides launching login, the neutral button finishes the member centre activity.
        assertTrue(vip.isFinishing());
    }
}
