/*
 * Lists collected items as numbered lines, each with an optional month-day collection time. The
 * flag passed to the constructor decides which field is the line's text, and rows reuse their view
 * and cached holder through the view tag. The time view is shown or hidden per row depending on
 * whether the item has an update time.
 */
package ssyx.longlive.yatilist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.apache.commons.lang.StringUtils;

import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.models.YaTi_List;

public class Optimization_CollectionAdapter extends BaseAdapter {

	private Context mContext;
	private List<YaTi_List> topicList;
	private ViewHolder holder;
	/**
	 * Display mode fixed at construction: 1 shows getQuestion, 2 shows getPname, and other values
	 * set no title text.
	 */
	private int the_position;

	public Optimization_CollectionAdapter(Context mContext,
										  List<YaTi_List> topicList, int pthe_posit) {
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
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.item_optimitation_collection, null);
			holder.tv_Question = (TextView) convertView
					.findViewById(R.id.tv_item_collection);
			holder.tv_Time = (TextView) convertView
					.findViewById(R.id.tv_item_collection_time);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (the_position == 1) {
			// Numbering starts at 1, so position 0 reads "1. " followed by the text.
			holder.tv_Question.setText((position + 1) + ". "
					+ topicList.get(position).getQuestion());
		} else if (the_position == 2) {
			holder.tv_Question.setText((position + 1) + ". "
					+ topicList.get(position).getPname());
		}

		// isNotEmpty is false for both null and "", and in that case the time view is hidden.
		if (StringUtils.isNotEmpty(topicList.get(position).getUpdatetime())) {
			SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
			// updatetime holds seconds since the epoch as decimal text; a non-numeric value throws
			// NumberFormatException.
			long collect_time = Long.parseLong(topicList.get(position)
					.getUpdatetime());
			// Seconds are scaled to milliseconds for Date: 86400 becomes 86400000 ms, which
			// formats as "01-02" in UTC. The formatter uses the device's default time zone.
			String re_StrTime = sdf.format(new Date(collect_time * 1000L));
			// Set visible again because a reused row may have been hidden by an earlier item
			// without a time.
			holder.tv_Time.setVisibility(View.VISIBLE);
			holder.tv_Time.setText(re_StrTime);
		} else {
			holder.tv_Time.setVisibility(View.GONE);
		}

		return convertView;
	}

	public final class ViewHolder {
		public TextView tv_Question, tv_Time;
	}

}
