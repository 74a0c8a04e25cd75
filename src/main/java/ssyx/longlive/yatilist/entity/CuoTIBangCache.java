/*
 * Holds the wrong-question ranking in one static list for the whole process; getCacheDatas returns
 * that live list for filling and reading.
 */
package ssyx.longlive.yatilist.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 错题榜的题目，按列表顺序，供做题页翻页。
 */
public class CuoTIBangCache {
	private static final List<CuoTiBanTopicModel> datas = new ArrayList<CuoTiBanTopicModel>();

	public static List<CuoTiBanTopicModel> getCacheDatas() {
		return datas;
	}

	public static void clear() {
		datas.clear();
	}
}
