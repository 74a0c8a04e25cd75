/*
 * Backs a fixed side menu of six labels held in the adapter itself, pairing each row's text with
 * an icon chosen by its position. No data list is passed in: the count is the length of the title
 * array, and item and id are both the position. Rows are recycled through a ViewHolder stored in
 * the view tag.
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

public class HomeRightMenuAdapter extends BaseAdapter {

	/**
	 * The icon chain in getView keys on these same indices, so reordering the labels means the
	 * icon mapping must be changed to match.
	 */
	private String title[] = {"练习记录", "我押的题", "我错的题", "会员中心", "分享",
			"个人设置"};
	private int selectItem = -1;
	private Context context;

	@Override
	public int getCount() {
		return title.length;// 返回菜单数量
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
		LayoutInflater inflater = LayoutInflater.from(context);
		// Only a new row is inflated and has its text and image views looked up; a recycled row
		// reads them from its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.item_right_menu_adapter, null); // 得到菜单Item布局
			holder.textView1 = (TextView) convertView //得到布局中的文本
					.findViewById(R.id.title_name_textview);
			holder.imageView1 = (ImageView) convertView.findViewById(R.id.imageView1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.textView1.setText(title[position]);//设置文字

		//根据当前菜单位置设置图标
		if (position == 1) {
			holder.imageView1.setImageResource(R.drawable.ic_location);
		}else if (position == 0) {
			holder.imageView1.setImageResource(R.drawable.ic_xxitong);
		}else if (position == 2) {
			holder.imageView1.setImageResource(R.drawable.ic_paihangbang);
		}else if (position == 3) {
			holder.imageView1.setImageResource(R.drawable.ic_shoucang);
		}else if (position == 4) {
			holder.imageView1.setImageResource(R.drawable.ic_ffengxiang);
		}else if (position == 5) {
			holder.imageView1.setImageResource(R.drawable.ic_geren);
		}else if (position == 6) {
			holder.imageView1.setImageResource(R.drawable.ic_hongqi);
		}

		return convertView;
	}

	private ViewHolder holder;

	public final class ViewHolder {
		public TextView textView1;
		public ImageView imageView1;
	}

	/**
	 * The context must be supplied here because getView takes its LayoutInflater from it.
	 */
	public HomeRightMenuAdapter(Context context) {
		super();
		this.context = context;
	}
}
