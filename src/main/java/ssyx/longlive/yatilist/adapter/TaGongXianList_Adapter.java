/*
 * Lists another user's contributed questions as two-line rows. The first line is the 1-based
 * position and the question text; the second is the question type name from QType. getTopics and
 * getInfo hand out the backing list and its items directly.
 */
package ssyx.longlive.yatilist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import ssyx.longlive.yatilist.entity.Tab_app_usertopic;
import ssyx.longlive.yatilist.models.QType;

/**
 * TA贡献的题列表：每行序号、题干和题型。
 */
public class TaGongXianList_Adapter extends BaseAdapter {
	private final Context context;
	private final List<Tab_app_usertopic> topics;

	public TaGongXianList_Adapter(Context context, Object listener, int mode, List<Tab_app_usertopic> topics) {
		this.context = context;
		this.topics = topics;
	}

	/**
	 * Returns the live list, so edits to it change what the adapter shows after a refresh.
	 */
	public List<Tab_app_usertopic> getTopics() {
		return topics;
	}

	/**
	 * Returns the same item as getItem, but typed. It throws IndexOutOfBoundsException for a
	 * position outside the list.
	 */
	public Tab_app_usertopic getInfo(int position) {
		return topics.get(position);
	}

	@Override
	public int getCount() {
		return topics.size();
	}

	@Override
	public Object getItem(int position) {
		return topics.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		// Position 0 with text "A" shows "1.A", with no space after the period.
		Tab_app_usertopic topic = topics.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText((position + 1) + "." + topic.getQuestionText());
		((TextView) convertView.findViewById(android.R.id.text2)).setText(QType.getQtypeDescById(topic.getQtype()));
		return convertView;
	}
}
