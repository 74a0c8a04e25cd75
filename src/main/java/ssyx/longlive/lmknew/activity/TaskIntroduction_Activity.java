/*
 * Shows the task details from the "bundle" launch extra, including the captions of both buttons.
 * The start button forwards the task fields to ZuoTask_Activity and then finishes this screen. The
 * share button passes the title and content from the task_share map to PublicFinals.UMengShare.
 */
package ssyx.longlive.lmknew.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.HashMap;

import ssyx.longlive.lmkutil.Base_Activity;
import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.util.PublicFinals;

/**
 * 任务简介：我的每日任务里未开始的任务（TaskActivity 给的 bundle：title、juan_id、task_id、time、button0、button1、
 * task_name、task_tip、task_or_plan、intro、module_id、task_share）。button0 开始做题（同“继续做题”打开 ZuoTask_Activity）
 * 并关闭本页，button1 分享任务。
 */
public class TaskIntroduction_Activity extends Base_Activity implements View.OnClickListener {
	/**
	 * The launch bundle, which every text view and both button actions read. onCreate requires it
	 * to be present.
	 */
	private Bundle bundle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_introduction);
		bundle = getIntent().getBundleExtra("bundle");
		((TextView) findViewById(R.id.tv_task_introduction_title)).setText(bundle.getString("title"));
		((TextView) findViewById(R.id.tv_task_introduction_name)).setText(bundle.getString("task_name"));
		((TextView) findViewById(R.id.tv_task_introduction_time)).setText(bundle.getString("time"));
		((TextView) findViewById(R.id.tv_task_introduction_intro)).setText(bundle.getString("intro"));
		((TextView) findViewById(R.id.tv_task_introduction_tip)).setText(bundle.getString("task_tip"));
		Button btn_Begin = (Button) findViewById(R.id.btn_task_introduction_begin);
		btn_Begin.setText(bundle.getString("button0"));
		btn_Begin.setOnClickListener(this);
		Button btn_Share = (Button) findViewById(R.id.btn_task_introduction_share);
		btn_Share.setText(bundle.getString("button1"));
		btn_Share.setOnClickListener(this);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_task_introduction_begin:// 开始挑战：TaskActivity 的 task_status "1" 给的参数
				Intent intent = new Intent(this, ZuoTask_Activity.class);
				intent.putExtra("title", bundle.getString("title"));
				intent.putExtra("time", bundle.getString("time"));
				intent.putExtra("juan_id", bundle.getString("juan_id"));
				intent.putExtra("task_id", bundle.getString("task_id"));
				intent.putExtra("task_name", bundle.getString("task_name"));
				// task_or_plan is read as an int while the other fields are strings; a missing key
				// gives 0.
				intent.putExtra("task_or_plan", bundle.getInt("task_or_plan"));
				intent.putExtra("module_id", bundle.getString("module_id"));
				startActivity(intent);
				// Finishing after starting the quiz means pressing back from the quiz does not
				// return here.
				finish();
				break;
			case R.id.btn_task_introduction_share:// 分享任务
				// task_share must hold a HashMap with "title" and "content" keys. The cast is
				// unchecked, which is why onClick carries the suppression.
				HashMap<String, String> share = (HashMap<String, String>) bundle.getSerializable("task_share");
				PublicFinals.UMengShare(this, share.get("title"), share.get("content"));
				break;
		}
	}
}
