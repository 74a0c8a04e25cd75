/*
 * Feeds a grid with one cell per Fragment_Discovery_Modle, showing its name and loading its icon
 * through the xUtils image binder with the options from PublicMethod.initUtilsImage. The adapter
 * holds the caller's list by reference and reads it on each bind, so changes to that list show
 * after notifyDataSetChanged.
 */
package ssyx.longlive.yatilist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.xutils.x;

import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.models.Fragment_Discovery_Modle;
import ssyx.longlive.yatilist.util.PublicMethod;

/**
 * “我的”页面九宫格的adapter：图标和名称
 */
public class Fragment_Discovery_GridAdapter extends BaseAdapter {

	private Context mContext;
	private List<Fragment_Discovery_Modle> list_Grid;

	/** where：调用的页面（1 我的页面），只有一种样式 */
	public Fragment_Discovery_GridAdapter(Context context, List<Fragment_Discovery_Modle> list_Grid, int where) {
		this.mContext = context;
		this.list_Grid = list_Grid;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid can be set up before data arrives; getItem and
		// getView still expect a non-null list.
		return list_Grid == null ? 0 : list_Grid.size();
	}

	@Override
	public Object getItem(int position) {
		return list_Grid.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated without a parent, so the root's layout_* attributes from the XML are not
			// applied; recycled cells reuse convertView and look their children up again on each
			// bind.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_mycenter_grid, null);
		}
		Fragment_Discovery_Modle item = list_Grid.get(position);
		((TextView) convertView.findViewById(R.id.tv_item_mycenter_grid)).setText(item.getName());
		x.image().bind((ImageView) convertView.findViewById(R.id.img_item_mycenter_grid), item.getIcon(), PublicMethod.initUtilsImage());
		return convertView;
	}
}
