/*
 * Lists daily tasks with a name and an action label chosen from task_status. Row views are reused
 * through a ViewHolder stored in each row's tag.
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
import ssyx.longlive.yatilist.models.Task_Modle;

/**
 * 我的每日任务列表：任务名和按 task_status 显示的状态（0 去挑战，1 继续做题，2 查看报告）。
 */
public class Task_Adapter extends BaseAdapter {
	private Context mContext;
	private List<Task_Modle> topicList;
	/**
	 * Shared across calls; getView reassigns it before each use, so within a call it refers to the
	 * current row's holder.
	 */
	private ViewHolder holder;

	public Task_Adapter(Context context, List<Task_Modle> topicList) {
		this.mContext = context;
		this.topicList = topicList;
	}

	@Override
	public int getCount() {
		return topicList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the task; the task model is reached only through
		// topicList.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A new row gets its views looked up once and cached in the tag, so recycled rows skip
			// findViewById.
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_task, null);
			holder.tv_Name = (TextView) convertView.findViewById(R.id.tv_item_task_name);
			holder.tv_Status = (TextView) convertView.findViewById(R.id.tv_item_task_status);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_Name.setText(topicList.get(position).getTask_name());
		String status = topicList.get(position).getTask_status();
		// Any status other than "0" or "1", including null or "2", shows the report label.
		if ("0".equals(status)) {
			holder.tv_Status.setText("去挑战");
		} else if ("1".equals(status)) {
			holder.tv_Status.setText("继续做题");
		} else {
			holder.tv_Status.setText("查看报告");
		}
		return convertView;
	}

	public final class ViewHolder {
		public TextView tv_Name, tv_Status;
	}
}
