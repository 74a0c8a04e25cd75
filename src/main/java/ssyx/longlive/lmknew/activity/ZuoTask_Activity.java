/*
 * Runs one task paper. onCreate reads the launch extras, loads the paper's question ids from the
 * local app_topic table into tids, and pages through them with one ZuoTi_Cache_Fragment per id.
 * Time used is the seconds carried in plus the real time elapsed since start_time. Submit starts
 * UploadTask, which uploads the exercise log on a background thread and opens Dialog_JiaoJuan only
 * if the upload succeeds. With the report extra set, the submit button is hidden and the time
 * label shows an analysis caption instead.
 */
package ssyx.longlive.lmknew.activity;

import android.app.Fragment;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import ssyx.longlive.lmkutil.Base_Activity;
import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.dao.Tab_app_topic_dao;
import ssyx.longlive.yatilist.entity.Tab_app_topic;
import ssyx.longlive.yatilist.fragment.ZuoTi_Cache_Fragment;
import ssyx.longlive.yatilist.service.ExerciseRecordService;
import ssyx.longlive.yatilist.views.Dialog_JiaoJuan;

/**
 * 做任务卷：按 juan_id 从本地题库取这套卷的题，一页一道（ZuoTi_Cache_Fragment 作答、判分、记录），
 * 显示任务名和用时；“交卷”先把作答记录传给服务器，再经 Dialog_JiaoJuan 提交（模块 17 提交到
 * task/createReport，服务器按传上去的作答记对题数，再按 task_or_plan 打开任务报告或学习报告）。
 * report 为 true 时只看解析，不能交卷。
 */
public class ZuoTask_Activity extends Base_Activity implements View.OnClickListener {
	/**
	 * Launch extras, passed unchanged to Dialog_JiaoJuan on submit; any of them may be null if the
	 * caller omits it.
	 */
	protected String juan_id, task_id, task_name, module_id;
	/**
	 * Defaults to 1 when the extra is absent.
	 */
	protected int task_or_plan;
	/** 之前已用的秒数 */
	private long time_do_continue;
	/**
	 * Real-time milliseconds at onCreate, the base that getDoTime measures from.
	 */
	private long start_time;
	/** 这套卷的题（tid），按题号 */
	private final List<String> tids = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zuo_task);
		Intent intent = getIntent();
		juan_id = intent.getStringExtra("juan_id");
		task_id = intent.getStringExtra("task_id");
		task_name = intent.getStringExtra("task_name");
		module_id = intent.getStringExtra("module_id");
		task_or_plan = intent.getIntExtra("task_or_plan", 1);
		try {
			// A missing extra reaches parseLong as null, which also throws NumberFormatException,
			// so an absent value and a non-numeric value both start from 0.
			time_do_continue = Long.parseLong(intent.getStringExtra("time_do_continue"));
		} catch (NumberFormatException e) {
			time_do_continue = 0;
		}
		// elapsedRealtime is unaffected by changes to the wall clock, so the measured duration
		// cannot jump backwards.
		start_time = SystemClock.elapsedRealtime();

		((TextView) findViewById(R.id.title_normal_white_center)).setText(task_name);
		RelativeLayout rl_Title_Back = (RelativeLayout) findViewById(R.id.title_rl_left_back_white);
		rl_Title_Back.setOnClickListener(this);
		TextView tv_Time = (TextView) findViewById(R.id.tv_zuo_task_time);
		// Shows only the carried-in seconds; this label is not updated while the user works.
		tv_Time.setText("已用时：" + time_do_continue + "秒");
		TextView tv_Submit = (TextView) findViewById(R.id.tv_zuo_task_submit);
		tv_Submit.setOnClickListener(this);
		// Must run before setAdapter, because setAdapter asks getCount for tids.size().
		loadPaper();
		ViewPager vp_Paper = (ViewPager) findViewById(R.id.vp_zuo_task);
		vp_Paper.setAdapter(new FragmentStatePagerAdapter(getFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				// Position and tid come from the list built in loadPaper. The false flag is passed
				// through to the fragment.
				return ZuoTi_Cache_Fragment.newInstance(position, tids.get(position), false);
			}

			@Override
			public int getCount() {
				return tids.size();
			}
		});
		if (intent.getBooleanExtra("report", false)) {
			// 看解析时不再交卷
			tv_Submit.setVisibility(View.GONE);
			tv_Time.setText("答题解析");
		}
	}

	/** 本地题库里这套卷的题 */
	private void loadPaper() {
		Tab_app_topic_dao dao = new Tab_app_topic_dao();
		dao.openDefaultDatabase();
		// number+0 makes SQLite compare the number column as a number, so 10 sorts after 9 rather
		// than after 1. Rows with is_delete set are skipped.
		List<Tab_app_topic> list = dao.rawQuery("select * from app_topic where juan_id=? and is_delete=0 order by number+0",
				new String[] { juan_id == null ? "" : juan_id });
		dao.Release();
		// A null query result leaves tids empty, which gives a pager with zero pages.
		for (int i = 0; list != null && i < list.size(); i++) {
			tids.add(list.get(i).getTid());
		}
	}

	/** 先上传作答记录（服务器据此记对题数），再弹出交卷对话框 */
	private class UploadTask extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				// Runs off the main thread; any exception from the upload counts as failure.
				new ExerciseRecordService(getApplicationContext()).submitLog();
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Skips showing anything if the screen is already closing when the upload finishes.
			if (!isFinishing()) {
				if (result) {
					newJiaoJuan().show();
				} else {
					Toast.makeText(ZuoTask_Activity.this, "作答记录上传失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/** 至今用的秒数（含之前做过的） */
	protected String getDoTime() {
		// Example: 120 seconds carried in and 45,600 ms elapsed give 120 + 45 = 165. The integer
		// division drops the partial second.
		return String.valueOf(time_do_continue + (SystemClock.elapsedRealtime() - start_time) / 1000);
	}

	/** 交卷对话框 */
	protected Dialog_JiaoJuan newJiaoJuan() {
		// The time is read when the dialog is built, that is, right after a successful upload.
		return new Dialog_JiaoJuan(this, 0, juan_id, task_id, task_name, getDoTime(), "确定交卷吗？", module_id, task_or_plan);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_rl_left_back_white:
				finish();
				break;
			case R.id.tv_zuo_task_submit:
				// Each tap starts a new upload, and a dialog follows each one that succeeds.
				new UploadTask().execute();
				break;
		}
	}
}
