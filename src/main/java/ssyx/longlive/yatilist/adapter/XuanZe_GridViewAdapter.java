/*
 * Binds the answer-card grid: one numbered cell per DaTiKa_Num record. The cell's icon and number
 * colour are chosen from the record's ti_status and is_true codes. The layout's default text
 * colour is captured when a cell is inflated, so a recycled cell can be reset from green or red.
 */
package ssyx.longlive.yatilist.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.models.DaTiKa_Num;
import ssyx.longlive.yatilist.util.PublicFinals;
import ssyx.longlive.yatilist.util.SharePreferenceUtil;
import ssyx.longlive.yatilist.util.Utils;

@SuppressLint("ResourceAsColor")
public class XuanZe_GridViewAdapter extends BaseAdapter {
	
	ViewHolder holder;
	private Context context;
	private List<DaTiKa_Num> tModel;
	SharePreferenceUtil spUtil;

	public XuanZe_GridViewAdapter(Context context, List<DaTiKa_Num> tModel) {
		super();
		this.context = context;
		this.tModel = tModel;
		spUtil = new SharePreferenceUtil(context, "user_info");
	}

	@Override
	public int getCount() {
		return tModel.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the DaTiKa_Num record.
		return  position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		if (view ==null) {
			holder = new ViewHolder();
			view = layoutInflater.inflate(R.layout.item_grid_view_ti, parent, false);

			holder.imageView1 = (ImageView) view.findViewById(R.id.img_gv_datika);
			holder.textView1 = (TextView)view.findViewById(R.id.tv_gv_datika);
			// Saves the layout's own text colours at inflation so the neutral case below can
			// restore them after this cell was shown green or red.
			holder.defaultTextColors = holder.textView1.getTextColors();

			view.setTag(holder);
		}else {
			holder = (ViewHolder) view.getTag();			
		}

		// Cells are numbered from 1, so position 0 shows "1".
		holder.textView1.setText(""+(position+1));
		Utils.Log_i(PublicFinals.LOG,"答对答错", tModel.get(position).getIs_true());
		Utils.Log_i(PublicFinals.LOG,"题id", tModel.get(position).getTid());
		// When ti_status is "1", is_true "0" or "3" shows shuzi01 in the default colour, "1" shows
		// shuzi023 in green, and "2" or "5" shows shuzi02 in red. Any other is_true value leaves
		// the recycled cell's previous icon and colour.
		if (tModel.get(position).getTi_status().equals("1")) {
			if (tModel.get(position).getIs_true().equals("0") || tModel.get(position).getIs_true().equals("3")) {
				holder.imageView1.setImageResource(R.drawable.shuzi01);
				holder.textView1.setTextColor(holder.defaultTextColors);
			}else if (tModel.get(position).getIs_true().equals("1")) {
				holder.imageView1.setImageResource(R.drawable.shuzi023);
				holder.textView1.setTextColor(Color.GREEN);
			}else if (tModel.get(position).getIs_true().equals("2") || tModel.get(position).getIs_true().equals("5")) {
				holder.imageView1.setImageResource(R.drawable.shuzi02);
				holder.textView1.setTextColor(Color.RED);
			}			
		}else if (tModel.get(position).getTi_status().equals("0")) {
			holder.imageView1.setImageResource(R.drawable.shuzi_wu);
			holder.textView1.setTextColor(ContextCompat.getColor(context, R.color.half_grey));
		}

		return view;
	}

	public final class ViewHolder {

		public ImageView imageView1;
		public TextView textView1;
		public ColorStateList defaultTextColors;
	}

}
