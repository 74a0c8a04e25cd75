/*
 * Backs an expandable list where each group is a subject with a name and like count, and each
 * child is a chapter with its own name and like count. Group i's children are the list at index i
 * of list_charpter, so book_info and list_charpter must line up index by index. Each group and
 * child view is inflated fresh on every call, and the group's arrow icon follows its expanded
 * state.
 */
package ssyx.longlive.yatilist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.models.Rember_ShortHand_Book_Modle;
import ssyx.longlive.yatilist.models.Rember_ShortHand_List;

/**
 * 口令列表中学科和章节的适配
 */

public class Rember_ShortHand_Book_Adapter extends BaseExpandableListAdapter {

	private Context mcontext;
	/**
	 * Groups; its size is the group count and group positions index into it.
	 */
	private ArrayList<Rember_ShortHand_Book_Modle> book_info;
	/**
	 * Chapter lists per group, indexed in parallel with book_info.
	 */
	private ArrayList<ArrayList<Rember_ShortHand_List>> list_charpter;

	public Rember_ShortHand_Book_Adapter(Context mcontext,
			ArrayList<Rember_ShortHand_Book_Modle> book_info,
			ArrayList<ArrayList<Rember_ShortHand_List>> list_charpter) {
		this.mcontext = mcontext;
		this.book_info = book_info;
		this.list_charpter = list_charpter;
	}

	@Override
	public Rember_ShortHand_List getChild(int groupPosition, int childPosition) {
		// Both indexes must be in range; an out-of-range group or child position throws
		// IndexOutOfBoundsException.
		return list_charpter.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		View view = LayoutInflater.from(mcontext).inflate(
				R.layout.item_rember_child, null);
		// When list_charpter has no entry for this group, the row is returned with only its layout
		// defaults and no chapter text.
		if (list_charpter.size() >= groupPosition + 1) {
			TextView nickTextView = (TextView) view
					.findViewById(R.id.tv_rember_child_name);
			// getCharpter_name must not be null here, since toString is called on it.
			nickTextView.setText(getChild(groupPosition, childPosition)
					.getCharpter_name().toString());

			TextView buddy_listview_group_num = (TextView) view
					.findViewById(R.id.tv_rember_child_zan);
			buddy_listview_group_num.setText(getChild(groupPosition,
					childPosition).getZan()
					+ "");
		}
		return view;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Requires an inner list at every group index; a shorter list_charpter throws here.
		return list_charpter.get(groupPosition).size();
	}

	@Override
	public Rember_ShortHand_Book_Modle getGroup(int groupPosition) {
		return book_info.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return book_info.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		View view = LayoutInflater.from(mcontext).inflate(
				R.layout.item_rember_parent, null);

		TextView groupNameTextView = (TextView) view
				.findViewById(R.id.tv_eplv_rember_name);
		groupNameTextView.setText(getGroup(groupPosition).getSubject_name());

		TextView buddy_listview_group_num = (TextView) view
				.findViewById(R.id.tv_eplv_rember_zan);
		buddy_listview_group_num.setText(getGroup(groupPosition).getZan() + "");

		ImageView image = (ImageView) view.findViewById(R.id.img_eplv_rember);
		// The fold arrow is the default for an expanded group and is swapped for the unfold arrow
		// when the group is collapsed.
		image.setImageResource(R.drawable.group_fold_arrow);
		if (!isExpanded) {
			image.setImageResource(R.drawable.group_unfold_arrow);
		}

		return view;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int arg0, int arg1) {
		// Every child reports itself selectable, so child click listeners on the list receive
		// clicks.
		return true;
	}

}
