/*
 * Base pager for working through cached topics one per page. Subclasses supply the count, each
 * page's tid and the subtitles, and this class builds the pager, title and navigation buttons. The
 * adapter calls topicCount and topicTid as it creates pages, so it reads the subclass's cache
 * whenever a page is built, not only at start-up.
 */
package ssyx.longlive.yatilist;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import ssyx.longlive.yatilist.core.BaseActivity;
import ssyx.longlive.yatilist.entity.SelectTopicModel;
import ssyx.longlive.yatilist.fragment.ZuoTi_Cache_Fragment;

/**
 * 榜单做题翻页的共用部分：按子类缓存的顺序一页一道题（ZuoTi_Cache_Fragment），从 st_info.select_ada_index 那道开始，
 * 标题是 zuoti_title，上一题、下一题、返回。子类给出题数、每页的 tid 和副标题（另有来源的标题和起始题可覆盖）。
 */
public abstract class ZuoCache_Pager_Activity extends BaseActivity implements View.OnClickListener, SubTitleBuilder {
	ViewPager mPager;

	/** 缓存里的题数 */
	protected abstract int topicCount();

	/** 第 position 道题的 tid */
	protected abstract String topicTid(int position);

	/** 标题 */
	protected String pagerTitle() {
		return getIntent().getStringExtra("zuoti_title");
	}

	/** 从第几道题开始 */
	protected int startIndex() {
		// Reads the SelectTopicModel stored as st_info inside the "bundle" extra, so the launching
		// intent must carry both.
		return ((SelectTopicModel) getIntent().getBundleExtra("bundle").get("st_info")).select_ada_index;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_pager);
		((TextView) findViewById(R.id.title_name_textview)).setText(pagerTitle());
		mPager = (ViewPager) findViewById(R.id.pager);
		// FragmentStatePagerAdapter keeps only pages near the current one and rebuilds the others
		// from topicTid(position) when they are shown again.
		mPager.setAdapter(new FragmentStatePagerAdapter(getFragmentManager()) {
			@Override
			public int getCount() {
				return topicCount();
			}

			@Override
			public Fragment getItem(int position) {
				return ZuoTi_Cache_Fragment.newInstance(position, topicTid(position), true);
			}
		});
		mPager.setCurrentItem(startIndex());
		findViewById(R.id.title_back_btn).setOnClickListener(this);
		findViewById(R.id.goto_first).setOnClickListener(this);
		findViewById(R.id.goto_last).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int ci = mPager.getCurrentItem();
		switch (v.getId()) {
		case R.id.title_back_btn:
			finish();
			break;
		case R.id.goto_first:
			// goto_first steps back one page and stops at 0; from page 0 it stays on page 0.
			mPager.setCurrentItem(Math.max(0, ci - 1));
			break;
		case R.id.goto_last:
			// goto_last steps forward one page and stops at the last index; with 5 topics, on page
			// 4 min(4, 5) keeps it at 4.
			mPager.setCurrentItem(Math.min(mPager.getAdapter().getCount() - 1, ci + 1));
			break;
		}
	}

	@Override
	public String subTitle2ByIndex(int index) {
		// The cached lists have no middle subtitle, and subclasses may override this.
		return null;
	}

	@Override
	public boolean enableChangeSubTitle() {
		return true;
	}
}
