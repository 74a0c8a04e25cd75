/*
 * Lists Learning_Lecture_Modle lectures in item_learning_points rows, each with the lecture name
 * and a status button styled by whether it has been heard. A getMem_status of 0 selects the
 * unheard style, and any other value selects the heard style. Rows are recycled through a
 * ViewHolder kept in the view tag.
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
import ssyx.longlive.yatilist.models.Learning_Lecture_Modle;

public class Learning_Plan_Lecture_Adapter extends BaseAdapter {
	private Context mContext;
	/**
	 * This field is reassigned on each getView call to the holder of the row being filled.
	 */
	private ViewHolder holder;
	private List<Learning_Lecture_Modle> topicList;
	private int where;

	public Learning_Plan_Lecture_Adapter(Context context, List<Learning_Lecture_Modle> topicList, int where) { //传递参数
		this.mContext = context;
		this.topicList = topicList;
		this.where = where;
	}

	@Override
	public int getCount() {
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
		LayoutInflater inflater = LayoutInflater.from(mContext);
		// Only a new row is inflated and has its two TextViews and the line view looked up; later
		// binds read them from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_learning_points, null);
			holder.tv_Title = (TextView) convertView.findViewById(R.id.tv_learning_option_name);
			holder.tv_Status = (TextView) convertView.findViewById(R.id.tv_learning_option_status);
			holder.view_Line = convertView.findViewById(R.id.view_learning_option);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_Title.setText(topicList.get(position).getVideo_name());
		// Only 0 counts as unheard; 1, 2 or any other value goes to the heard branch.
		if (topicList.get(position).getMem_status() == 0) {//未听
			// Each branch sets the title color, button background, button text color, label and
			// line visibility. That way a recycled row that was bound in the other state is fully
			// restyled.
			holder.tv_Title.setTextColor(mContext.getResources().getColor(R.color.textblack));
			holder.tv_Status.setBackgroundResource(R.drawable.btn_modify_green_plan);
			holder.tv_Status.setTextColor(mContext.getResources().getColor(R.color.modify_home_green));
			holder.tv_Status.setText("去听课");
			holder.view_Line.setVisibility(View.GONE);
		} else {//已听
			holder.tv_Title.setTextColor(mContext.getResources().getColor(R.color.line));
			holder.tv_Status.setBackgroundResource(R.drawable.btn_line_plan);
			holder.tv_Status.setTextColor(mContext.getResources().getColor(R.color.line));
			holder.tv_Status.setText("已听");
			// The line view is shown only on heard rows, and it is hidden again when the row is
			// reused for an unheard lecture.
			holder.view_Line.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	public final class ViewHolder {
		public TextView tv_Title, tv_Status;
		private View view_Line;
	}
}
