/*
 * Builds list rows that show the module name of each BuyVip item. A row's layout is inflated once,
 * its views are cached in a ViewHolder set as the view's tag, and that holder is read back when
 * the list hands the row in again for reuse. Tapping a row's month image calls chooseMonth.
 */
package ssyx.longlive.wheel.lmkwidget.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.models.BuyVip;

public class BuyVipAdapter extends BaseAdapter {

	/**
	 * Overwritten on every getView call, so it holds only the most recently bound row's views.
	 */
	private ViewHolder holder;
	private Context context;
	private List<BuyVip> topicList;

	public BuyVipAdapter(Context context, List<BuyVip> topicList) {
		super();
		this.context = context;
		this.topicList = topicList;
	}

	@Override
	public int getCount() {
		// Reads the list passed to the constructor, so a null list throws here.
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
		LayoutInflater inflater = LayoutInflater.from(context);
		// A null convertView means there is no row to reuse, so the layout is inflated and its
		// views are looked up only in this branch.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_buy_vip, null);
			holder.tvBuyModule = (TextView) convertView
					.findViewById(R.id.tv_buy_module);
			holder.tvBuyOriginal = (TextView) convertView
					.findViewById(R.id.tv_original_price);
			holder.tvBuyPresentPrice = (TextView) convertView
					.findViewById(R.id.tv_present_price);
			holder.imgMonth = (ImageView) convertView
					.findViewById(R.id.img_buy_month);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvBuyModule.setText(topicList.get(position).getModule_name());
		// Each bind sets a fresh listener, replacing any listener left on a reused row.
		holder.imgMonth.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 点击选择购买多少个月
				chooseMonth();
			}
		});
		return convertView;
	}

	/**
	 * Does nothing here; a subclass can override it to handle the month tap.
	 */
	protected void chooseMonth() {
	}

	public final class ViewHolder {
		private TextView tvBuyModule;
		private TextView tvBuyPresentPrice;
		private TextView tvBuyOriginal;
		private CheckBox cbChoice;
		private View sortPopView;
		private PopupWindow mPopWin;
		private ImageView imgMonth;

	}
}
