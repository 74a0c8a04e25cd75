package ssyx.longlive.yatilist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * 模块练习报告的一行：时间，答题数、答对数和准确率。
 */
public class Mokuai_Report_Cache_Adapter extends BaseAdapter {
	private final Context context;
	private final List<Map<String, Object>> list;

	public Mokuai_Report_Cache_Adapter(Context context, List<Map<String, Object>> list, boolean zhenti) {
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		Map<String, Object> row = list.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(String.valueOf(row.get("addtime")));
		((TextView) convertView.findViewById(android.R.id.text2)).setText("答题" + row.get("num_answer") + "  答对" + row.get("num_right") + "  准确率" + row.get("accuracy") + "%");
		return convertView;
	}
}
