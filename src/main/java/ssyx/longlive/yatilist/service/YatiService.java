/*
 * Asks the server whether the current user has marked a question, choosing one of two check URLs
 * by the isgongxian flag and blocking on one GET through its own Http instance. The reply's
 * data.is_ya picks one of the two status constants, and the login token comes from the
 * SharePreferenceUtil passed in.
 */
package ssyx.longlive.yatilist.service;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.yatilist.util.Http;
import ssyx.longlive.yatilist.util.PublicFinals;
import ssyx.longlive.yatilist.util.SharePreferenceUtil;

/**
 * 押题：查询当前用户是否已押某道题（真题或用户贡献的题）。同步请求，在后台线程里调用。
 */
public class YatiService {
	/** 已押 */
	public static final int STATUS_IS_YA = 1;
	/** 未押 */
	public static final int STATUS_NOT_YA = 2;

	private final SharePreferenceUtil spUtil;
	private final Http http = new Http();

	public YatiService(SharePreferenceUtil spUtil, Context context) {
		this.spUtil = spUtil;
	}

	/** 服务器回复 data.is_ya 为 "1" 时已押；isgongxian 为 true 时查用户贡献的题 */
	public int getYaTiStatus(String tid, boolean isgongxian) throws IOException, JSONException {
		String url = isgongxian ? PublicFinals.URL_CHECK_YAGONGTI_STATUS : PublicFinals.URL_CHECK_YAZHENTI_STATUS;
		// The token is read under user_token, so a missing key sends an empty token rather than
		// null; tid is appended exactly as given.
		JSONObject reply = new JSONObject(http.doGet(url + "?token=" + spUtil.getData("user_token") + "&tid=" + tid));
		// optString turns a numeric 1 into "1" as well, so either form counts as marked; a reply
		// without a data object throws JSONException.
		return "1".equals(reply.getJSONObject("data").optString("is_ya")) ? STATUS_IS_YA : STATUS_NOT_YA;
	}
}
