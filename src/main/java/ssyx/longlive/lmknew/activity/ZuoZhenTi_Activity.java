/*
 * Shows one past exam paper page by page and reports progress when the user leaves. onCreate
 * reloads the paper's questions from app_topic into the static listZhenTi only if the list is
 * empty, the paper differs from cache_Juan_id, or updateTime is 10; otherwise it reuses the
 * earlier list. The pager starts at continue_number, clamped to the last page. Leaving by the
 * title back button or the system back calls submitRecord, which counts the user's local answer
 * records for this paper, sends the resume position, time and counts to the submit URL, and then
 * uploads the exercise log in the background.
 */
package ssyx.longlive.lmknew.activity;

import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.SubTitleBuilder;
import ssyx.longlive.yatilist.core.BaseActivity;
import ssyx.longlive.yatilist.dao.Tab_app_juan_dao;
import ssyx.longlive.yatilist.dao.Tab_app_topic_dao;
import ssyx.longlive.yatilist.dao.Tab_app_user_record_dao;
import ssyx.longlive.yatilist.entity.Tab_app_juan;
import ssyx.longlive.yatilist.entity.Tab_app_topic;
import ssyx.longlive.yatilist.entity.Tab_app_user_record;
import ssyx.longlive.yatilist.fragment.ZuoTi_Cache_Fragment;
import ssyx.longlive.yatilist.service.ExerciseRecordService;
import ssyx.longlive.yatilist.util.PublicFinals;
import ssyx.longlive.yatilist.util.SharePreferenceUtil;

/**
 * 做一张真题卷（juan_id）：本地题库里这张卷的题按题号一页一道（做题页 ZuoTi_Cache_Fragment，作答记录由它写入），
 * 从 continue_number 那道开始。试卷的题缓存在静态的 listZhenTi 里，换卷或 updateTime 为 10（卷有更新）时重新读取。
 * 离开时把做到第几题、用时和做对数上传（report/submit_zhenti），试卷列表按它显示继续 / 重做；作答记录另行上传（update/submitAnswer）。
 */
public class ZuoZhenTi_Activity extends BaseActivity implements View.OnClickListener, SubTitleBuilder {

	/** 真题卷的题（按题号），设置页“清除缓存”时清空 */
	public static List<Tab_app_topic> listZhenTi = new ArrayList<>();
	/**
	 * The paper id that listZhenTi was last loaded for; onCreate compares it to decide whether the
	 * cached list can be reused.
	 */
	private static String cache_Juan_id;

	private SharePreferenceUtil spUtil;
	private ViewPager mPager;
	private String juan_id;
	/**
	 * time_do is the seconds carried in from the launch extra; start_time is wall-clock
	 * milliseconds taken at the end of onCreate.
	 */
	private long time_do, start_time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_pager);
		spUtil = new SharePreferenceUtil(this, "user_info");
		juan_id = getIntent().getStringExtra("juan_id");
		time_do = parse(getIntent().getStringExtra("time_do"));
		// The shared frequency is overwritten only when the extra is present; otherwise the last
		// value set stays.
		if (getIntent().getStringExtra("frequency") != null) {
			ZhenTi_Juan_Activity.frequency = (int) parse(getIntent().getStringExtra("frequency"));
		}
		// juan_id must be non-null here, or equals throws. Example: opening paper A twice reuses
		// the list, while opening paper B reloads it and records B in cache_Juan_id.
		if (listZhenTi.isEmpty() || !juan_id.equals(cache_Juan_id) || getIntent().getIntExtra("updateTime", 0) == 10) {
			Tab_app_topic_dao dao = new Tab_app_topic_dao();
			dao.openDefaultDatabase();
			// Uses the same numeric ordering as the task paper, so question 10 follows question 9.
			listZhenTi = dao.rawQuery("select * from app_topic where juan_id=? and is_delete=0 order by number+0",
					new String[] { juan_id });
			dao.Release();
			// Keeps listZhenTi non-null, so the later isEmpty and size calls are always valid.
			if (listZhenTi == null) {
				listZhenTi = new ArrayList<>();
			}
			cache_Juan_id = juan_id;
		}
		Tab_app_juan_dao juan_dao = new Tab_app_juan_dao();
		juan_dao.openDefaultDatabase();
		List<Tab_app_juan> juan = juan_dao.rawQuery("select * from app_juan where juan_id=?", new String[] { juan_id });
		juan_dao.Release();
		((TextView) findViewById(R.id.title_name_textview)).setText(juan == null || juan.isEmpty() ? "" : juan.get(0).getJuan_name());
		mPager = (ViewPager) findViewById(R.id.pager);
		mPager.setAdapter(new FragmentStatePagerAdapter(getFragmentManager()) {
			@Override
			public int getCount() {
				return listZhenTi.size();
			}

			@Override
			public Fragment getItem(int position) {
				return ZuoTi_Cache_Fragment.newInstance(position, listZhenTi.get(position).getTid(), true);
			}
		});
		// Example: continue_number 30 on a 25-question paper gives min(30, 24) = 24. An empty
		// paper gives min(n, 0), which is 0 for any non-negative n. A missing extra parses to 0.
		mPager.setCurrentItem((int) Math.min(parse(getIntent().getStringExtra("continue_number")), Math.max(0, listZhenTi.size() - 1)));
		findViewById(R.id.title_back_btn).setOnClickListener(this);
		findViewById(R.id.goto_first).setOnClickListener(this);
		findViewById(R.id.goto_last).setOnClickListener(this);
		// Taken after the database reads above, so loading time is not counted as time spent.
		start_time = System.currentTimeMillis();
	}

	@Override
	public void onClick(View v) {
		// goto_first steps back one page and goto_last steps forward one page, each clamped at the
		// ends; neither jumps to the first or last page.
		int ci = mPager.getCurrentItem();
		switch (v.getId()) {
		case R.id.title_back_btn:
			// Submits before finish, while the pager still reports the current page.
			submitRecord();
			finish();
			break;
		case R.id.goto_first:
			mPager.setCurrentItem(Math.max(0, ci - 1));
			break;
		case R.id.goto_last:
			mPager.setCurrentItem(Math.min(mPager.getAdapter().getCount() - 1, ci + 1));
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Submits first, so the system back key records progress just as the title back does.
		submitRecord();
		super.onBackPressed();
	}

	/** 上传这张卷的做题记录：下次从哪道题继续（当前这道做过了就从下一道）、用时、做题数和做对数 */
	private void submitRecord() {
		Tab_app_user_record_dao dao = new Tab_app_user_record_dao();
		dao.openDefaultDatabase();
		// Finds every record of this user whose tid belongs to any question of this paper. The
		// subquery does not filter on is_delete.
		List<Tab_app_user_record> records = dao.rawQuery("select * from app_user_record where uid=? and tid in"
				+ " (select tid from app_topic where juan_id=?)", new String[] { spUtil.getData("user_uid"), juan_id });
		dao.Release();
		if (records == null) {
			records = new ArrayList<>();
		}
		int r_count = 0;
		boolean current_done = false;
		// Guards against indexing an empty list when the paper has no questions.
		String current_tid = listZhenTi.isEmpty() ? "" : listZhenTi.get(mPager.getCurrentItem()).getTid();
		for (Tab_app_user_record record : records) {
			if ("1".equals(record.getIs_true())) {
				r_count++;
			}
			// Becomes true if any record has the tid of the page currently shown.
			current_done |= current_tid.equals(record.getTid());
		}
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.URL_SUBMIT_EXERCISE_RECORD_ZHENTI);
		url.append("?token=" + spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		url.append("&juan_id=" + juan_id);
		// Example: on page index 4 with a record for that question, number is 5, so the paper
		// resumes at the next question. With no record for it, number stays 4.
		url.append("&number=" + (mPager.getCurrentItem() + (current_done ? 1 : 0)));
		// The seconds carried in plus the whole seconds elapsed since start_time.
		url.append("&time_do=" + (time_do + (System.currentTimeMillis() - start_time) / 1000));
		// Counts record rows found, not distinct questions.
		url.append("&do_count=" + records.size());
		url.append("&r_count=" + r_count);
		url.append("&frequency=" + ZhenTi_Juan_Activity.frequency);
		// The response and any failure are both ignored; nothing waits on or retries this request.
		new HttpUtils().send(HttpRequest.HttpMethod.GET, url.toString(), new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
		// 作答记录在后台上传（同 ZuoTask_Activity），练习记录和做题总数按它统计
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				try {
					// Exceptions are only logged; nothing retries the upload.
					new ExerciseRecordService(getApplicationContext()).submitLog();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}
		}.execute();
	}

	private static long parse(String s) {
		try {
			// Null and non-numeric input both give 0. Spaces are trimmed first, so " 12 " gives
			// 12.
			return s == null ? 0 : Long.parseLong(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	@Override
	public String subTitle1ByIndex(int index) {
		// Example: index 0 on a 25-question paper shows 1/25.
		return (index + 1) + "/" + listZhenTi.size();
	}

	@Override
	public String subTitle2ByIndex(int index) {
		return null;
	}

	@Override
	public String subTitle3ByIndex(int index) {
		return null;
	}

	@Override
	public boolean enableChangeSubTitle() {
		return true;
	}
}
