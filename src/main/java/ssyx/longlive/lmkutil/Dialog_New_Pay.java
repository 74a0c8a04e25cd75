/*
 * Shows a purchase prompt whose text comes from the constructor arguments, with an optional
 * highlighted lecture tip and an optional coupon button. Each click is routed to a login screen, a
 * Dialog_Buy_Active dialog, the coupons screen or the lecture details screen. The constructor only
 * stores the strings; onCreate, run when the dialog is first shown, inflates the layout, binds the
 * views and applies the stored values. The status string controls both the layout and the clicks:
 * "1" shows the coupon button, and "3" makes the check button close the dialog without opening the
 * buy dialog.
 */
package ssyx.longlive.lmkutil;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ssyx.longlive.lmknew.activity.CouponsActivity;
import ssyx.longlive.lmknew.activity.Lecture_Info_Activity;
import ssyx.longlive.lmknew.activity.Login_Modify_Activity;
import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.util.SharePreferenceUtil;
import ssyx.longlive.yatilist.util.Utils;
import ssyx.longlive.yatilist.views.Dialog_Buy_Active;

public class Dialog_New_Pay extends Dialog implements View.OnClickListener {
    Activity mContext;
    /**
     * url is shown as the main message text, module_name and module_id are forwarded to
     * Dialog_Buy_Active, and video_id is forwarded to Lecture_Info_Activity.
     */
    private String url, status, tip_c, module_name, lecture_buy_tip,
            module_id, video_id;
    private RelativeLayout rl_Dialog_Bg;
    private ImageView img_Cancel;
    private TextView tv_Info, tv_Tip_Buy_Lecture, tv_Tip_Lecture;
    private TextView btn_Frequency_Check, btn_Frequency_Coupons;
    private SpannableString spn;
    private SharePreferenceUtil spUtil;
    private String lec;

    /**
     * Only stores the arguments: title_name becomes module_name, type becomes module_id and
     * lecture_buy becomes lecture_buy_tip. Nothing is drawn until onCreate.
     */
    public Dialog_New_Pay(Activity context, String url, String status,
            String tip_c, String title_name, String type, String lecture_buy,
            String video_id, String other_string, int theme) {
        super(context, theme);
        this.mContext = context;
        this.url = url;
        this.status = status;
        this.tip_c = tip_c;
        this.module_name = title_name;
        this.module_id = type;
        this.lecture_buy_tip = lecture_buy;
        this.video_id = video_id;
        this.setCanceledOnTouchOutside(true);// 点击外边取消dialog
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_dialog_frequency);
        // Reads the "user_info" preferences so that onClick can check user_role when the check
        // button is pressed.
        spUtil = new SharePreferenceUtil(mContext, "user_info");
        tv_Info = (TextView) findViewById(R.id.tv_frequency_remind);
        tv_Tip_Buy_Lecture = (TextView) findViewById(R.id.tv_buy_dialog_lecture);
        tv_Tip_Buy_Lecture.setOnClickListener(this);
        tv_Tip_Lecture = (TextView) findViewById(R.id.tv_buy_dialog_lecture_tip);
        btn_Frequency_Check = (TextView) findViewById(R.id.btn_frequency_check);
        btn_Frequency_Coupons = (TextView) findViewById(R.id.btn_frequency_coupons);
        rl_Dialog_Bg = (RelativeLayout) findViewById(R.id.rl_modify_dialog);
        img_Cancel = (ImageView) findViewById(R.id.img_modify_frequency_cancel);
        img_Cancel.setOnClickListener(this);
        // The cancel icon is hidden, so the dialog is closed through the other views, the default
        // click branch or a touch outside.
        img_Cancel.setVisibility(View.GONE);


        // The background's id, rl_modify_dialog, has no case of its own in onClick, so a tap on it
        // falls to the default branch and cancels the dialog.
        rl_Dialog_Bg.setOnClickListener(this);
        btn_Frequency_Check.setOnClickListener(this);
        btn_Frequency_Coupons.setOnClickListener(this);
        tv_Info.setText(url);
        // createFromAsset throws if "cartoon.TTF" is missing from assets. The font is loaded again
        // each time onCreate runs.
        Typeface tf = Typeface.createFromAsset(mContext.getAssets(),"cartoon.TTF"); // 根据字体路径创建一个字体对象
                tv_Info.setTypeface(tf);
        // The lecture tip views are only filled in and made visible when the tip is non-empty;
        // otherwise they keep the visibility set in the layout.
        if (org.apache.commons.lang.StringUtils.isNotEmpty(lecture_buy_tip)) {
            spn = new SpannableString(lecture_buy_tip);
            if (lecture_buy_tip.contains("《")) {
                // The span runs from the first 《 to just past the first 》. For "See 《AB》", indexOf
                // gives 4 and 7 + 1 = 8, so characters 4 to 7 are enlarged 1.2 times and colored.
                spn.setSpan(
                        new RelativeSizeSpan(1.2f),
                        lecture_buy_tip.indexOf("《"),
                        lecture_buy_tip.indexOf("》") + 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#09C09B"));
                spn.setSpan(colorSpan, lecture_buy_tip.indexOf("《"), lecture_buy_tip.indexOf("》") + 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_Tip_Buy_Lecture.setText(spn);
            } else {
                tv_Tip_Buy_Lecture.setText(lecture_buy_tip);
            }
            tv_Tip_Buy_Lecture.setVisibility(View.VISIBLE);
            tv_Tip_Lecture.setVisibility(View.VISIBLE);
            tv_Tip_Buy_Lecture.setTypeface(tf);
            tv_Tip_Lecture.setTypeface(tf);
        }
        // FragmentContent passes "1" only when the coupon check returned an id greater than 0.
        if (status.equals("1")) {
            btn_Frequency_Coupons.setVisibility(View.VISIBLE);
            btn_Frequency_Coupons.setOnClickListener(this);
        } else {
            btn_Frequency_Coupons.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; any id without its own case reaches default and
        // cancels.
        switch (v.getId()) {
            case R.id.imageView1:
            case R.id.ll_dialog_bg:
                cancel();
                break;
            case R.id.btn_frequency_check:
                // A guest user is sent to log in and the dialog stays open; any other role closes
                // the dialog first.
                String role = spUtil.getData("user_role");
                Utils.Log("身份信息", "+++---+++" + role, 1);
                if ("role_guest".equalsIgnoreCase(role)) {
                    Intent login_intent = new Intent();
                    login_intent.putExtra("login_style", 10000);
                    login_intent.setClass(mContext, Login_Modify_Activity.class);
                    // Request code 10 is returned to the hosting Activity's onActivityResult, not
                    // to this dialog.
                    mContext.startActivityForResult(login_intent, 10);
                    mContext.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                } else {
                    cancel();
                    // When status is "3" the check button only closes the dialog.
                    if (!status.equals("3")) {
                        Dialog dialog = new Dialog_Buy_Active(mContext, module_name, module_id, 0, 0);
                        dialog.show();
                    }
                }
                break;
            // Closes the dialog, opens CouponsActivity, then broadcasts the "gaopin_finish" action
            // to any receivers registered for it.
            case R.id.btn_frequency_coupons:
                cancel();
                Intent intent_coupons = new Intent();
                intent_coupons.setClass(mContext, CouponsActivity.class);
                mContext.startActivity(intent_coupons);
                Intent notify_coupons_change = new Intent();
                notify_coupons_change.setAction("gaopin_finish");
                mContext.sendBroadcast(notify_coupons_change);
                break;

            // Opens the lecture details for video_id with pay_status "0". The dialog is not
            // cancelled, so it is still there when the user returns.
            case R.id.tv_buy_dialog_lecture:
                Intent intent = new Intent();
                intent.setClass(mContext, Lecture_Info_Activity.class);
                intent.putExtra("id",video_id);
                intent.putExtra("pay_status","0");
                mContext.startActivity(intent);
                break;
            case R.id.img_modify_frequency_cancel:
                cancel();
                break;
            default:
                cancel();
                break;
        }
    }

}
