/*
 * Lists user-contributed questions from the local app_usertopic table. The constructor runs the
 * given SQL once through Tab_app_usertopic_dao and keeps the rows. getView shows each row's
 * question type, text and review status. When type is 2, every row also shows edit and delete
 * buttons, and their clicks pass the row's tid to the listener.
 */
package ssyx.longlive.yatilist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;


import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.UserTopicActionListener;
import ssyx.longlive.yatilist.dao.Tab_app_usertopic_dao;
import ssyx.longlive.yatilist.entity.Tab_app_usertopic;
import ssyx.longlive.yatilist.models.QType;

/**
 * 我贡献的题：按 sql 从本地 app_usertopic 取出的题，每行题型、题干和审核状态。
 * type 2（未通过）的行有编辑、删除按钮，交给 listener。
 */
public class SetTongGuoSwip_Adapter extends BaseAdapter {
	private final Context context;
	/**
	 * Only the value 2 is tested; it turns on the edit and delete buttons for every row.
	 */
	private final int type;
	private final UserTopicActionListener listener;
	private final List<Tab_app_usertopic> list;

	public SetTongGuoSwip_Adapter(Context context, String sql, int type, UserTopicActionListener listener) {
		this.context = context;
		this.type = type;
		this.listener = listener;
		// The query runs synchronously on the calling thread. The database is opened and released
		// here, so the adapter holds no open connection afterwards.
		Tab_app_usertopic_dao dao = new Tab_app_usertopic_dao();
		dao.openDefaultDatabase();
		List<Tab_app_usertopic> rows = dao.rawQuery(sql, null);
		dao.Release();
		// rawQuery returns null instead of an empty list when nothing matches, so null is replaced
		// here to keep getCount and getItem working.
		list = rows == null ? new ArrayList<Tab_app_usertopic>() : rows;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_set_tongguo, parent, false);
		}
		// Declared final so the two click listeners below capture this row's item.
		final Tab_app_usertopic item = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_set_tongguo_question))
				.setText(QType.getQtypeDescById(item.getQtype()) + "：" + item.getQuestionText());
		// Status "1" reads passed, "2" reads not passed, and anything else, including null, reads
		// under review.
		String status = item.getRowStatus();
		((TextView) convertView.findViewById(R.id.tv_set_tongguo_status))
				.setText("1".equals(status) ? "已通过" : "2".equals(status) ? "未通过" : "审核中");
		View edit = convertView.findViewById(R.id.btn_set_tongguo_edit);
		View del = convertView.findViewById(R.id.btn_set_tongguo_del);
		// Set on each call so the layout's default visibility does not decide it.
		edit.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
		del.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
		// Listeners are rebound on each call, replacing the ones a recycled row carried for its
		// old position.
		edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onEditUserTopic(item.getTid());
			}
		});
		del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onDelUserTopic(item.getTid());
			}
		});
		return convertView;
	}
}
