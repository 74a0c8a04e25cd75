/*
 * Shows each string of a caller-owned list as one text row, reusing convertView when the list
 * recycles a row.
 */
package ssyx.longlive.yatilist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import ssyx.longlive.yatilist.R;

/**
 * 一行一条文字的说明列表（报名规则等）。
 */
public class MonthCard_Detail_Adapter extends BaseAdapter {
	private Context mContext;
	private List<String> topicList;

	public MonthCard_Detail_Adapter(Context context, List<String> topicList) {
		this.mContext = context;
		this.topicList = topicList;
	}

	@Override
	public int getCount() {
		// topicList must not be null; getItem returns the position, not the string.
		return topicList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_month_card_detail, null);
		}
		((TextView) convertView.findViewById(R.id.tv_item_month_card_detail)).setText(topicList.get(position));
		return convertView;
	}
}
