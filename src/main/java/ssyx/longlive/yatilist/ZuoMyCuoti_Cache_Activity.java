/*
 * Feeds the shared pager from the user's own wrong-topic cache. The first subtitle is the item's
 * marktime shown as stored, and the third is its error rate.
 */
package ssyx.longlive.yatilist;

import ssyx.longlive.yatilist.entity.MyCuoTICache;

/**
 * 我错的题的做题翻页：按 MyCuoTICache 的顺序一页一道题，从 st_info.select_ada_index 那道开始。
 */
public class ZuoMyCuoti_Cache_Activity extends ZuoCache_Pager_Activity {

	@Override
	protected int topicCount() {
		return MyCuoTICache.getCacheDatas().size();
	}

	@Override
	protected String topicTid(int position) {
		return MyCuoTICache.getCacheDatas().get(position).getTid();
	}

	@Override
	public String subTitle1ByIndex(int index) {
		return MyCuoTICache.getCacheDatas().get(index).getMarktime();
	}

	@Override
	public String subTitle3ByIndex(int index) {
		return "错误率：" + MyCuoTICache.getCacheDatas().get(index).getWrong_rate();
	}
}
