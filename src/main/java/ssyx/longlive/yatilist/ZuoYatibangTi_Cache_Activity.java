/*
 * Feeds the shared pager from the prediction ranking cache: one tid per page, the rank as the
 * first subtitle and the prediction count as the third.
 */
package ssyx.longlive.yatilist;

import ssyx.longlive.yatilist.entity.YatiBangCache;

/**
 * 押题榜的做题翻页：按 YatiBangCache 的顺序一页一道题，从 st_info.select_ada_index 那道开始。
 */
public class ZuoYatibangTi_Cache_Activity extends ZuoCache_Pager_Activity {

	@Override
	protected int topicCount() {
		return YatiBangCache.getCacheDatas().size();
	}

	@Override
	protected String topicTid(int position) {
		return YatiBangCache.getCacheDatas().get(position).getTid();
	}

	@Override
	public String subTitle1ByIndex(int index) {
		return "第" + YatiBangCache.getCacheDatas().get(index).getRanking() + "名";
	}

	@Override
	public String subTitle3ByIndex(int index) {
		// A marktime of 7 gives 被押7次.
		return "被押" + YatiBangCache.getCacheDatas().get(index).getMarktime() + "次";
	}
}
