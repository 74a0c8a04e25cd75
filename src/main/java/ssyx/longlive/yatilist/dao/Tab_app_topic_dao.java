/*
 * Reads the app_topic table as Tab_app_topic rows; the two grouping queries skip rows whose
 * is_delete is not 0. None of its methods opens the database, so callers open it with
 * openDefaultDatabase first and release it after.
 */
package ssyx.longlive.yatilist.dao;

import java.util.ArrayList;
import java.util.List;

import ssyx.longlive.yatilist.entity.Tab_app_topic;

public class Tab_app_topic_dao extends TableBase<Tab_app_topic> {
	public Tab_app_topic_dao() {
		super("app_topic", Tab_app_topic.class);
	}

	/** 一张试卷按科目、题型分组，每组一行 */
	public List<Tab_app_topic> queryTopicGroups(String juan_id) {
		// Grouping without aggregates makes SQLite return one row per subject and question type,
		// with values taken from one of the group's rows.
		return rawQuery("select * from app_topic where juan_id=? and is_delete=0"
				+ " group by subject_id,qtype_desc order by subject_id,qtype_desc", new String[] { juan_id });
	}

	/** 一个章节（科目）按题型分组，每组一行 */
	public List<Tab_app_topic> queryTopicGroupsBySubjectid(String subject_id) {
		return rawQuery("select * from app_topic where charpter_id=? and is_delete=0"
				+ " group by qtype_desc order by qtype_desc", new String[] { subject_id });
	}

	public Tab_app_topic getTopicByTid(String tid) {
		ArrayList<Tab_app_topic> list = rawQuery("select * from app_topic where tid=?", new String[] { tid });
		// rawQuery gives null instead of an empty list, so the first element is read only when a
		// row exists.
		return list == null ? null : list.get(0);
	}
}
