/*
 * Shows a server message in the dialog_regist layout, with a title picked by type; tapping outside
 * or the button closes it.
 */
package ssyx.longlive.yatilist.views;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import ssyx.longlive.yatilist.R;

/**
 * 注册帮助的结果提示框：shows the server's message. type says which request it answers
 * (1: 帮助注册).
 */
public class Dialog_Regist extends Dialog implements View.OnClickListener {

	private String message;
	private int type;

	public Dialog_Regist(Activity context, String message, int type) {
		super(context, R.style.MyDialog);
		this.message = message;
		this.type = type;
		this.setCanceledOnTouchOutside(true);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_regist);
		TextView tv_Title = (TextView) findViewById(R.id.tv_regist_title);
		// Only type 1 changes the title; any other value keeps whatever title the layout defines.
		if (type == 1) {
			tv_Title.setText("帮助注册");
		}
		TextView tv_Message = (TextView) findViewById(R.id.tv_regist_message);
		// The message is shown as given; a null message shows empty text.
		tv_Message.setText(message);
		Button btn_Ok = (Button) findViewById(R.id.btn_regist_ok);
		btn_Ok.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// cancel notifies any OnCancelListener and then dismisses.
		cancel();
	}
}
