/*
 * Backs an expandable list in which each group is a book and its children are that book's
 * chapters, each shown with a name and a topic count. The book and chapter lists are parallel by
 * index: charpters.get(g) holds the chapters of books.get(g). Group and child rows use the same
 * two-line layout, built in row, and chapters are indented with leading spaces.
 */
package ssyx.longlive.yatilist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import ssyx.longlive.yatilist.entity.Tab_app_book;
import ssyx.longlive.yatilist.entity.Tab_app_charpter;

/**
 * 模块练习的书和章：一组一本书（书名、题数），组下是它的章（章名、题数）。
 */
public class BuddyAdapter extends BaseExpandableListAdapter {
	private final Context context;
	private final ArrayList<Tab_app_book> books;
	/**
	 * Needs an entry for each book index. A null entry means the book has no chapters.
	 */
	private final ArrayList<ArrayList<Tab_app_charpter>> charpters;

	public BuddyAdapter(Context context, ArrayList<Tab_app_book> books, ArrayList<ArrayList<Tab_app_charpter>> charpters) {
		this.context = context;
		this.books = books;
		this.charpters = charpters;
	}

	@Override
	public int getGroupCount() {
		return books == null ? 0 : books.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null inner list gives 0 children instead of an error.
		return charpters.get(groupPosition) == null ? 0 : charpters.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return books.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return charpters.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, unique only within a group. hasStableIds returns false, so the
		// list does not rely on them when the data changes.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		Tab_app_book book = books.get(groupPosition);
		// A topic_nums of 120 shows 共120题.
		return row(convertView, parent, book.getBook_name(), "共" + book.getTopic_nums() + "题");
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		Tab_app_charpter c = charpters.get(groupPosition).get(childPosition);
		// Four leading spaces indent chapters under their book, since both use the same layout.
		return row(convertView, parent, "    " + c.getCharpter_name(), "    共" + c.getTopic_nums() + "题");
	}

	/**
	 * A recycled view is reused whether it came from a group or a child row, which works because
	 * both are simple_list_item_2 with text1 and text2.
	 */
	private View row(View convertView, ViewGroup parent, String name, String count) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(name);
		((TextView) convertView.findViewById(android.R.id.text2)).setText(count);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
