/*
 * Lists feedback replies, each row showing its title, its reply time text and a red dot while the
 * reply is unread. getView reuses row views and their holders through the view tag. showImage
 * works on the holder field, which points at the holder of the row bound last.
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

import net.tsz.afinal.FinalBitmap;

import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.models.FeedBack_Replay;

public class ReplayList_Adapter extends BaseAdapter {

	private Context mContext;
	private List<FeedBack_Replay> topicList;
	/**
	 * Points at the holder from the most recent getView call; showImage acts on this holder.
	 */
	private ViewHolder holder;
	private int the_position;

	public ReplayList_Adapter(Context mContext,
			List<FeedBack_Replay> topicList, int pthe_posit) {
		this.mContext = mContext;
		this.topicList = topicList;
		the_position = pthe_posit;
	}

	@Override
	public int getCount() {
		return topicList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = LayoutInflater.from(mContext);
		FinalBitmap.create(mContext);
		// Fresh rows get their title, time and dot views cached in a holder set as the tag; reused
		// rows read that holder back.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_replay_list, null);
			holder.tvTitle = (TextView) convertView
					.findViewById(R.id.tv_item_replay_title);
			holder.tv_Replay_time = (TextView) convertView
					.findViewById(R.id.tv_item_replay_time);
			holder.img_Photo_Little = (ImageView) convertView.findViewById(R.id.img_replay_red_point);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tvTitle.setText(topicList.get(position).getTitle());
		// getRetime is shown as it comes, with no date formatting.
		holder.tv_Replay_time.setText(topicList.get(position).getRetime());

		// 状态为0（未读）时显示小红点，否则隐藏为 INVISIBLE
		if (topicList.get(position).getIs_read().equals("0")){
			// Reached only for "0"; getIs_read must not be null, since equals is called on it.
			holder.img_Photo_Little.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE, unlike GONE, keeps the dot's space in the layout.
			holder.img_Photo_Little.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	/**
	 * Picks one of ten backgrounds by the last decimal digit of pime: 23 gives 3 and discovery_4,
	 * while 40 gives 0 and discovery_1. A negative pime gives a negative remainder, which falls to
	 * default and leaves the background unchanged. The background is set on imageView1 of the
	 * holder field.
	 */
	private void showImage(int pime) {
		int ret = pime % 10;
		switch (ret) {
		case 0:
			holder.imageView1.setBackgroundResource(R.drawable.discovery_1);
			break;
		case 1:
			holder.imageView1.setBackgroundResource(R.drawable.discovery_2);
			break;
		case 2:
			holder.imageView1.setBackgroundResource(R.drawable.discovery_3);
			break;
		case 3:
			holder.imageView1.setBackgroundResource(R.drawable.discovery_4);
			break;
		case 4:
			holder.imageView1.setBackgroundResource(R.drawable.discovery_5);
			break;
		case 5:
			holder.imageView1.setBackgroundResource(R.drawable.discovery_6);
			break;
		case 6:
			holder.imageView1.setBackgroundResource(R.drawable.discovery_7);
			break;
		case 7:
			holder.imageView1.setBackgroundResource(R.drawable.discovery_8);
			break;
		case 8:
			holder.imageView1.setBackgroundResource(R.drawable.discovery_9);
			break;
		case 9:
			holder.imageView1.setBackgroundResource(R.drawable.discovery_10);
			break;

		default:
			break;
		}
	}

	public final class ViewHolder {
		public ImageView imageView1, img_PhotoYaTi, img_Photo_Little;
		public TextView tvTitle, tv_Replay_time;
	}

}
