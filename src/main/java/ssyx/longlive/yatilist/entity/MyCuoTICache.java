/*
 * One static list is shared by every caller in the process; getCacheDatas returns that live list
 * itself, not a copy, so adding or removing through it changes the cache, and clear empties it in
 * place.
 */
package ssyx.longlive.yatilist.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的错题，按列表顺序，供做题页翻页。
 */
public class MyCuoTICache {
	private static final List<MyCuoTiTopicModel> datas = new ArrayList<MyCuoTiTopicModel>();

	public static List<MyCuoTiTopicModel> getCacheDatas() {
		return datas;
	}

	public static void clear() {
		datas.clear();
	}
}
