/*
 * Dialog that shows a usage-count reminder and, when status is "1", a button that leads to the
 * coupons screen. The constructor only stores texts and flags; views are looked up and filled in
 * onCreate, so the view fields stay null until the dialog is first shown. onClick closes the
 * dialog on every tap, then, by the id of the tapped view, may open a Dialog_Buy_Active for the
 * stored module or start CouponsActivity and broadcast gaopin_finish so registered receivers learn
 * of it.
 */
package ssyx.longlive.yatilist.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import ssyx.longlive.lmknew.activity.CouponsActivity;
import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.views.Dialog_Buy_Active;

/**
 * 次数提示与领取优惠券的对话框
 */

public class Frequency_CouponsDialog extends Dialog implements View.OnClickListener {
    Activity mContext;
    private String status;
    private Button btn_Frequency_Check;
    private Button btn_Frequency_Coupons;
    private String url;
    private TextView tv_Info;
    private TextView tv_Tip_C;
    private String tip_c;
    private String module_name;
    private String module_id;
    private SharePreferenceUtil spUtils;
    private LinearLayout ll_Dialog_Bg;

    /**
     * The url argument is shown as the reminder text, not opened; title_name and type are handed
     * on to Dialog_Buy_Active when the check button is tapped.
     */
    public Frequency_CouponsDialog(Activity context, String url, String status, String tip_c,String title_name,String type) {
        super(context, R.style.MyDialog);
        this.mContext = context;
        this.url = url;
        this.status = status;
        this.tip_c = tip_c;
        this.module_name = title_name;
        this.module_id = type;
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_frequency);
        spUtils = new SharePreferenceUtil(mContext, "user_info");
        tv_Info = (TextView) findViewById(R.id.tv_frequency_remind);
        tv_Tip_C = (TextView) findViewById(R.id.tv_frequency_info);
        btn_Frequency_Check = (Button) findViewById(R.id.btn_frequency_check);
        btn_Frequency_Coupons = (Button) findViewById(R.id.btn_frequency_coupons);
        ll_Dialog_Bg = (LinearLayout) findViewById(R.id.ll_dialog_bg);
        ll_Dialog_Bg.setOnClickListener(this);
        btn_Frequency_Check.setOnClickListener(this);
        btn_Frequency_Coupons.setOnClickListener(this);
        tv_Info.setText(url);
        tv_Tip_C.setText(tip_c);
        //自定义字体
        Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "cartoon.TTF");
        tv_Tip_C.setTypeface(tf);
        tv_Info.setTypeface(tf);
        // status must be non-null; any value other than "1" hides the coupon button.
        if (status.equals("1")) {
            /*显示领取优惠券按钮*/
            btn_Frequency_Coupons.setVisibility(View.VISIBLE);
            btn_Frequency_Coupons.setOnClickListener(this);
        } else {
            btn_Frequency_Coupons.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.imageView1:
                cancel();
                break;
            case R.id.ll_dialog_bg:
                cancel();
                break;
            case R.id.btn_frequency_check:
                cancel();
                // Status "3" only closes the dialog; any other status also opens the buy dialog
                // with the stored module name and id and 0 for the last two arguments.
                if (status.equals("3")) {
                } else {
                    Dialog dialog = new Dialog_Buy_Active(mContext, module_name, module_id, 0, 0);
                    dialog.show();
                }
                break;
            case R.id.btn_frequency_coupons:
                cancel();
                /*跳转到优惠券页面*/
                Intent intent_coupons = new Intent();
                intent_coupons.setClass(mContext, CouponsActivity.class);
                mContext.startActivity(intent_coupons);
                /*发送广播通知变化*/
                Intent notify_coupons_change = new Intent();
                notify_coupons_change.setAction("gaopin_finish");
                mContext.sendBroadcast(notify_coupons_change);
                break;
            // Taps on any other view that uses this listener just close the dialog.
            default:
                cancel();
                break;
        }
    }
}
