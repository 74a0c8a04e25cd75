/*
 * Shows the wrong-answer ranking as one two-line row per entry, with the rank and topic id above
 * and the error rate below.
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

import ssyx.longlive.yatilist.models.CUOTI_List_data;
import ssyx.longlive.yatilist.models.CUOTI_List_data_list_obj;

/**
 * 错题榜列表：每行名次、题号和错误率。
 */
public class CuoTiList_Adapter extends BaseAdapter {
	private final Context context;
	private final List<CUOTI_List_data_list_obj> list;

	public CuoTiList_Adapter(Context context, CUOTI_List_data data) {
		this.context = context;
		// Only the entry list is kept. If it is null, the list shows no rows.
		this.list = data.getList();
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
		CUOTI_List_data_list_obj item = list.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText("第" + item.getRanking() + "名  题号" + item.getTid());
		((TextView) convertView.findViewById(android.R.id.text2)).setText("错误率：" + item.getWrong_rate());
		return convertView;
	}
}
