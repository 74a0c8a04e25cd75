/*
 * Shows one row per subject from a report JSON array, with the subject name and its total, done
 * and correct counts. The counts for a row are worked out each time getGroupView binds it, so rows
 * already on screen keep their old numbers after setSubjectAudit until they are bound again.
 */
package ssyx.longlive.yatilist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import ssyx.longlive.yatilist.R;

/**
 * 练习报告的科目列表（read/report 的 list）：每个科目一行，显示总题数、已做和答对的题数。
 * 本地统计（setSubjectAudit：科目 -> {总题数, 做题数, 对题数}）有该科目时用本地的，否则用服务器的。
 * 组即科目，没有子项；组取出的是 {subject_id, subject_name}。
 */
public class ExcerciseReport_Adapter extends BaseExpandableListAdapter {
	private final Context context;
	private final JSONArray list;
	/**
	 * Each int[] is read at indexes 0, 1 and 2, so it needs at least three entries. The map starts
	 * empty, so server counts are used until setSubjectAudit is called.
	 */
	private Map<String, int[]> subjectAudit = new HashMap<String, int[]>();

	public ExcerciseReport_Adapter(Context context, JSONArray list) {
		this.context = context;
		this.list = list;
	}

	public void setSubjectAudit(Map<String, int[]> subjectAudit) {
		// Stores the caller's map itself. A null map is allowed and means only server counts are
		// shown.
		this.subjectAudit = subjectAudit;
	}

	@Override
	public int getGroupCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		JSONObject jo = list.getJSONObject(groupPosition);
		return new String[] { jo.optString("subject_id"), jo.optString("subject_name") };
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_report_cache, parent, false);
		}
		JSONObject jo = list.getJSONObject(groupPosition);
		int[] audit = subjectAudit == null ? null : subjectAudit.get(jo.optString("subject_id"));
		// An audit of {50, 20, 15} shows 共50题, 已做20 and 答对15. Without an entry the JSON strings
		// are used, and a missing field shows as empty, for example 共题.
		String total = audit != null ? String.valueOf(audit[0]) : jo.optString("total");
		String done = audit != null ? String.valueOf(audit[1]) : jo.optString("do_num");
		String right = audit != null ? String.valueOf(audit[2]) : jo.optString("right_num");
		((TextView) convertView.findViewById(R.id.tv_report_time)).setText(jo.optString("subject_name"));
		((TextView) convertView.findViewById(R.id.tv_report_answer)).setText("共" + total + "题");
		((TextView) convertView.findViewById(R.id.tv_report_right)).setText("已做" + done);
		((TextView) convertView.findViewById(R.id.tv_report_score)).setText("答对" + right);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		// Never called for a row, because getChildrenCount returns 0 for every group.
		return null;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
}
