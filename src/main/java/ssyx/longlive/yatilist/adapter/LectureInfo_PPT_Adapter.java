/*
 * Lists slide images from a list of URL strings, one page per row, using the same row layout as
 * the PPT bag adapter. Each image goes to the Universal Image Loader singleton, which must already
 * be initialised.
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

/**
 * 课程详情页的 PPT 列表（直播包课）：每行一页 PPT 图片
 */
public class LectureInfo_PPT_Adapter extends BaseAdapter {

	private Context mContext;
	private List<String> topicList;

	public LectureInfo_PPT_Adapter(Context context, List<String> list) {
		this.mContext = context;
		this.topicList = list;
	}

	@Override
	public int getCount() {
		// The list must not be null; getItem returns the position rather than the URL.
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_lecture_ppt, null);
			holder.tv_Name = (TextView) convertView.findViewById(R.id.tv_item_lecture_ppt_name);
			holder.img_PPT = (ImageView) convertView.findViewById(R.id.img_item_lecture_ppt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Page labels count from 1: position 0 shows "第1页" and position 2 shows "第3页".
		holder.tv_Name.setText("第" + (position + 1) + "页");
		ImageLoader.getInstance().displayImage(topicList.get(position), holder.img_PPT);
		return convertView;
	}

	private final class ViewHolder {
		private TextView tv_Name;
		private ImageView img_PPT;
	}
}
