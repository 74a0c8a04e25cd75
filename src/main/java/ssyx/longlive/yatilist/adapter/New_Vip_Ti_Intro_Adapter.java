/*
 * Shows VIP privilege entries in Android's two-line list row, title above content, from a
 * caller-owned list that may be null.
 */
package ssyx.longlive.yatilist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import ssyx.longlive.yatilist.models.New_VIP_Topic_Desc_Bean;

/**
 * VIP特权说明列表：每条一个标题和内容
 */
public class New_Vip_Ti_Intro_Adapter extends BaseAdapter {
	private Context mContext;
	private List<New_VIP_Topic_Desc_Bean> list;

	public New_Vip_Ti_Intro_Adapter(Context mContext, List<New_VIP_Topic_Desc_Bean> list) {
		this.mContext = mContext;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list reads as empty; getItem and getView assume it is not null.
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
			// Inflating with parent and false keeps the row's layout parameters without attaching
			// the row; the ListView attaches it itself.
			convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(list.get(position).getTitle());
		((TextView) convertView.findViewById(android.R.id.text2)).setText(list.get(position).getContent());
		return convertView;
	}
}
