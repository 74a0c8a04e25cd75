/*
 * Lists wrong-answer chapters in Android's two-line list row, with the chapter name above the
 * wrong-question count. The list is held by reference, and a null list shows as empty.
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

import ssyx.longlive.yatilist.models.MyCUOTI_List_data;

/**
 * 我错的题列表：每行一个章节和错题数。
 */
public class MyCuoTiList_Adapter extends BaseAdapter {
	private final Context context;
	private final List<MyCUOTI_List_data> list;

	public MyCuoTiList_Adapter(Context context, List<MyCUOTI_List_data> data) {
		this.context = context;
		this.list = data;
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
		// The count is concatenated, so a tcount of 4 gives "错题4道".
		MyCUOTI_List_data item = list.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(item.getCharpter_name());
		((TextView) convertView.findViewById(android.R.id.text2)).setText("错题" + item.getTcount() + "道");
		return convertView;
	}
}
