/*
 * Lists exam news items from a caller-owned list, one row each with title, read count and update
 * time. Rows are recycled through convertView, and their text views are looked up again on every
 * bind.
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
import ssyx.longlive.yatilist.models.Home_Dynamic_Modle;

/**
 * 首页考试动态列表的adapter：标题、阅读数、时间
 */
public class Home_Dynamic_Adapter extends BaseAdapter {

	private Context mContext;
	private List<Home_Dynamic_Modle> list_Dynamic;

	public Home_Dynamic_Adapter(Context context, List<Home_Dynamic_Modle> list_Dynamic) {
		this.mContext = context;
		this.list_Dynamic = list_Dynamic;
	}

	@Override
	public int getCount() {
		// A null list shows as empty; the other methods assume it is not null.
		return list_Dynamic == null ? 0 : list_Dynamic.size();
	}

	@Override
	public Object getItem(int position) {
		return list_Dynamic.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home_dynamic, null);
		}
		// The read count is concatenated as is, so 35 becomes "35人阅读".
		Home_Dynamic_Modle item = list_Dynamic.get(position);
		((TextView) convertView.findViewById(R.id.tv_item_home_dynamic_title)).setText(item.getTitle());
		((TextView) convertView.findViewById(R.id.tv_item_home_dynamic_intro)).setText(item.getRead_count() + "人阅读");
		((TextView) convertView.findViewById(R.id.tv_item_home_dynamic_time)).setText(item.getUpdatetime());
		return convertView;
	}
}
