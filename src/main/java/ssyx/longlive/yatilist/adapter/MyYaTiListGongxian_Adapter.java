/*
 * Builds the display text for every row up front: the constructor opens a local table DAO, looks
 * up each item's tid in app_topic or app_usertopic, stores the question text and releases the DAO.
 * getView then only reads the prepared questions alongside the item list, so scrolling does no
 * database work. questions, topics and list share indexes, and getLineModel picks from topics or
 * from list depending on zhenti.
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

import ssyx.longlive.yatilist.dao.Tab_app_topic_dao;
import ssyx.longlive.yatilist.dao.Tab_app_usertopic_dao;
import ssyx.longlive.yatilist.dao.TableBase;
import ssyx.longlive.yatilist.entity.TaGongxianYatiItem;
import ssyx.longlive.yatilist.entity.TaGongxianYatiList;
import ssyx.longlive.yatilist.entity.Tab_app_topic;
import ssyx.longlive.yatilist.entity.Tab_app_usertopic;
import ssyx.longlive.yatilist.util.PublicFinals;

/**
 * 我押的题列表：zhenti 为 true 时每行是本地题库的真题（getLineModel 给 Tab_app_topic），否则是贡献题（给 TaGongxianYatiItem）。
 * 每行显示题干和被押次数。
 */
public class MyYaTiListGongxian_Adapter extends BaseAdapter {
	private final Context context;
	private final boolean zhenti;
	private final List<TaGongxianYatiItem> list;
	private final List<String> questions = new ArrayList<String>();
	private final List<Tab_app_topic> topics = new ArrayList<Tab_app_topic>();

	public MyYaTiListGongxian_Adapter(Context context, boolean zhenti, TaGongxianYatiList data) {
		this.context = context;
		this.zhenti = zhenti;
		// A null data object or null list becomes an empty list, and the constructor then runs no
		// queries.
		this.list = data == null || data.getList() == null ? new ArrayList<TaGongxianYatiItem>() : data.getList();
		// Both DAOs are used through TableBase, so one loop serves either mode; only the SQL text
		// and the row cast differ.
		TableBase tb = zhenti ? new Tab_app_topic_dao() : new Tab_app_usertopic_dao();
		tb.init(PublicFinals.DB_SIXTY);
		for (TaGongxianYatiItem item : list) {
			List<?> rows = (List<?>) tb.rawQuery(zhenti ? "select * from app_topic where tid=?" : "select * from app_usertopic where tid=?",
					new String[] { item.getTid() });
			// Only the first matching row is used; with no match the row is null, and the label
			// falls back to "题号" plus the tid.
			Object row = rows == null || rows.isEmpty() ? null : rows.get(0);
			if (zhenti) {
				// topics gets an entry, possibly null, for every item so its index stays in step
				// with list; in the other mode topics stays empty.
				topics.add((Tab_app_topic) row);
				questions.add(row == null ? "题号" + item.getTid() : ((Tab_app_topic) row).getQuestion());
			} else {
				questions.add(row == null ? "题号" + item.getTid() : ((Tab_app_usertopic) row).getQuestionText());
			}
		}
		// The DAO is released after all lookups, so the text cannot refresh later without building
		// a new adapter.
		tb.Release();
	}

	/** 该行数据：真题给本地 Tab_app_topic，贡献题给 TaGongxianYatiItem */
	public Object getLineModel(int position) {
		// In zhenti mode this returns null when the tid had no local row.
		return zhenti ? topics.get(position) : list.get(position);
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
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText((position + 1) + "." + questions.get(position));
		((TextView) convertView.findViewById(android.R.id.text2)).setText("被押" + list.get(position).getSupport() + "次");
		return convertView;
	}
}
