/*
 * Shows report rows built from maps keyed addtime, num_answer, num_right and score, in four text
 * columns. The column views are cached in a ViewHolder on each row's tag. The last column goes
 * through scoreText, so a subclass can format it differently while the other three are shown raw.
 */
package ssyx.longlive.yatilist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ssyx.longlive.yatilist.R;

import java.util.List;
import java.util.Map;

/**
 * 真题练习报告的一行：时间（或章节），答题数（或答对/总数）、答对数（或得分/满分）和得分（或准确率）。
 */
public class Zhenti_Report_Cache_Adapter extends BaseAdapter {
	private final Context context;
	/**
	 * Each map is one report row. Values may be of any type and are shown through String.valueOf.
	 */
	private final List<Map<String, Object>> list;

	public Zhenti_Report_Cache_Adapter(Context context, List<Map<String, Object>> list, boolean zhenti) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_report_cache, parent, false);
			// Views are looked up once per new row and stored in the tag; later calls reuse them.
			holder = new ViewHolder();
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_report_time);
			holder.tv_answer = (TextView) convertView.findViewById(R.id.tv_report_answer);
			holder.tv_right = (TextView) convertView.findViewById(R.id.tv_report_right);
			holder.tv_score = (TextView) convertView.findViewById(R.id.tv_report_score);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map<String, Object> row = list.get(position);
		// A missing key yields null, which String.valueOf turns into the text "null".
		holder.tv_time.setText(String.valueOf(row.get("addtime")));
		holder.tv_answer.setText(String.valueOf(row.get("num_answer")));
		holder.tv_right.setText(String.valueOf(row.get("num_right")));
		holder.tv_score.setText(scoreText(row));
		return convertView;
	}

	/** 最后一列：得分 */
	protected String scoreText(Map<String, Object> row) {
		return String.valueOf(row.get("score"));
	}

	/**
	 * Holds the four column views of one row so getView avoids repeated lookups.
	 */
	static class ViewHolder {
		TextView tv_time, tv_answer, tv_right, tv_score;
	}
}
