/*
 * Lists HasSecret entries as rows that each have a title, an image loaded by URL through
 * FinalBitmap, and a buy label. The page position given to the constructor picks at most one row
 * whose label can show, and it shows only when that entry's purchase flag is "0". A page position
 * of 100 skips the visibility handling, so the label keeps whatever state the layout or an earlier
 * bind gave it. Tapping the label opens New_VIP_Center_Activity from the adapter's context.
 */
package ssyx.longlive.yatilist.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

import ssyx.longlive.lmknew.activity.New_VIP_Center_Activity;
import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.models.HasSecret;
import ssyx.longlive.yatilist.util.SharePreferenceUtil;

public class HasSecretAdapter extends BaseAdapter {
	private Context mcontext;
	private List<HasSecret> topicList;
	/**
	 * This is the index of the single row whose buy label may appear; 100 switches label
	 * visibility handling off.
	 */
	private int pagePosition;
	private SharePreferenceUtil spUtil;
	private String cat_id, cat_id2;

	/**
	 * Here position is the page position kept for label handling, not the index of a row being
	 * bound.
	 */
	public HasSecretAdapter(Context context, List<HasSecret> topicList, int position) { //传递参数
		this.mcontext = context;
		this.topicList = topicList;
		this.pagePosition=position;
	}

	/**
	 * 获取列表数量
	 */
	@Override
	public int getCount() {
		return topicList.size();
	}

	/**
	 * 获取列表内Item
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}//定义Object方法传递position

	/**
	 * 获取此时点击的ID
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}//定义long方法传递position

	/**
	 * 固定方法 实例调用
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(mcontext);
		// This FinalBitmap instance loads the row image from its URL below.
		FinalBitmap fb = FinalBitmap.create(mcontext);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_hassecret, null);//加载item布局
			holder.tvBuy = (TextView) convertView.findViewById(R.id.tv_item_vip);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_item_secret);
			holder.img_PhotoYaTi = (ImageView) convertView.findViewById(R.id.img_item_secret);
			holder.img_PhotoYaTi_Little = (ImageView) convertView.findViewById(R.id.img_item_secret_little);
			convertView.setTag(holder);
		} else {
			// A recycled row brings its views back from the tag, including any label visibility
			// set on an earlier bind.
			holder = (ViewHolder) convertView.getTag();
		}
		//设置控件数据
		holder.tvTitle.setText(topicList.get(position).getTitle());
		// The URL goes straight to FinalBitmap.display, which loads it into the large image view.
		String imgPhoto = topicList.get(position).getUrl();
		fb.display(holder.img_PhotoYaTi, imgPhoto);
		// Example: with pagePosition 2, rows 0, 1 and 3 get the label hidden. Row 2 shows it only
		// when element 2's getHasPurchased() equals "0", and any other string hides it.
		if (pagePosition != 100) {
			if (position==pagePosition){
				if (topicList.get(pagePosition).getHasPurchased().equals("0")){
					holder.tvBuy.setVisibility(View.VISIBLE);
				}else {
					holder.tvBuy.setVisibility(View.GONE);
				}
			}else{
				holder.tvBuy.setVisibility(View.GONE);
			}
		}

		if (topicList.get(position).getTitle().equals("高频错题")) {
			if (!"".equals(cat_id)) {
			}
		}
		if (topicList.get(position).getTitle().equals("高频考题")) {
			if (!"".equals(cat_id)) {
			}
		}
		// The listener is replaced on every bind. Tapping the label on any row opens
		// New_VIP_Center_Activity from the adapter's context.
		holder.tvBuy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(mcontext, New_VIP_Center_Activity.class);
				mcontext.startActivity(intent);
			}
		});

		return convertView; //传递ConvertView通过ViewHolde执行方法
	}

	/**
	 * This field is reassigned on every getView call to the holder of the row being bound.
	 */
	private ViewHolder holder;

	/**
	 * 定义控件显示
	 */
	public final class ViewHolder {
		public ImageView imageView1;
		public ImageView img_PhotoYaTi,img_PhotoYaTi_Little;
		public TextView tvTitle, tvBuy, tv_Trans;
		public TextView textView3;
	}
}
