/*
 * Shows a QQ group number and a WeChat id from the constructor, each with a copy button that puts
 * the trimmed value on the clipboard and confirms with a toast. Any other click on a registered
 * button, including close, cancels the dialog.
 */
package ssyx.longlive.yatilist.views;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import ssyx.longlive.yatilist.R;

/**
 * 显示QQ群号和微信号的对话框。Each number can be copied; the close button is the only way out,
 * since QQgroup_Service makes the dialog not cancelable.
 */
public class Dialog_New_QQGroup extends Dialog implements View.OnClickListener {

	/**
	 * Kept for the clipboard service and toasts, which need a Context after construction.
	 */
	private Context context;
	private String qq_num, weixin_num;

	public Dialog_New_QQGroup(Context context, String qq_num, String weixin_num) {
		super(context, R.style.MyDialog);
		this.context = context;
		this.qq_num = qq_num;
		this.weixin_num = weixin_num;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_new_qqgroup);
		TextView tv_QQ = (TextView) findViewById(R.id.tv_new_qqgroup_qq);
		TextView tv_Weixin = (TextView) findViewById(R.id.tv_new_qqgroup_weixin);
		// The labels show the values as given; only the copied text is trimmed.
		tv_QQ.setText("QQ群：" + qq_num);
		tv_Weixin.setText("微信号：" + weixin_num);
		Button btn_Copy_QQ = (Button) findViewById(R.id.btn_new_qqgroup_copy_qq);
		Button btn_Copy_Weixin = (Button) findViewById(R.id.btn_new_qqgroup_copy_weixin);
		Button btn_Close = (Button) findViewById(R.id.btn_new_qqgroup_close);
		btn_Copy_QQ.setOnClickListener(this);
		btn_Copy_Weixin.setOnClickListener(this);
		btn_Close.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_new_qqgroup_copy_qq:
			copy(qq_num, "QQ群号已复制");
			break;
		case R.id.btn_new_qqgroup_copy_weixin:
			copy(weixin_num, "微信号已复制");
			break;
		// Only the close button reaches this branch, since the listener is set on exactly three
		// buttons.
		default:
			cancel();
			break;
		}
	}

	private void copy(String text, String toast) {
		ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// Trims before copying, so " 123456 " is copied as "123456".
		cmb.setText(text.trim());
		Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
	}
}
