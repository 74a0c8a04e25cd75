/*
 * Shows an accepted-correction tip and the experience gained, both fixed at construction, in the
 * dialog_correction layout; tapping outside or the button closes it.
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
 * 纠错被采纳的提示框：the tip from the server and the experience points it earned.
 */
public class Dialog_Correction extends Dialog implements View.OnClickListener {

	private String tip;
	private String experience;

	public Dialog_Correction(Context context, String tip, String experience) {
		super(context, R.style.MyDialog);
		this.tip = tip;
		this.experience = experience;
		this.setCanceledOnTouchOutside(true);
	}

	/**
	 * Views are looked up after setContentView, so these ids must exist in dialog_correction.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_correction);
		TextView tv_Tip = (TextView) findViewById(R.id.tv_correction_tip);
		TextView tv_Experience = (TextView) findViewById(R.id.tv_correction_experience);
		tv_Tip.setText(tip);
		// The experience text is shown as given: "5" becomes "经验值 +5".
		tv_Experience.setText("经验值 +" + experience);
		Button btn_Ok = (Button) findViewById(R.id.btn_correction_ok);
		btn_Ok.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// cancel notifies any OnCancelListener and then dismisses.
		cancel();
	}
}
