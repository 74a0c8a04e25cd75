/*
 * Lists recommended modules from a task report, showing each Learning_Report_Bean's module name
 * and intro. A ViewHolder stored as the row's tag saves the findViewById calls when a row is
 * recycled.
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
import ssyx.longlive.yatilist.models.Learning_Report_Bean;

/**
 * 任务报告里推荐的商品（模块）：模块名和简介。
 */
public class Learning_Task_Adapter extends BaseAdapter {
	private Context mContext;
	private List<Learning_Report_Bean> topicList;
	/**
	 * A shared field rather than a local: each getView overwrites it before use, so it only refers
	 * to the row being bound.
	 */
	private ViewHolder holder;

	public Learning_Task_Adapter(Context context, List<Learning_Report_Bean> topicList) {
		this.mContext = context;
		this.topicList = topicList;
	}

	@Override
	public int getCount() {
		// The list must not be null here.
		return topicList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the bean; callers that need the bean read the list themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_learning_recommend, null);
			holder.tv_Name = (TextView) convertView.findViewById(R.id.tv_item_recommend_name);
			holder.tv_Intro = (TextView) convertView.findViewById(R.id.tv_item_recommend_intro);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_Name.setText(topicList.get(position).getModule_name());
		holder.tv_Intro.setText(topicList.get(position).getIntro());
		return convertView;
	}

	public final class ViewHolder {
		public TextView tv_Name, tv_Intro;
	}
}
