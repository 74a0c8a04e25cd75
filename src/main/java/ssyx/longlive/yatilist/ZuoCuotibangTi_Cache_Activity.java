/*
 * Feeds the shared pager from the wrong-answer ranking cache: one tid per page, the rank as the
 * first subtitle and the error rate as the third.
 */
package ssyx.longlive.yatilist;

import ssyx.longlive.yatilist.entity.CuoTIBangCache;

/**
 * 错题榜的做题翻页：按 CuoTIBangCache 的顺序一页一道题，从 st_info.select_ada_index 那道开始。
 */
public class ZuoCuotibangTi_Cache_Activity extends ZuoCache_Pager_Activity {

	@Override
	protected int topicCount() {
		return CuoTIBangCache.getCacheDatas().size();
	}

	@Override
	protected String topicTid(int position) {
		return CuoTIBangCache.getCacheDatas().get(position).getTid();
	}

	@Override
	public String subTitle1ByIndex(int index) {
		// Ranking 3 gives 第3名.
		return "第" + CuoTIBangCache.getCacheDatas().get(index).getRanking() + "名";
	}

	@Override
	public String subTitle3ByIndex(int index) {
		return "错误率：" + CuoTIBangCache.getCacheDatas().get(index).getWrong_rate();
	}
}
