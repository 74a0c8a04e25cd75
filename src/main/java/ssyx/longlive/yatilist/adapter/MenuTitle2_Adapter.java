package ssyx.longlive.yatilist.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ssyx.longlive.yatilist.R;

/**
 * 选择职业的二级分类列表：每行一个名称，选中的一行高亮。
 */
public class MenuTitle2_Adapter extends BaseAdapter {
	private final Context context;
	private final String[] titles;
	private int selectItem = -1;

	public MenuTitle2_Adapter(Context context, String[] titles) {
		this.context = context;
		this.titles = titles;
	}

	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}

	@Override
	public int getCount() {
		return titles == null ? 0 : titles.length;
	}

	@Override
	public Object getItem(int position) {
		return titles[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = convertView == null ? new TextView(context) : (TextView) convertView;
		int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
		row.setPadding(pad, pad, pad, pad);
		row.setTextSize(16);
		row.setText(titles[position]);
		row.setTextColor(context.getResources().getColor(
				position == selectItem ? R.color.bank_menu_selected : R.color.bank_menu_normal));
		return row;
	}
}
