/*
 * Uploads locally stored answers and study time, and reads back the personal report. Both submit
 * methods take rows with update_state 0, post each one, and mark it 1 only after a reply with
 * status 200. A row that failed stays 0 and is sent again on the next call. Every call blocks, and
 * IOException propagates to the caller.
 */
package ssyx.longlive.yatilist.service;

import android.content.ContentValues;
import android.content.Context;

import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import ssyx.longlive.yatilist.dao.Tab_app_user_record_dao;
import ssyx.longlive.yatilist.dao.Tab_app_user_record_module_dao;
import ssyx.longlive.yatilist.dao.TableBase;
import ssyx.longlive.yatilist.entity.Tab_app_user_record;
import ssyx.longlive.yatilist.entity.Tab_app_user_record_module;
import ssyx.longlive.yatilist.models.ReadReportData;
import ssyx.longlive.yatilist.models.ReadReportResponse;
import ssyx.longlive.yatilist.util.Http;
import ssyx.longlive.yatilist.util.PublicFinals;
import ssyx.longlive.yatilist.util.SharePreferenceUtil;

/**
 * 做题记录：把本地未上传的记录（update_state=0）传给服务器，上传学习时间，读取个人做题报告。
 * 同步请求，在后台线程里调用。
 */
public class ExerciseRecordService {
	private final SharePreferenceUtil spUtil;
	private final Http http = new Http();

	public ExerciseRecordService(Context context) {
		spUtil = new SharePreferenceUtil(context, "user_info");
	}

	/** 上传真题做题记录，全部上传成功时返回 true */
	public boolean submitLog() throws IOException {
		Tab_app_user_record_dao dao = new Tab_app_user_record_dao();
		dao.openDefaultDatabase();
		try {
			ArrayList<Tab_app_user_record> list = dao.rawQuery("select * from app_user_record where update_state=?",
					new String[] { "0" });
			boolean allok = true;
			// The loop condition checks list for null, so with no pending rows the method returns
			// true.
			for (int i = 0; list != null && i < list.size(); i++) {
				Tab_app_user_record record = list.get(i);
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("tid", record.getTid()));
				params.add(new BasicNameValuePair("my_answer", record.getMy_answer()));
				// score always goes out as an empty string.
				params.add(new BasicNameValuePair("score", ""));
				params.add(new BasicNameValuePair("is_true", record.getIs_true()));
				// && runs uploaded only after a good post, while &= keeps the loop going after a
				// failure. With three rows where the second post fails, rows one and three become
				// 1, row two stays 0, and the method returns false. An IOException ends the loop,
				// and finally still releases the dao.
				allok &= post(PublicFinals.URL_SUBMIT_EXERCISE_RECORD, params) && uploaded(dao, record.getTid());
			}
			return allok;
		} finally {
			dao.Release();
		}
	}

	/** 上传模块（章节）做题记录，全部上传成功时返回 true */
	public boolean submitLog_mo() throws IOException {
		Tab_app_user_record_module_dao dao = new Tab_app_user_record_module_dao();
		dao.openDefaultDatabase();
		try {
			ArrayList<Tab_app_user_record_module> list = dao.rawQuery(
					"select * from app_user_record_module where update_state=?", new String[] { "0" });
			boolean allok = true;
			for (int i = 0; list != null && i < list.size(); i++) {
				Tab_app_user_record_module record = list.get(i);
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("tid", record.getTid()));
				params.add(new BasicNameValuePair("charpter_id", record.getCharpter_id()));
				params.add(new BasicNameValuePair("my_answer", record.getMy_answer()));
				params.add(new BasicNameValuePair("is_true", record.getIs_true()));
				// Same rule as submitLog, against the module table, with charpter_id sent in place
				// of score.
				allok &= post(PublicFinals.URL_SUBMIT_EXERCISE_RECORD_MO, params) && uploaded(dao, record.getTid());
			}
			return allok;
		} finally {
			dao.Release();
		}
	}

	/** 标记为已上传 */
	private boolean uploaded(TableBase<?> dao, String tid) {
		ContentValues values = new ContentValues();
		values.put("update_state", "1");
		// Every row with this tid is marked. The result is true when at least one row changed.
		return dao.update(values, "tid=?", tid) > 0;
	}

	private boolean post(String url, List<NameValuePair> params) throws IOException {
		String reply = http.doPost(url + "?token=" + spUtil.getData("user_token"), params);
		// Success needs both: no "error" anywhere in the reply, and the exact text "status":200
		// with no space after the colon. A reply written as "status": 200 counts as a failure.
		return reply.indexOf("error") <= -1 && reply.contains("\"status\":200");
	}

	/** 上传学习时间（秒），累加到服务器上 */
	public boolean submitExetime(long exetime) throws IOException {
		String reply = http.doGet(PublicFinals.URL_SUBMIT_EXE_TIME + "?token=" + spUtil.getData("user_token") + "&time="
				+ exetime);
		// Only the status text is checked; the time goes in the query string.
		return reply.contains("\"status\":200");
	}

	/** 服务器按已上传的记录算出的个人做题报告；失败时返回 null */
	public ReadReportData getPersonAudit() throws IOException {
		String reply = http.doGet(PublicFinals.URL_READ_REPORT + "?token=" + spUtil.getData("user_token") + "&cat_id="
				+ spUtil.getData("cat_id") + "&cat_id_2=" + spUtil.getData("cat_id2"));
		// An Expose-only parse, so soureJson is skipped here and filled from the raw reply below.
		// An empty reply gives null, and malformed JSON throws Gson's unchecked
		// JsonSyntaxException.
		ReadReportResponse response = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
				.fromJson(reply, ReadReportResponse.class);
		if (response == null || response.getStatus() != 200 || response.getData() == null) {
			return null;
		}
		response.getData().setSoureJson(reply);
		return response.getData();
	}
}
