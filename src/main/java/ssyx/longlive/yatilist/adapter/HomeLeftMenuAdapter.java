/*
 * Backs the home screen's left menu with a fixed array of five titles, giving every row the same
 * flag icon. getItem returns the title string and getItemId the position.
 */
package ssyx.longlive.yatilist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ssyx.longlive.yatilist.R;

/**
 * 首页左侧菜单：固定五项，顺序与 HomeActivity/Home_1_Activity 左侧菜单的点击处理一致。
 */
public class HomeLeftMenuAdapter extends BaseAdapter {
	private String title[] = { "押题榜", "学霸榜", "错题榜", "真题练习", "模块练习" };
	private Context context;

	public HomeLeftMenuAdapter(Context context) {
		super();
		this.context = context;
	}

	@Override
	public int getCount() {
		// The count comes from the array, so adding a title adds a row with no other change here.
		return title.length;
	}

	@Override
	public Object getItem(int position) {
		return title[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_right_menu_adapter, null);
		}
		((TextView) convertView.findViewById(R.id.title_name_textview)).setText(title[position]);
		((ImageView) convertView.findViewById(R.id.imageView1)).setImageResource(R.drawable.ic_hongqi);
		return convertView;
	}
}
