/*
 * Shows the title and tip of a Study_Plan_Status_Modle in the dialog_studyplan layout; its button
 * cancels the dialog.
 */
package ssyx.longlive.yatilist.views;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.models.Study_Plan_Status_Modle;

/**
 * 学习计划提示框：shows the title and tip of the study plan status. MainActivity makes it not
 * cancelable, so the button closes it.
 */
public class Dialog_StudyPlan extends Dialog implements View.OnClickListener {

	private Study_Plan_Status_Modle study_Plan;

	public Dialog_StudyPlan(Activity context, Study_Plan_Status_Modle study_Plan) {
		super(context, R.style.MyDialog);
		this.study_Plan = study_Plan;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_studyplan);
		TextView tv_Title = (TextView) findViewById(R.id.tv_studyplan_title);
		TextView tv_Tip = (TextView) findViewById(R.id.tv_studyplan_tip);
		// A null plan leaves both texts as the layout defines them.
		if (study_Plan != null) {
			// A null title keeps the layout's title, but the tip is set unconditionally, so a null
			// tip shows empty text.
			if (study_Plan.getTitle() != null) {
				tv_Title.setText(study_Plan.getTitle());
			}
			tv_Tip.setText(study_Plan.getTip());
		}
		Button btn_Ok = (Button) findViewById(R.id.btn_studyplan_ok);
		btn_Ok.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// cancel notifies any OnCancelListener and then dismisses.
		cancel();
	}
}
