/*
 * Shows a reminder whose text is the given title, drawn in a font loaded from assets. The check
 * button broadcasts the GO_LECTURE_VIP action with no extras, closes the dialog and finishes the
 * host activity. The cancel button, the background layout and outside touches only close the
 * dialog.
 */
package ssyx.longlive.yatilist.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.util.PublicFinals;

public class Dialog_MyClass extends Dialog implements
		android.view.View.OnClickListener {

	/**
	 * Supplies the assets for the font and is finished after the broadcast.
	 */
	Activity mContext;
	private String title;
	private LinearLayout ll_Dialog_Bg;
	
	public Dialog_MyClass(Activity context, String title) {
		super(context, R.style.MyDialog);
		this.mContext = context;
		this.title = title;
		this.setCanceledOnTouchOutside(true);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_god);

		Typeface tf = Typeface.createFromAsset(mContext.getAssets(),"cartoon.TTF"); 
		TextView tv_Remind = (TextView)findViewById(R.id.tv_god_remind);
		tv_Remind.setText(title);
		tv_Remind.setTypeface(tf);
		Button btn_check = (Button)findViewById(R.id.btn_god_check);
		Button btn_cancel = (Button)findViewById(R.id.btn_god_cancel);
		ll_Dialog_Bg = (LinearLayout)findViewById(R.id.ll_dialog_bg);
		ll_Dialog_Bg.setOnClickListener(this);
		btn_check.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_dialog_bg:
			cancel();
			break;
		case R.id.btn_god_check:
			Intent intent = new Intent();
			intent.setAction(PublicFinals.GO_LECTURE_VIP);
			// The broadcast is sent before the host activity finishes, so it goes out even though
			// the screen that showed the dialog then closes.
			mContext.sendBroadcast(intent); 
			cancel();
			mContext.finish();
			break;
		case R.id.btn_god_cancel:
			cancel();
			break;
		default:
			cancel();
			break;
		}
	}  
}
