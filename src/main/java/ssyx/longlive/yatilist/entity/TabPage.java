/*
 * Parses one download page and is the base of the row classes: each subclass's json hands a fresh
 * instance, its dao and its key column to fill, which keeps status, message and maxpage and passes
 * data.list to the dao.
 */
package ssyx.longlive.yatilist.entity;

import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.yatilist.dao.TableBase;

/**
 * 分页下载接口的一页回复：status、message、data.maxpage；data.list 的各行由 fill 写进本地表。
 * 也是这些表的行的父类（共有的 updatetime 列）。
 */
public class TabPage {
	private String status_json = "";
	private String message = "";
	private int maxpage = 0;
	/** 本地表各行共有的列：服务器上最后修改的时间（秒） */
	private String updatetime;

	/** 解析回复；status 为 200 时把 data.list 写进 dao 的表（按 key 去重） */
	static <P extends TabPage> P fill(P page, String str, TableBase<?> dao, String key) {
		TabPage info = page;
		try {
			JSONObject o = new JSONObject(str);
			info.status_json = o.optString("status");
			info.message = o.optString("message");
			JSONObject data = o.optJSONObject("data");
			// Rows are saved only when status is "200" and data exists; otherwise maxpage stays 0
			// and the table is left as it was.
			if ("200".equals(info.status_json) && data != null) {
				info.maxpage = data.optInt("maxpage");
				dao.save(data.optJSONArray("list"), key);
			}
		} catch (JSONException e) {
			// A body that is not a JSON object leaves status empty and puts the parse error in
			// message; the page is still returned.
			info.message = "返回数据格式错误：" + e.getMessage();
		}
		return page;
	}

	public String getStatus() {
		return status_json;
	}

	public String getMessage() {
		return message;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public int getMaxpage() {
		return maxpage;
	}
}
