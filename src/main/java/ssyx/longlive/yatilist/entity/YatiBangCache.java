/*
 * One static list is shared for the process; getCacheDatas returns the live list, so callers fill
 * and read it directly, and clear empties it in place.
 */
package ssyx.longlive.yatilist.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 押题榜的题目，按列表顺序，供做题页翻页。
 */
public class YatiBangCache {
	private static final List<YatiBanTopicModel> datas = new ArrayList<YatiBanTopicModel>();

	public static List<YatiBanTopicModel> getCacheDatas() {
		return datas;
	}

	public static void clear() {
		datas.clear();
	}
}
