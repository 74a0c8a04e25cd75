/*
 * Builds a row of equal-width text tabs inside the given LinearLayout, and below it a ViewPager,
 * with page i paired to tag i. Tapping a tab switches the pager to that page. Every page change
 * recolours the tabs so that only the selected one has the highlight colour. The pager gets weight
 * 1 and zero height, which fills the remaining height when the parent is vertical.
 */
package ssyx.longlive.yatilist.views;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 放进一个 LinearLayout 的标签页：上面一排标签（点击切换），下面可左右滑动的 ViewPager。
 */
public class TabSwipPager {
	private final Context context;
	private final FragmentManager fm;
	private final LinearLayout parent;
	/**
	 * Kept in the order of tags, so select can use a list index as the page position.
	 */
	private final ArrayList<TextView> tabs = new ArrayList<TextView>();
	private ViewPager pager;

	public TabSwipPager(Context context, FragmentManager fm, LinearLayout parent) {
		this.context = context;
		this.fm = fm;
		this.parent = parent;
	}

	/** fragments 与 tags 按下标一一对应；个数不一致或为空时返回 false */
	public boolean setFragmentList(final ArrayList<Fragment> fragments, String[] tags) {
		if (fragments == null || tags == null || fragments.isEmpty() || fragments.size() != tags.length) {
			// Nothing has been added to the parent at this point, so the parent is left unchanged.
			return false;
		}
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		for (int i = 0; i < tags.length; i++) {
			final int index = i;
			TextView tab = new TextView(context);
			tab.setText(tags[i]);
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(0, 24, 0, 24);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(index);
				}
			});
			// Zero width with weight 1 gives every tab an equal share of the row; with three tabs,
			// each gets a third.
			row.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			tabs.add(tab);
		}
		parent.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		pager = new ViewPager(context);
		// FragmentPagerAdapter adds its fragments to the container with this id, so the pager
		// needs a unique, non-default id.
		pager.setId(View.generateViewId());
		pager.setAdapter(new FragmentPagerAdapter(fm) {
			@Override
			public Fragment getItem(int position) {
				// Returns the instance from the list itself, for the given FragmentManager to add.
				return fragments.get(position);
			}

			@Override
			public int getCount() {
				return fragments.size();
			}
		});
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				select(position);
			}
		});
		parent.addView(pager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		// onPageSelected does not fire for the initial page, so the first tab is highlighted here.
		select(0);
		return true;
	}

	private void select(int position) {
		for (int i = 0; i < tabs.size(); i++) {
			// The tab at position gets the highlight colour, and every other tab gets the plain
			// one.
			tabs.get(i).setTextColor(i == position ? Color.parseColor("#E0453A") : Color.parseColor("#222222"));
		}
	}
}
