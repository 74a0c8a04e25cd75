package ssyx.longlive.yatilist;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import ssyx.longlive.yatilist.core.BaseActivity;
import ssyx.longlive.yatilist.entity.YatiBangCache;
import ssyx.longlive.yatilist.entity.SelectTopicModel;
import ssyx.longlive.yatilist.fragment.ZuoTi_Cache_Fragment;

/**
 * 押题榜的做题翻页：按 YatiBangCache 的顺序一页一道题，从 st_info.select_ada_index 那道开始。
 */
public class ZuoYatibangTi_Cache_Activity extends BaseActivity implements View.OnClickListener, SubTitleBuilder {
	ViewPager mPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_pager);
		SelectTopicModel st_info = (SelectTopicModel) getIntent().getBundleExtra("bundle").get("st_info");
		((TextView) findViewById(R.id.title_name_textview)).setText(getIntent().getStringExtra("zuoti_title"));
		mPager = (ViewPager) findViewById(R.id.pager);
		mPager.setAdapter(new FragmentStatePagerAdapter(getFragmentManager()) {
			@Override
			public int getCount() {
				return YatiBangCache.getCacheDatas().size();
			}

			@Override
			public Fragment getItem(int position) {
				return ZuoTi_Cache_Fragment.newInstance(position, YatiBangCache.getCacheDatas().get(position).getTid(), true);
			}
		});
		mPager.setCurrentItem(st_info.select_ada_index);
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
			mPager.setCurrentItem(Math.max(0, ci - 1));
			break;
		case R.id.goto_last:
			mPager.setCurrentItem(Math.min(mPager.getAdapter().getCount() - 1, ci + 1));
			break;
		}
	}

	@Override
	public String subTitle1ByIndex(int index) {
		return "第" + YatiBangCache.getCacheDatas().get(index).getRanking() + "名";
	}

	@Override
	public String subTitle2ByIndex(int index) {
		return null;
	}

	@Override
	public String subTitle3ByIndex(int index) {
		return "被押" + YatiBangCache.getCacheDatas().get(index).getMarktime() + "次";
	}

	@Override
	public boolean enableChangeSubTitle() {
		return true;
	}
}
