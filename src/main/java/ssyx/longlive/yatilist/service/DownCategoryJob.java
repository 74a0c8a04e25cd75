/*
 * Keeps the local question bank for one category pair in step with the server. checkNeedUpdate
 * asks table by table whether the server has anything newer than the newest local updatetime, and
 * executeDownload fetches each table page by page from that same point. Both read local times
 * through newestUpdatetime and send requests through get, which turns every failure into
 * DownloadCategoryFailException.
 */
package ssyx.longlive.yatilist.service;

import android.app.Activity;
import android.content.Context;

import java.io.IOException;
import java.util.List;
import java.util.function.Function;

import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.yatilist.core.BootstrapHelper;
import ssyx.longlive.yatilist.dao.Tab_app_book_dao;
import ssyx.longlive.yatilist.dao.Tab_app_charpter_dao;
import ssyx.longlive.yatilist.dao.Tab_app_juan_dao;
import ssyx.longlive.yatilist.dao.Tab_app_knowledge_points_dao;
import ssyx.longlive.yatilist.dao.Tab_app_section_dao;
import ssyx.longlive.yatilist.dao.Tab_app_subject_dao;
import ssyx.longlive.yatilist.dao.Tab_app_topic_dao;
import ssyx.longlive.yatilist.dao.Tab_app_usertopic_dao;
import ssyx.longlive.yatilist.dao.TableBase;
import ssyx.longlive.yatilist.entity.Tab_app_book;
import ssyx.longlive.yatilist.entity.Tab_app_charpter;
import ssyx.longlive.yatilist.entity.Tab_app_juan;
import ssyx.longlive.yatilist.entity.Tab_app_knowledge_points;
import ssyx.longlive.yatilist.entity.Tab_app_section;
import ssyx.longlive.yatilist.entity.Tab_app_subject;
import ssyx.longlive.yatilist.entity.Tab_app_topic;
import ssyx.longlive.yatilist.entity.Tab_app_usertopic;
import ssyx.longlive.yatilist.entity.TabPage;
import ssyx.longlive.yatilist.exceptions.DownloadCategoryFailException;
import ssyx.longlive.yatilist.util.Http;
import ssyx.longlive.yatilist.util.PublicFinals;
import ssyx.longlive.yatilist.util.SharePreferenceUtil;

/**
 * 当前职业（user_info 的 cat_id、cat_id2）的本地题库：检查更新，逐表逐页下载到 SQLite。
 * 在后台线程里调用（同步请求）。
 */
public class DownCategoryJob {
	private final Context context;
	private final SharePreferenceUtil spUtil;
	private final Http http = new Http();
	/**
	 * These start from prefs in the constructor, and checkNeedUpdate overwrites them for every
	 * later call on this instance.
	 */
	private String cat_id;
	private String cat_id2;

	public DownCategoryJob(Context context) {
		this.context = context;
		spUtil = new SharePreferenceUtil(context, "user_info");
		cat_id = spUtil.getData("cat_id");
		cat_id2 = spUtil.getData("cat_id2");
	}

	public static DownCategoryJob createFormView(Activity activity) {
		return new DownCategoryJob(activity);
	}

	/** 首次使用时把空题库复制到 SD 卡 */
	public void init() {
		BootstrapHelper.newInstance(context).onAppBootstrap();
	}

	/** 本地各表最新的 updatetime 比服务器的旧时需要更新 */
	public boolean checkNeedUpdate(String cat_id, String cat_id2) {
		// Stored before the checks, so newer and any later executeDownload use the new ids.
		this.cat_id = cat_id;
		this.cat_id2 = cat_id2;
		// The || chain stops at the first table found newer, so the remaining tables are not
		// queried. withCat2 true filters topic, juan and usertopic by both ids.
		return newer(PublicFinals.URL_UPDATE_TOPIC, new Tab_app_topic_dao(), "app_topic", true)
				|| newer(PublicFinals.URL_UPDATE_JUAN, new Tab_app_juan_dao(), "app_juan", true)
				|| newer(PublicFinals.URL_UPDATE_SUBJECT, new Tab_app_subject_dao(), "app_subject", false)
				|| newer(PublicFinals.URL_UPDATE_CHARPTER, new Tab_app_charpter_dao(), "app_charpter", false)
				|| newer(PublicFinals.URL_UPDATE_KP, new Tab_app_knowledge_points_dao(), "app_knowledge_points", false)
				|| newer(PublicFinals.URL_UPDATE_USERTOPIC, new Tab_app_usertopic_dao(), "app_usertopic", true);
	}

	private boolean newer(String url, TableBase<? extends TabPage> dao, String table, boolean withCat2) {
		String local = newestUpdatetime(dao, table, withCat2);
		String reply = get(url + "?token=" + spUtil.getData("user_token") + "&cat_id=" + cat_id + "&cat_id_2=" + cat_id2
				+ "&updatetime=" + local);
		try {
			JSONObject o = new JSONObject(reply);
			// A non-200 status becomes an exception rather than false, so a failed check can't be
			// mistaken for up to date.
			if (o.optInt("status") != 200) {
				throw new DownloadCategoryFailException(table + " 检查更新失败：" + o.optString("message"));
			}
			// Both times are compared as longs: a local 1500 against a server 1600 means an update
			// is needed, and equal times mean none.
			return Long.parseLong(o.getJSONObject("data").getString("updatetime")) > Long.parseLong(local);
		} catch (JSONException e) {
			throw new DownloadCategoryFailException(table + " 检查更新失败：" + e.getMessage());
		}
	}

	/** 逐表逐页下载当前职业的题库，任何一页失败都抛出 DownloadCategoryFailException */
	public void executeDownload() {
		// init runs first so the database exists before newestUpdatetime opens it. The tables then
		// download in this fixed order, and the first exception stops the rest.
		init();
		download(PublicFinals.URL_DownTopic, new Tab_app_topic_dao(), "app_topic", true, Tab_app_topic::json);
		download(PublicFinals.URL_DownJuan, new Tab_app_juan_dao(), "app_juan", true, Tab_app_juan::json);
		download(PublicFinals.URL_DownSub, new Tab_app_subject_dao(), "app_subject", false, Tab_app_subject::json);
		download(PublicFinals.URL_DownBOOK, new Tab_app_book_dao(), "app_book", false, Tab_app_book::json);
		download(PublicFinals.URL_DownSECTION, new Tab_app_section_dao(), "app_section", false, Tab_app_section::json);
		download(PublicFinals.URL_DownChar, new Tab_app_charpter_dao(), "app_charpter", false, Tab_app_charpter::json);
		download(PublicFinals.URL_DownKP, new Tab_app_knowledge_points_dao(), "app_knowledge_points", false,
				Tab_app_knowledge_points::json);
		download(PublicFinals.URL_DownUserTopic, new Tab_app_usertopic_dao(), "app_usertopic", true, Tab_app_usertopic::json);
	}

	/** 从本地最新的 updatetime 起一页页下载，直到最后一页 */
	private void download(String url, TableBase<? extends TabPage> dao, String table, boolean withCat2,
			Function<String, ? extends TabPage> json) {
		// Read once before the loop, so every page of this table is requested with the same
		// starting updatetime.
		String updatetime = newestUpdatetime(dao, table, withCat2);
		int page = 1;
		int maxpage;
		// The do-while always asks for page 1, even when maxpage turns out 0. With maxpage 3,
		// pages 1, 2 and 3 are fetched and the loop ends at page 4. maxpage is re-read from every
		// reply, so the latest reply decides.
		do {
			TabPage info = json.apply(get(url + "?page=" + page + "&token=" + spUtil.getData("user_token") + "&cat_id="
					+ cat_id + "&cat_id_2=" + cat_id2 + "&updatetime=" + updatetime));
			// Status is compared as the text "200"; any other value aborts with the table and page
			// in the message.
			if (!"200".equals(info.getStatus())) {
				throw new DownloadCategoryFailException(table + " 第" + page + "页下载失败：" + info.getMessage());
			}
			maxpage = info.getMaxpage();
			page++;
		} while (page <= maxpage);
	}

	private String newestUpdatetime(TableBase<? extends TabPage> dao, String table, boolean withCat2) {
		dao.openDefaultDatabase();
		try {
			// Casting to integer sorts numerically, so "900" ranks below "1000"; as plain text
			// "900" would come first.
			List<? extends TabPage> list = withCat2
					? dao.rawQuery("select updatetime from " + table
							+ " where cat_id=? and cat_id_2=? order by cast(updatetime as integer) desc limit 1",
							new String[] { cat_id, cat_id2 })
					: dao.rawQuery("select updatetime from " + table
							+ " where cat_id=? order by cast(updatetime as integer) desc limit 1", new String[] { cat_id });
			// When rawQuery returns null, "0" is used as the local time.
			return list == null ? "0" : list.get(0).getUpdatetime();
		} finally {
			// Released in finally, so the database closes even when the query throws.
			dao.Release();
		}
	}

	private String get(String url) {
		try {
			String reply = http.doGet(url);
			// A reply beginning with "error" fails the same way as an IOException. Both become the
			// unchecked DownloadCategoryFailException, so callers handle one type.
			if (reply.startsWith("error")) {
				throw new DownloadCategoryFailException(reply);
			}
			return reply;
		} catch (IOException e) {
			throw new DownloadCategoryFailException(e.toString());
		}
	}

	/** 删除本地保存的我出的题 */
	public void clearAllMyTopic() {
		Tab_app_usertopic_dao dao = new Tab_app_usertopic_dao();
		dao.openDefaultDatabase();
		// Only rows whose uid matches the stored user_uid are deleted.
		dao.delete("uid=?", spUtil.getData("user_uid"));
		dao.Release();
	}

	/** 从第 page 页起下载我出的题，直到最后一页 */
	public void myQuestion_doPost(int page) {
		Tab_app_usertopic info;
		do {
			// Unlike download, this request sends no updatetime, and the status is read through
			// getStatus_json. maxpage comes from the last reply.
			info = Tab_app_usertopic.json(get(PublicFinals.URL_MyTopic + "?page=" + page + "&token="
					+ spUtil.getData("user_token") + "&cat_id=" + cat_id + "&cat_id_2=" + cat_id2));
			if (!"200".equals(info.getStatus_json())) {
				throw new DownloadCategoryFailException("我的出题第" + page + "页下载失败：" + info.getMessage());
			}
			page++;
		} while (page <= info.getMaxpage());
	}
}
