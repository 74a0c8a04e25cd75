/*
 * Saves each answer given in chapter practice to the per-chapter answer table, one row per user
 * and question. newInstanceFromCache packs position, question id, page index, a from-cache flag
 * and the selection model into the fragment arguments. saveRecord reads the user id from the
 * user_info preferences and replaces the row.
 */
package ssyx.longlive.yatilist.fragment;

import android.content.ContentValues;
import android.os.Bundle;

import ssyx.longlive.yatilist.dao.Tab_app_user_record_module_dao;
import ssyx.longlive.yatilist.dao.TableBase;
import ssyx.longlive.yatilist.entity.SelectTopicModel;
import ssyx.longlive.yatilist.util.SharePreferenceUtil;

/**
 * 模块（章节）练习的做题页：与真题做题页相同，作答记录写进 app_user_record_module（按章节）。
 */
public class ZuoTi_Mokuai_Cache_Fragment extends ZuoTi_Cache_Fragment {

	/**
	 * Always sets ARG_FROM_CACHE to true; st_info is stored under the literal key "st_info".
	 */
	public static ZuoTi_Mokuai_Cache_Fragment newInstanceFromCache(int position, SelectTopicModel st_info, String tid,
			int pageIndex) {
		ZuoTi_Mokuai_Cache_Fragment f = new ZuoTi_Mokuai_Cache_Fragment();
		Bundle args = new Bundle();
		args.putInt(ARG_POSITION, position);
		args.putString(ARG_TID, tid);
		args.putInt(ARG_PAGE_INDEX, pageIndex);
		args.putBoolean(ARG_FROM_CACHE, true);
		args.putSerializable("st_info", st_info);
		f.setArguments(args);
		return f;
	}

	/**
	 * Deleting by tid and uid before inserting keeps at most one row per user and question.
	 */
	@Override
	protected void saveRecord(String answer, String is_true) {
		String uid = new SharePreferenceUtil(getActivity().getApplicationContext(), "user_info").getData("user_uid");
		TableBase<?> dao = new Tab_app_user_record_module_dao();
		dao.openDefaultDatabase();
		dao.delete("tid=? and uid=?", tid, uid);
		ContentValues values = new ContentValues();
		// rid is uid and tid joined by an underscore, so uid 12 and tid 345 give "12_345";
		// update_state is written as "0" on every save.
		values.put("rid", uid + "_" + tid);
		values.put("tid", tid);
		values.put("uid", uid);
		values.put("charpter_id", topic.getCharpter_id());
		values.put("my_answer", answer);
		values.put("is_true", is_true);
		values.put("update_state", "0");
		dao.insert(values);
		dao.Release();
	}
}
