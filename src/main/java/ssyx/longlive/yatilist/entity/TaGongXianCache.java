/*
 * Holds one static list of user-contributed topics shared across the process; getTopics hands out
 * the live list, putToCache appends one topic and getTopicTotal reports the current size.
 */
package ssyx.longlive.yatilist.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 他人贡献的用户题，供做题页翻页。
 */
public class TaGongXianCache {
	private static final List<Tab_app_usertopic> topics = new ArrayList<Tab_app_usertopic>();

	public static List<Tab_app_usertopic> getTopics() {
		return topics;
	}

	public static void setTopics(List<Tab_app_usertopic> list) {
		// Clears and refills in place instead of swapping lists, so a reference taken earlier from
		// getTopics sees the new contents; passing getTopics() itself would empty the list before
		// anything is copied.
		topics.clear();
		topics.addAll(list);
	}

	public static void putToCache(Tab_app_usertopic topic) {
		topics.add(topic);
	}

	public static int getTopicTotal() {
		return topics.size();
	}

	public static void clear() {
		topics.clear();
	}
}
