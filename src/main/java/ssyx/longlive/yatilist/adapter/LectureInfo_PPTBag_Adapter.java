/*
 * Shows one row per recorded lesson, where each ThumbViewInfo carries its own nested list of slide
 * entries. The row label combines a name with the slide count, and type decides whether the image
 * view is shown.
 */
package ssyx.longlive.yatilist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.previewlibrary.enitity.ThumbViewInfo;

import java.util.List;

import ssyx.longlive.yatilist.R;

/**
 * 课程详情页的 PPT 包列表（录播课）：每行一节课的 PPT，显示课名和张数；type 1 是作业布局（不显示图片）
 */
public class LectureInfo_PPTBag_Adapter extends BaseAdapter {

	private Context mContext;
	private List<ThumbViewInfo> topicList;
	private int type;

	public LectureInfo_PPTBag_Adapter(Context context, List<ThumbViewInfo> list, int type) {
		this.mContext = context;
		this.topicList = list;
		this.type = type;
	}

	@Override
	public int getCount() {
		// The list must not be null; getItem returns the position rather than the entry.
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
		// The name comes from the first nested slide when there is one, otherwise from the outer
		// entry; a null nested list counts as zero.
		List<ThumbViewInfo> bag = topicList.get(position).getList();
		int count = bag == null ? 0 : bag.size();
		String name = count > 0 ? bag.get(0).getVideo_name() : topicList.get(position).getVideo_name();
		// Example: a bag of three slides named "Lesson 1" shows "Lesson 1（3张）"; an empty bag shows
		// the outer name with "（0张）".
		holder.tv_Name.setText(name + "（" + count + "张）");
		// Set on every bind so recycled rows follow type; any value other than 1 shows the image
		// view.
		holder.img_PPT.setVisibility(type == 1 ? View.GONE : View.VISIBLE);
		return convertView;
	}

	private final class ViewHolder {
		private TextView tv_Name;
		private ImageView img_PPT;
	}
}
