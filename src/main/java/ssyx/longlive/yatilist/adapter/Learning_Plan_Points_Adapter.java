/*
 * Lists Task_Modle entries in item_learning_points rows in one of two modes, chosen by the where
 * value passed to the constructor. Mode 1 titles each row with getPname and uses recitation
 * labels; mode 2 uses getTask_name and exercise labels. In both modes the status button is green
 * when getMem_status is 0 and grey-lined otherwise. Any other where value leaves rows as inflated
 * or recycled.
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

public class Learning_Plan_Points_Adapter extends BaseAdapter {
	private Context mContext;
	/**
	 * This field is reassigned on each getView call to the holder of the row being filled.
	 */
	private ViewHolder holder;
	private List<Task_Modle> topicList;
	/**
	 * This is the mode switch: 1 gives recitation rows and 2 gives exercise rows. It has no
	 * setter, so it stays fixed for the adapter's life.
	 */
	private int where;

	public Learning_Plan_Points_Adapter(Context context, List<Task_Modle> topicList, int where) { //传递参数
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

		//加入逻辑判断，确定加载的模式
		if (where==1){
			holder.tv_Title.setText(topicList.get(position).getPname());
			// Example: in mode 1 with mem_status 0, the row shows the pname in textblack with
			// "去背诵" and the line hidden. With mem_status 1 it shows the pname in the line color
			// with "已背诵" and the line visible.
			if (topicList.get(position).getMem_status() == 0) {//未背
				holder.tv_Title.setTextColor(mContext.getResources().getColor(R.color.textblack));
				holder.tv_Status.setBackgroundResource(R.drawable.btn_modify_green_plan);
				holder.tv_Status.setTextColor(mContext.getResources().getColor(R.color.modify_home_green));
				holder.tv_Status.setText("去背诵");
				holder.view_Line.setVisibility(View.GONE);
			} else {//已背
				holder.tv_Title.setTextColor(mContext.getResources().getColor(R.color.line));
				holder.tv_Status.setBackgroundResource(R.drawable.btn_line_plan);
				holder.tv_Status.setTextColor(mContext.getResources().getColor(R.color.line));
				holder.tv_Status.setText("已背诵");
				holder.view_Line.setVisibility(View.VISIBLE);
			}
		}
		// This mode uses the same styling as mode 1, with the task name as the title and the
		// labels "去做题" and "已做题".
		if (where==2){
			holder.tv_Title.setText(topicList.get(position).getTask_name());
			if (topicList.get(position).getMem_status() == 0) {//未做题
				holder.tv_Title.setTextColor(mContext.getResources().getColor(R.color.textblack));
				holder.tv_Status.setBackgroundResource(R.drawable.btn_modify_green_plan);
				holder.tv_Status.setTextColor(mContext.getResources().getColor(R.color.modify_home_green));
				holder.tv_Status.setText("去做题");
				holder.view_Line.setVisibility(View.GONE);
			} else {//已做题
				holder.tv_Title.setTextColor(mContext.getResources().getColor(R.color.line));
				holder.tv_Status.setBackgroundResource(R.drawable.btn_line_plan);
				holder.tv_Status.setTextColor(mContext.getResources().getColor(R.color.line));
				holder.tv_Status.setText("已做题");
				// Every branch sets line visibility, so a recycled row never keeps a line from the
				// previous task it showed.
				holder.view_Line.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}

	public final class ViewHolder {
		public TextView tv_Title, tv_Status;
		private View view_Line;
	}
}
