/*
 * Lists paid products with a name, an intro and a purchase label, rebinding all three text views
 * on every getView call.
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
import ssyx.longlive.yatilist.models.Zuoti_Modify_Vip_List_Modle;

/**
 * 做题页的收费产品列表：名称、简介，已购买的显示“已购买”
 */
public class Zuoti_Vip_Adapter extends BaseAdapter {

	private Context mContext;
	private List<Zuoti_Modify_Vip_List_Modle> list_Vip;

	public Zuoti_Vip_Adapter(Context context, List<Zuoti_Modify_Vip_List_Modle> list_Vip) {
		this.mContext = context;
		this.list_Vip = list_Vip;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return list_Vip == null ? 0 : list_Vip.size();
	}

	@Override
	public Object getItem(int position) {
		return list_Vip.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Only rows without a recycled view are inflated. All texts are overwritten below, so
			// a reused row shows no old data.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_zuoti_vip, null);
		}
		// pay_status "1" shows purchased; any other value, including null, shows not purchased.
		Zuoti_Modify_Vip_List_Modle item = list_Vip.get(position);
		((TextView) convertView.findViewById(R.id.tv_item_zuoti_vip_name)).setText(item.getPayname());
		((TextView) convertView.findViewById(R.id.tv_item_zuoti_vip_intro)).setText(item.getIntro());
		((TextView) convertView.findViewById(R.id.tv_item_zuoti_vip_status)).setText("1".equals(item.getPay_status()) ? "已购买" : "未购买");
		return convertView;
	}
}
