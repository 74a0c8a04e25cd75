/*
 * Shows a server tip with a title in the dialog_polling layout; the button cancels the dialog.
 */
package ssyx.longlive.yatilist.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import ssyx.longlive.yatilist.R;

/**
 * 轮询提示框：shows the tip the server sends. An empty title shows "提示".
 */
public class Dialog_Polling extends Dialog implements View.OnClickListener {

	private String tip;
	private String title;

	public Dialog_Polling(Context context, String tip, String title) {
		super(context, R.style.MyDialog);
		this.tip = tip;
		this.title = title;
	}

	/**
	 * Reads tip and title once, on first show; both are fixed at construction.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_polling);
		TextView tv_Title = (TextView) findViewById(R.id.tv_polling_title);
		TextView tv_Tip = (TextView) findViewById(R.id.tv_polling_tip);
		// TextUtils.isEmpty covers both null and "", so either one shows "提示".
		tv_Title.setText(TextUtils.isEmpty(title) ? "提示" : title);
		tv_Tip.setText(tip);
		Button btn_Ok = (Button) findViewById(R.id.btn_polling_ok);
		btn_Ok.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// cancel fires any OnCancelListener and then dismisses.
		cancel();
	}
}
