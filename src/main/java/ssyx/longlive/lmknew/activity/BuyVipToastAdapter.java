/*
 * Binds a list of Type_List entries to rows of the item_toast_vip layout. getView reuses recycled
 * rows through a ViewHolder kept in the view tag. It then clears the center text and image and
 * fills one of them according to the entry's type string: "0" to "12" show type_name as text, and
 * "13" to "15" set a drawable on the center image. A type outside those values leaves the row
 * blank. The holder field is shared by all calls and only refers to the row being bound at that
 * moment.
 */
package ssyx.longlive.lmknew.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.models.Type_List;
import ssyx.longlive.yatilist.util.PublicFinals;
import ssyx.longlive.yatilist.util.Utils;

public class BuyVipToastAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Kept by reference and not copied, so getCount and getView read whatever the list holds when
	 * they run.
	 */
	private List<Type_List> topicList;
	private ViewHolder holder;
	public BuyVipToastAdapter(Context context,List<Type_List> topicList) {
		this.context = context;
		this.topicList = topicList;
	}
	@Override
	public int getCount() {
		return topicList.size();
	}
	@Override
	public Object getItem(int position) {
		// Returns the position number, not the Type_List entry, so callers of getItem must index
		// topicList themselves.
		return position;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@SuppressLint("UseValueOf") @Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// A new row is inflated and its views are looked up only once; a recycled row gets its
		// views back from the tag without calling findViewById again.
		if (convertView==null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_toast_vip, null);
			holder.imgVipLeft= (ImageView)convertView.findViewById(R.id.img_toast_vip_left);
			holder.imgVipCenter  = (ImageView)convertView.findViewById(R.id.img_toast_vip_center);
			holder.imgVipRight = (ImageView)convertView.findViewById(R.id.img_toast_vip_right);
			holder.tv_Vip_Center = (TextView)convertView.findViewById(R.id.tv_toast_vip_center);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		Utils.Log_i(PublicFinals.LOG, "huiozhongxin------", topicList.get(position).getType() );
		Utils.Log_i(PublicFinals.LOG, "huiozhongxin0000000", position+"");
		holder.tv_Vip_Center.setText("");
		// Resource id 0 removes any background left from an earlier binding of this recycled view.
		holder.imgVipCenter.setBackgroundResource(0);
		// Types "0" to "12" all do the same thing. For example, type "5" with type_name "A" shows
		// "A" in the center text, and the center image stays cleared.
		if (topicList.get(position).getType().equals("0")) {
			holder.tv_Vip_Center.setText(topicList.get(position).getType_name());
		}
		
		if (topicList.get(position).getType().equals("1")) {
			holder.tv_Vip_Center.setText(topicList.get(position).getType_name());
		}
		
		if (topicList.get(position).getType().equals("2")) {
			holder.tv_Vip_Center.setText(topicList.get(position).getType_name());
		}
		
		if (topicList.get(position).getType().equals("3")) {
			holder.tv_Vip_Center.setText(topicList.get(position).getType_name());
		}
		
		if (topicList.get(position).getType().equals("4")) {
			holder.tv_Vip_Center.setText(topicList.get(position).getType_name());
		}
		
		if (topicList.get(position).getType().equals("5")) {
			holder.tv_Vip_Center.setText(topicList.get(position).getType_name());
		}
		
		if (topicList.get(position).getType().equals("6")) {
			holder.tv_Vip_Center.setText(topicList.get(position).getType_name());
		}
		
		if (topicList.get(position).getType().equals("7")) {
			holder.tv_Vip_Center.setText(topicList.get(position).getType_name());
		}
		
		if (topicList.get(position).getType().equals("8")) {
			holder.tv_Vip_Center.setText(topicList.get(position).getType_name());
		}
		
		if (topicList.get(position).getType().equals("9")) {
			holder.tv_Vip_Center.setText(topicList.get(position).getType_name());
		}
		if (topicList.get(position).getType().equals("10")) {
			holder.tv_Vip_Center.setText(topicList.get(position).getType_name());
		}
		
		if (topicList.get(position).getType().equals("11")) {
			holder.tv_Vip_Center.setText(topicList.get(position).getType_name());
		}
		if (topicList.get(position).getType().equals("12")) {
			holder.tv_Vip_Center.setText(topicList.get(position).getType_name());
		}
		// Types "13" to "15" set only the center image background. The text and background are
		// cleared above, so a recycled row shows only what its own type sets.
		if (topicList.get(position).getType().equals("13")) {
			holder.imgVipCenter.setBackgroundResource(R.drawable.yufukuan);
		}
		if (topicList.get(position).getType().equals("14")) {
			holder.imgVipCenter.setBackgroundResource(R.drawable.weikuan);
		}
		if (topicList.get(position).getType().equals("15")) {
			holder.imgVipCenter.setBackgroundResource(R.drawable.quanjuan);
		}
		return convertView;
	}
	
	 public final class ViewHolder{
		 private ImageView imgVipLeft,imgVipCenter,imgVipRight;
		 private TextView tv_Vip_Center;
	 }
}
