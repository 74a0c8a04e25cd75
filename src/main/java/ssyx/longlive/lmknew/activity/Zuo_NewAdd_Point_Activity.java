/*
 * Feeds ZuoCache_Pager_Activity from the static NewAdd_Point_Activity.list_NewAdd, which supplies
 * the page count and each page's tid. The title, the start index and the total shown in the
 * subtitle come from the "bundle" extra instead. The total is the bundle's string, not the list
 * size.
 */
package ssyx.longlive.lmknew.activity;

import ssyx.longlive.yatilist.ZuoCache_Pager_Activity;

/**
 * 新加重点的做题翻页：按 NewAdd_Point_Activity.list_NewAdd 一页一道题，从 bundle 的 position 那道开始，
 * 标题是 bundle 的 witchTitle。
 */
public class Zuo_NewAdd_Point_Activity extends ZuoCache_Pager_Activity {

	@Override
	protected int topicCount() {
		return NewAdd_Point_Activity.list_NewAdd.size();
	}

	@Override
	protected String topicTid(int position) {
		return NewAdd_Point_Activity.list_NewAdd.get(position).getTid();
	}

	@Override
	protected String pagerTitle() {
		return getIntent().getBundleExtra("bundle").getString("witchTitle");
	}

	@Override
	protected int startIndex() {
		return getIntent().getBundleExtra("bundle").getInt("position");
	}

	@Override
	public String subTitle1ByIndex(int index) {
		// Example: index 2 with a total of "40" shows 3/40.
		return (index + 1) + "/" + getIntent().getBundleExtra("bundle").getString("total");
	}

	@Override
	public String subTitle3ByIndex(int index) {
		return null;
	}
}
