/*
 * Shows the coupon text given at construction in the dialog_active_coupon layout under the
 * MyDialog style; tapping outside or the button closes it.
 */
package ssyx.longlive.yatilist.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import ssyx.longlive.yatilist.R;

/**
 * 分享成功后获得优惠券的提示框，shows the coupon text the server sends (data.tip.content).
 */
public class Dialog_Active_Coupon extends Dialog implements View.OnClickListener {

	private String content;

	public Dialog_Active_Coupon(Context context, String content) {
		super(context, R.style.MyDialog);
		this.content = content;
		this.setCanceledOnTouchOutside(true);
	}

	/**
	 * Runs on first show and reads content only once, here.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_active_coupon);
		TextView tv_Content = (TextView) findViewById(R.id.tv_active_coupon_content);
		tv_Content.setText(content);
		Button btn_Ok = (Button) findViewById(R.id.btn_active_coupon_ok);
		btn_Ok.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// cancel fires any OnCancelListener before dismissing, unlike dismiss.
		cancel();
	}
}
