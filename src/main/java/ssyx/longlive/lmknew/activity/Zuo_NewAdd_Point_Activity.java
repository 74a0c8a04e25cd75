package ssyx.longlive.lmknew.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.SubTitleBuilder;
import ssyx.longlive.yatilist.core.BaseActivity;
import ssyx.longlive.yatilist.fragment.ZuoTi_Cache_Fragment;

/**
 * 新加重点的做题翻页：按 NewAdd_Point_Activity.list_NewAdd 一页一道题，从 bundle 的 position 那道开始，
 * 标题是 bundle 的 witchTitle。
 */
public class Zuo_NewAdd_Point_Activity extends BaseActivity implements View.OnClickListener, SubTitleBuilder {
	ViewPager mPager;
	private String total;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_pager);
		Bundle bundle = getIntent().getBundleExtra("bundle");
		total = bundle.getString("total");
		((TextView) findViewById(R.id.title_name_textview)).setText(bundle.getString("witchTitle"));
		mPager = (ViewPager) findViewById(R.id.pager);
		mPager.setAdapter(new FragmentStatePagerAdapter(getFragmentManager()) {
			@Override
			public int getCount() {
				return NewAdd_Point_Activity.list_NewAdd.size();
			}

			@Override
			public Fragment getItem(int position) {
				return ZuoTi_Cache_Fragment.newInstance(position, NewAdd_Point_Activity.list_NewAdd.get(position).getTid(), true);
			}
		});
		mPager.setCurrentItem(bundle.getInt("position"));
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
		return (index + 1) + "/" + total;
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
