/*
 * Changes only the last column of the parent's row, which becomes the map's accuracy value
 * followed by a percent sign.
 */
package ssyx.longlive.yatilist.adapter;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * 模块练习报告的一行：与真题报告的一行相同（时间，答题数、答对数），最后一列是准确率。
 */
public class Mokuai_Report_Cache_Adapter extends Zhenti_Report_Cache_Adapter {

	public Mokuai_Report_Cache_Adapter(Context context, List<Map<String, Object>> list, boolean zhenti) {
		super(context, list, zhenti);
	}

	@Override
	protected String scoreText(Map<String, Object> row) {
		// Example: accuracy 85 gives "85%"; a missing key gives "null%".
		return row.get("accuracy") + "%";
	}
}
