/*
 * Shows the user's contributed questions in a swipeable pager with two fragments, tagged 已通过 and
 * 未通过. onCreate installs a process-wide crash handler. A background task then clears the stored
 * questions and downloads them again, and only after that are the views and fragmentsList built.
 * The contribution button opens MyGongXianActivity for result. On return, the same
 * clear-and-download runs, and each fragment's reload method is called by reflection.
 */
package ssyx.longlive.yatilist;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.apache.commons.beanutils.MethodUtils;

import ssyx.longlive.yatilist.fragment.TabMySet_1_Fragment;
import ssyx.longlive.yatilist.fragment.TabMySet_2_Fragment;
import ssyx.longlive.yatilist.service.DownCategoryJob;
import ssyx.longlive.yatilist.util.Utils;
import ssyx.longlive.yatilist.views.TabSwipPager;

/**
 * 我的设置 扩充类型
 */
public class TabMySetActivity extends FragmentActivity implements
		View.OnClickListener {
	public static int REQ_CODE_EDIT_TOPIC = 1001;
	private ArrayList<Fragment> fragmentsList;
	private TabSwipPager tabSwipPager;
	private LinearLayout llTabSwipPager;
	private LinearLayout btn_gong_xian;
	private String[] tags;

	/**
	 * Installed as the default for every thread in the process, so uncaught exceptions anywhere
	 * are printed and then the process ends.
	 */
	Thread.UncaughtExceptionHandler hitchAlert = new Thread.UncaughtExceptionHandler() {
		public void uncaughtException(Thread thread, Throwable ex) {
			ex.printStackTrace();
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(10);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This handler is installed before the layout is set, so any uncaught exception after this
		// point prints its trace and ends the process.
		Thread.setDefaultUncaughtExceptionHandler(hitchAlert);
		setContentView(R.layout.activity_my_set);
		init();
	}

	private void init() {
		AsyncTask<Void, Void, Boolean> synctask = new AsyncTask<Void, Void, Boolean>() {
			Dialog pd = null;

			protected void onPreExecute() {
				pd = Utils.createLoadingDialog(
						TabMySetActivity.this, "加载中...");
				pd.show();
			};

			@Override
			protected Boolean doInBackground(Void... params) {
				boolean isok = false;
				// Exceptions from clearing or downloading are printed and swallowed. onPostExecute
				// therefore builds the views whether or not the download succeeded.
				try {
					DownCategoryJob dj = new DownCategoryJob(
							getApplicationContext());
					dj.clearAllMyTopic();
					dj.myQuestion_doPost(1);// 网络获取
				} catch (Exception e) {
					e.printStackTrace();
				}
				return isok;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				try {
					pd.dismiss();
				} catch (Exception e) {
				}
				initView();
			}
		};
		synctask.execute();
	}

	/**
	 * Does the same clear-and-download as init, but finishes by reloading the existing fragments
	 * instead of building the views.
	 */
	public void refreshList() {
		AsyncTask<Void, Void, Boolean> synctask = new AsyncTask<Void, Void, Boolean>() {
			Dialog pd = null;

			protected void onPreExecute() {
				pd = Utils.createLoadingDialog(
						TabMySetActivity.this, "加载中...");
				pd.show();
			};

			@Override
			protected Boolean doInBackground(Void... params) {
				boolean isok = false;
				try {
					DownCategoryJob dj = new DownCategoryJob(
							getApplicationContext());
					dj.clearAllMyTopic();
					dj.myQuestion_doPost(1);// 网络获取
				} catch (Exception e) {
					e.printStackTrace();
				}
				return isok;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				try {
					pd.dismiss();
					reloadData();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		synctask.execute();
	}

	@Override
	protected void onActivityResult(int reqcode, int respcode, Intent returncode) {
		// The result code and data are ignored, so any return from request 1001 triggers a
		// refresh.
		if (REQ_CODE_EDIT_TOPIC == reqcode) {
			refreshList();
		}
	}

	/**
	 * 重新加载
	 */
	@SuppressLint("NewApi")
	public void reloadData() {
		// The try wraps the whole loop, so an exception from one fragment's reload skips the
		// fragments after it.
		try {
			for (Fragment fragment : fragmentsList) {
				MethodUtils.invokeMethod(fragment, "reload", null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initView() {
		initTabFragment();
		findViewById(R.id.title_back_btn).setOnClickListener(this);
		((TextView) findViewById(R.id.title_name_textview)).setText("我贡献的题");
		llTabSwipPager = (LinearLayout) findViewById(R.id.llTabSwipPager);
		btn_gong_xian = (LinearLayout) findViewById(R.id.btn_gong_xian);
		btn_gong_xian.setOnClickListener(this);
		tabSwipPager = new TabSwipPager(getApplicationContext(),
				getSupportFragmentManager(), llTabSwipPager);

		// `tags` is matched with fragmentsList by position: index 0, 已通过, labels
		// TabMySet_1_Fragment. If the pager rejects the list, the activity closes.
		if (!tabSwipPager.setFragmentList(fragmentsList, tags)) {
			System.out.println("初始化失败");
			finish();
		}
	}

	private void initTabFragment() {
		fragmentsList = new ArrayList<Fragment>();
		fragmentsList.add(new TabMySet_1_Fragment());
		fragmentsList.add(new TabMySet_2_Fragment());
		tags = new String[] { "已通过", "未通过" };
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_btn:
			finish();
			break;
		case R.id.btn_gong_xian:
			Intent intent = new Intent(TabMySetActivity.this,
					MyGongXianActivity.class);
			startActivityForResult(intent, REQ_CODE_EDIT_TOPIC);
			break;
		}
	}
}
