/*
 * Shows either contribution-board entries or wrong-answer chapters in Android's two-line list row,
 * copying whichever list it is given into one List<Object>. Each row picks its text by type: a
 * GXB_List_data_list_obj gives "题号" plus its tid over "支持" plus its support, and anything else is
 * cast to MyCUOTI_List_data and gives its chapter name over an empty second line.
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

import ssyx.longlive.yatilist.models.GXB_List_data;
import ssyx.longlive.yatilist.models.GXB_List_data_list_obj;
import ssyx.longlive.yatilist.models.MyCUOTI_List_data;

/**
 * 贡献榜列表：每行题号和支持数（我错的题取不到列表时按章节显示）。
 */
public class GXB_List_Adapter extends BaseAdapter {
	private final Context context;
	private final List<Object> list;

	public GXB_List_Adapter(Context context, GXB_List_data data) {
		this.context = context;
		// data itself must not be null; a null inner list becomes an empty copy, so the adapter
		// never holds a null list.
		this.list = data.getList() == null ? new ArrayList<Object>() : new ArrayList<Object>(data.getList());
	}

	public GXB_List_Adapter(Context context, List<MyCUOTI_List_data> data) {
		this.context = context;
		this.list = data == null ? new ArrayList<Object>() : new ArrayList<Object>(data);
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
		// Example: an entry with tid 12 and support 5 shows "题号12" and "支持5"; a chapter row sets
		// text2 to empty so a recycled row keeps no old count.
		Object item = list.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(item instanceof GXB_List_data_list_obj ? "题号" + ((GXB_List_data_list_obj) item).getTid() : ((MyCUOTI_List_data) item).getCharpter_name());
		((TextView) convertView.findViewById(android.R.id.text2)).setText(item instanceof GXB_List_data_list_obj ? "支持" + ((GXB_List_data_list_obj) item).getSupport() : "");
		return convertView;
	}
}
