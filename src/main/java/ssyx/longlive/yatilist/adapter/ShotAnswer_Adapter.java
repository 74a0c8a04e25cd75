/*
 * Shows a numbered list of YaTi_List questions, one text line per row, numbered from 1 by
 * position.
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
import ssyx.longlive.yatilist.models.YaTi_List;

/**
 * 简答/考点题列表：每行“序号. 题目”（module_id 为模块，新加重点是 36）
 */
public class ShotAnswer_Adapter extends BaseAdapter {

	private Context mContext;
	private List<YaTi_List> list_Ti;
	private int module_id;

	public ShotAnswer_Adapter(Context context, List<YaTi_List> list_Ti, int module_id) {
		this.mContext = context;
		this.list_Ti = list_Ti;
		this.module_id = module_id;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return list_Ti == null ? 0 : list_Ti.size();
	}

	@Override
	public Object getItem(int position) {
		return list_Ti.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Row text is position + 1, a period, a space and the question. For example, position 0 with
	 * question "X" shows "1. X".
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled row is reused as it is; only its text is replaced below.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_shot_answer, null);
		}
		((TextView) convertView.findViewById(R.id.tv_item_shot_answer)).setText((position + 1) + ". " + list_Ti.get(position).getQuestion());
		return convertView;
	}
}
