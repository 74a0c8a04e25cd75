/*
 * Shows user-contributed questions in the platform's two-line row: "题号" plus the tid on the first
 * line, and the question text on the second.
 */
package ssyx.longlive.yatilist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;



/**
 * 通过审核的用户贡献题列表：每行题号和题目。
 */
public class SetTongGuo_Adapter extends BaseAdapter {
	private final Context context;
	private final List<ssyx.longlive.yatilist.entity.Tab_app_usertopic> list;

	public SetTongGuo_Adapter(Context context, List<ssyx.longlive.yatilist.entity.Tab_app_usertopic> list) {
		this.context = context;
		// The list is kept by reference, so changes to it show after notifyDataSetChanged.
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are requested.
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
			// Only rows without a recycled view are inflated; both texts are reset on every call.
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		ssyx.longlive.yatilist.entity.Tab_app_usertopic item = list.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText("题号" + item.getTid());
		((TextView) convertView.findViewById(android.R.id.text2)).setText(item.getQuestionText());
		return convertView;
	}
}
