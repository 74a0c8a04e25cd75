/*
 * Keeps the current paper's questions in one static list, in insertion order, and looks them up by
 * index or by tid.
 */
package ssyx.longlive.yatilist.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前真题试卷的题目，按做题顺序。
 */
public class JuanCache {
	private static final List<TopicModel> topics = new ArrayList<TopicModel>();

	public static void clearCache() {
		topics.clear();
	}

	public static void putTopicToCache(TopicModel topic) {
		topics.add(topic);
	}

	public static int getCacheSize() {
		return topics.size();
	}

	/** 第 position 道题的 tid */
	public static String geTidFromPostion(int position) {
		// String.valueOf turns tid into text whatever its type; a position outside the list
		// throws.
		return String.valueOf(topics.get(position).tid);
	}

	/** tid 对应的题；不在缓存里时返回 null */
	public static TopicModel getTopicInCache(String tid) {
		// A linear scan; the first question whose tid text equals the argument is returned.
		for (TopicModel topic : topics) {
			if (String.valueOf(topic.tid).equals(tid)) {
				return topic;
			}
		}
		return null;
	}
}
