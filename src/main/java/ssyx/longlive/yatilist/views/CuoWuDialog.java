/*
 * Shows a red "回答错误" banner built in code, with no layout resource.
 */
package ssyx.longlive.yatilist.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 做题后提示回答错误的对话框，点对话框外即关闭。
 */
public class CuoWuDialog extends Dialog {
	public CuoWuDialog(Context context) {
		super(context);
		TextView tv = new TextView(context);
		tv.setText("回答错误");
		tv.setTextSize(20);
		tv.setTextColor(Color.WHITE);
		tv.setBackgroundColor(Color.parseColor("#D9534F"));
		tv.setGravity(Gravity.CENTER);
		// Padding is in raw pixels, so the banner looks smaller on dense screens; the text size of
		// 20 is in sp.
		tv.setPadding(60, 40, 60, 40);
		setContentView(tv);
		setCanceledOnTouchOutside(true);
	}
}
