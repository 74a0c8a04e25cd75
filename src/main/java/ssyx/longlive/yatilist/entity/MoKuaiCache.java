/*
 * Holds module practice questions in one static list for the process; getCacheDatas returns that
 * live list for filling and reading.
 */
package ssyx.longlive.yatilist.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 模块（章节）练习的题目，按列表顺序，供做题页翻页。
 */
public class MoKuaiCache {
	private static final List<MoKuaiTopicModel> datas = new ArrayList<MoKuaiTopicModel>();

	public static List<MoKuaiTopicModel> getCacheDatas() {
		return datas;
	}

	public static void clear() {
		datas.clear();
	}
}
