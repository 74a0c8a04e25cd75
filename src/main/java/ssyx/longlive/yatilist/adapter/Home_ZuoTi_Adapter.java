/*
 * Binds recommended module cards from a caller-owned list: name text, a red-dot view, and an icon
 * fetched by the Universal Image Loader singleton, which has to be initialised before the first
 * bind.
 */
package ssyx.longlive.yatilist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.models.Home_ZuoTi_Modle;

/**
 * 首页推荐题库（模块）横向列表的adapter：图标、模块名，red_flag 为 1 时显示小红点
 */
public class Home_ZuoTi_Adapter extends BaseAdapter {

	private Context mContext;
	private List<Home_ZuoTi_Modle> list_ZuoTi;

	public Home_ZuoTi_Adapter(Context context, List<Home_ZuoTi_Modle> list_ZuoTi) {
		this.mContext = context;
		this.list_ZuoTi = list_ZuoTi;
	}

	@Override
	public int getCount() {
		return list_ZuoTi == null ? 0 : list_ZuoTi.size();
	}

	@Override
	public Object getItem(int position) {
		return list_ZuoTi.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home_zuoti, null);
		}
		Home_ZuoTi_Modle item = list_ZuoTi.get(position);
		((TextView) convertView.findViewById(R.id.tv_item_home_zuoti_name)).setText(item.getModule_name());
		// Visibility is set on every bind, both ways, so a recycled row never keeps another
		// module's dot; "1".equals also treats a null flag as no dot.
		convertView.findViewById(R.id.img_item_home_zuoti_red).setVisibility("1".equals(item.getRed_flag()) ? View.VISIBLE : View.GONE);
		// The icon loads asynchronously into the row's ImageView from the URL in getIcon.
		ImageLoader.getInstance().displayImage(item.getIcon(), (ImageView) convertView.findViewById(R.id.img_item_home_zuoti_icon));
		return convertView;
	}
}
