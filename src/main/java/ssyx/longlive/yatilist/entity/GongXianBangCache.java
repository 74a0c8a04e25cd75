/*
 * Keeps the contribution ranking in one static list for the process. putToCache appends, so the
 * order is insertion order, and clear empties the list.
 */
package ssyx.longlive.yatilist.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 贡献榜的题目，按名次，供做题页翻页。
 */
public class GongXianBangCache {
	private static final List<GongXianBangTopicCacheModel> topics = new ArrayList<GongXianBangTopicCacheModel>();

	public static List<GongXianBangTopicCacheModel> getTopics() {
		return topics;
	}

	public static void putToCache(GongXianBangTopicCacheModel topic) {
		topics.add(topic);
	}

	public static void clear() {
		topics.clear();
	}
}
