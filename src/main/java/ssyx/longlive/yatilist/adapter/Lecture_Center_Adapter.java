/*
 * Lists lecture centres from a caller-owned list, each row showing title, address and a distance
 * label. A null list gives an empty view, but the other methods need it non-null.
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
import ssyx.longlive.yatilist.models.Lecture_Center_Modle;

/**
 * 课程中心列表的adapter：名称、地址、距离（米）
 */
public class Lecture_Center_Adapter extends BaseAdapter {

	private Context mContext;
	private List<Lecture_Center_Modle> list_Center;

	public Lecture_Center_Adapter(Context context, List<Lecture_Center_Modle> list_Center) {
		this.mContext = context;
		this.list_Center = list_Center;
	}

	@Override
	public int getCount() {
		return list_Center == null ? 0 : list_Center.size();
	}

	@Override
	public Object getItem(int position) {
		return list_Center.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_lecture_center, null);
		}
		Lecture_Center_Modle item = list_Center.get(position);
		((TextView) convertView.findViewById(R.id.tv_item_lecture_center_title)).setText(item.getTitle());
		((TextView) convertView.findViewById(R.id.tv_item_lecture_center_address)).setText(item.getAddress());
		((TextView) convertView.findViewById(R.id.tv_item_lecture_center_distance)).setText(Math.round(item.getDistance()) + "m");
		return convertView;
	}
}
