/*
 * Parses a paged video list response into a VideoListResult with the total count, a has-more flag
 * and the video items. parseSuccessResponse checks for total_cnt before building anything, then
 * passes each list entry to parseVideoItem. Whether parseVideoItem reads package_name depends on
 * the flag given to the constructor.
 */
package com.zendalia.data.content.raw.video;

import android.text.TextUtils;

import com.zendalia.data.content.raw.BaseRawParser;
import com.zendalia.data.util.HttpResponseUtils;

import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class VideoListParser extends
		BaseRawParser<VideoListResult> {

	/**
	 * This flag is per instance, so each parser uses the value passed to its own constructor.
	 */
	private final boolean skipPackageName;

	public VideoListParser(boolean skipPackageName) {
		this.skipPackageName = skipPackageName;
	}

	/**
	 * Returns null, so the caller skips the entry, when id, title, source, type_tag, preview or
	 * ctime is missing. v_cnt is optional and its absence is only logged.
	 */
	private HjVideoListItem parseVideoItem(
			JSONObject item) {
		HjVideoListItem bean = new HjVideoListItem();
		try {
			bean.id = item.getString("id");
			bean.title = item.getString("title");
			bean.source = item.getString("source");
			bean.tag = item.getString("type_tag");
			bean.previewUrl = item.getString("preview");

			// When skipPackageName is true, package_name is never read and stays at its default.
			if (!skipPackageName) {
				try {
					bean.package_name = item.getString("package_name");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			try {
				bean.vcnt = item.getLong("v_cnt");
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 返回是ctime默认是秒，转换成毫秒处理
			bean.ctime = item.getLong("ctime") * 1000;
		} catch (JSONException e) {
			e.printStackTrace();
			bean = null;
		}
		return bean;
	}

	@Override
	public VideoListResult parseSuccessResponse(HttpResponse response) {
		String strResp = HttpResponseUtils.readString(response);
		VideoListResult result = null;
		if (!TextUtils.isEmpty(strResp)) {
			try {
				JSONObject jsonPacket = new JSONObject(strResp);
				// A body without total_cnt yields null rather than an empty result.
				if (jsonPacket.has("total_cnt")) {

					result = new VideoListResult();

					result.totalCount = jsonPacket.getLong("total_cnt");

					int hasMore = jsonPacket.getInt("has_more");
					// Only the value 1 counts as true.
					if (hasMore == 1) {
						result.hasMore = true;
					} else {
						result.hasMore = false;
					}

					JSONArray jArray = jsonPacket.getJSONArray("list");
					int length = jArray.length();
					for (int i = 0; i < length; i++) {
						HjVideoListItem item = parseVideoItem(jArray
								.getJSONObject(i));
						if (item != null) {
							result.videoItems.add(item);
						}
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
				// 解析失败时不返回部分结果
				result = null;
			}
		}
		return result;
	}
}
