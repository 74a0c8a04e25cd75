/*
 * Parses a video detail response into an HjVideoDetail holding the video's info fields and its
 * recommended videos. The constructor stores the Context in a static field, and parseVideoDetail
 * uses it to append a cuid to the video URL. Because the field is static, every instance uses the
 * Context of the most recently constructed parser. parseSuccessResponse builds a detail only when
 * the root has an info object, and returns null for an empty body or invalid JSON.
 */
package com.zendalia.data.content.raw.video;

import android.content.Context;
import android.text.TextUtils;

import com.zendalia.data.content.raw.BaseRawParser;
import com.zendalia.data.util.CuidUrlBuilder;
import com.zendalia.data.util.HttpResponseUtils;

import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class VideoDetailParser extends
		BaseRawParser<HjVideoDetail> {
	private static Context context;

	public VideoDetailParser(Context context) {
		VideoDetailParser.context = context;
	}

	/**
	 * Fills fields in order and stops at the first missing one, but still returns the partly
	 * filled detail rather than null. For example, a missing rec array leaves recList empty but
	 * keeps the title and url.
	 */
	private static final HjVideoDetail parseVideoDetail(JSONObject root) {
		HjVideoDetail detail = new HjVideoDetail();
		try {
			JSONObject jObject = root.getJSONObject("info");
			detail.title = jObject.getString("title");
			detail.approval_cnt = jObject.getString("approval_cnt");
			detail.desc = jObject.getString("desc");
			detail.preview = jObject.getString("preview");
			String videoUrl = jObject.getString("url");
			// A URL that already carries a &cuid= parameter is kept as is, so the parameter is not
			// added twice.
			if (videoUrl.contains("&cuid=")) {
				detail.url = videoUrl;
			} else {
				detail.url = CuidUrlBuilder.getInstance(context)
						.appendCuid(videoUrl);
			}
			String keywords = jObject.getString("keywords");
			// Empty keywords leave detail.keywords unset instead of giving a one-element array
			// holding an empty string.
			if (!TextUtils.isEmpty(keywords)) {
				detail.keywords = keywords.split("\\|");
			}
			detail.tag = jObject.getString("type_tag");
			detail.ctime = jObject.getLong("ctime") * 1000;
			// Unlike the list parsers, v_cnt is kept here as a string.
			detail.v_cnt = jObject.getString("v_cnt");
			JSONArray rec = root.getJSONArray("rec");

			int length = rec.length();
			for (int j = 0; j < length; j++) {
				JSONObject item = rec.getJSONObject(j);
				HjVideoListItem listItem = new HjVideoListItem();

				listItem.title = item.getString("title");
				listItem.id = item.getString("id");
				listItem.previewUrl = item.getString("preview");
				// package_name is optional for each recommended item; its absence is logged and
				// the item is still added.
				try {
					listItem.package_name = item.getString("package_name");
				} catch (Exception e) {
					e.printStackTrace();
				}
				detail.recList.add(listItem);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return detail;
	}

	@Override
	public HjVideoDetail parseSuccessResponse(HttpResponse response) {
		String result = HttpResponseUtils.readString(response);

		HjVideoDetail detail = null;
		if (!TextUtils.isEmpty(result)) {
			try {
				JSONObject rootObject = new JSONObject(result);
				if (rootObject.has("info")) {
					detail = parseVideoDetail(rootObject);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return detail;
	}

}
