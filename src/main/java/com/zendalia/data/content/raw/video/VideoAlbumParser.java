/*
 * Turns the JSON body of an HTTP response into a VideoListResult for one album, with the has_more
 * flag, the video list, the tag names, the album info and the banner items. parseSuccessResponse
 * reads the body once. It passes each list entry to parseVideoItem and the banner_list array to
 * parseBannerItems, which uses splitStringList for the thumbnail field. A bad video entry is
 * dropped, and a failure in the tags, info or banner section stops only that section. A missing
 * has_more or list makes the whole result null.
 */
package com.zendalia.data.content.raw.video;

import android.text.TextUtils;

import com.zendalia.data.content.raw.BaseRawParser;
import com.zendalia.data.content.raw.info.HjAlbumBannerItem;
import com.zendalia.data.util.HttpResponseUtils;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class VideoAlbumParser extends
		BaseRawParser<VideoListResult> {

	/**
	 * Returns null when a required field is missing, so the caller skips the entry. Only v_cnt and
	 * package_name are optional, and their absence is only logged. ctime is scaled by 1000, so
	 * 1500 becomes 1500000.
	 */
	private static HjVideoListItem parseVideoItem(
			JSONObject item) {
		HjVideoListItem bean = new HjVideoListItem();
		try {
			bean.id = item.getString("id");
			bean.title = item.getString("title");
			bean.source = item.getString("source");
			bean.tag = item.getString("type_tag");

			String keywords = item.getString("keywords");
			// Keywords are pipe-separated: "a|b" gives ["a","b"], and an empty string gives a
			// one-element array holding an empty string.
			bean.keywords = keywords.split("\\|");
			bean.previewUrl = item.getString("preview");

			try{
				bean.vcnt = item.getLong("v_cnt");
			}catch(Exception e){
				e.printStackTrace();
			}
			
			try {
				bean.package_name = item.getString("package_name");
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			bean.ctime = item.getLong("ctime") * 1000;

		} catch (JSONException e) {
			e.printStackTrace();
			bean = null;
		}
		return bean;
	}

	/**
	 * Parses a JSON-array-like string into its items. It strips quotes and backslashes, drops the
	 * first and last characters, and splits on commas, so ["a","b"] becomes a, b. Null input, or
	 * input of length 2 or less such as "[]", gives an empty list.
	 */
	private static ArrayList<String> splitStringList(
			String list) {
		ArrayList<String> result = new ArrayList<String>();
		if (list != null && list.length() > 2) {
			// 去除所有的\"
			list = list.replaceAll("\"", "");
			// 去除所有的\
			list = list.replaceAll("\\\\", "");
			// 去除头尾的[]
			list = list.substring(1, list.length() - 1);

			int tempIndex = 0;
			int nextIndex = 0;
			// Each pass adds the text up to the next comma. The last pass finds no comma, adds the
			// remainder and ends the loop, so "a,,b" gives a, an empty string, and b.
			while (tempIndex != -1) {
				tempIndex = list.indexOf(",", nextIndex);
				String item;
				if (tempIndex != -1) {
					item = list.substring(nextIndex, tempIndex);
					result.add(item);
					nextIndex = tempIndex + 1;
				} else {
					item = list.substring(nextIndex, list.length());
					result.add(item);
				}
			}
		}
		return result;
	}

	/**
	 * A missing field in any banner throws out of the whole method, so one bad banner discards
	 * every banner; the caller catches this. Unlike video items, ctime is kept as read, without
	 * scaling by 1000.
	 */
	private static ArrayList<HjAlbumBannerItem> parseBannerItems(
			JSONArray jArray) throws JSONException {
		ArrayList<HjAlbumBannerItem> bannerItems = new ArrayList<HjAlbumBannerItem>();
		int length = jArray.length();
		for (int i = 0; i < length; i++) {
			JSONObject jObject = jArray.getJSONObject(i);
			HjAlbumBannerItem item = new HjAlbumBannerItem();
			item.id = jObject.getString("id");
			item.title = jObject.getString("title");
			item.bannerimg = jObject.getString("banner");
			item.source = jObject.getString("source");
			item.thumb_img = splitStringList(jObject.getString("thumb_image_list"));
			item.tag = jObject.getString("type_tag");
			item.keywords = jObject.getString("keywords").split("\\|");
			item.type = jObject.getString("article_type");
			item.packagename = jObject.getString("package_name");
			item.ctime = jObject.getLong("ctime");
			bannerItems.add(item);
		}
		return bannerItems;
	}

	@Override
	public VideoListResult parseSuccessResponse(HttpResponse response) {
		String strResp = HttpResponseUtils.readString(response);
		VideoListResult result = null;
		// A null or empty body skips parsing and returns null.
		if (!TextUtils.isEmpty(strResp)) {
			try {
				JSONObject jsonPacket = new JSONObject(strResp);
				result = new VideoListResult();
				// 是否有更多
				int hasMore = jsonPacket.getInt("has_more");
				// Only the value 1 means more pages; any other number gives false.
				if (hasMore == 1) {
					result.hasMore = true;
				} else {
					result.hasMore = false;
				}
				// 解析视频列表
				JSONArray jArray = jsonPacket.getJSONArray("list");
				int length = jArray.length();
				for (int i = 0; i < length; i++) {
					HjVideoListItem item = parseVideoItem(jArray
							.getJSONObject(i));
					if (item != null) {
						result.videoItems.add(item);
					}
				}
				// 解析视频标签
				try {
					JSONArray tags = jsonPacket.getJSONArray("tags");
					length = tags.length();
					for (int i = 0; i < length; i++) {
						String tag_name = tags.getJSONObject(i).getString(
								"tag_name");
						result.tags.add(tag_name);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// 解析专辑基本信息 && bannerItems
				try {
					JSONObject info = jsonPacket.getJSONObject("info");
					result.albumInfo.name = info.getString("name");
					result.albumInfo.coverImg = info.getString("cover");
					result.albumInfo.description = info.getString("desc");
					result.albumInfo.type = info.getString("module_type");
					result.albumInfo.mtime = info.getString("mtime");
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Info and banners sit in separate try blocks, so a missing info object does not
				// stop the banners from being parsed.
				try {
					result.albumInfo.bannerItems = parseBannerItems(jsonPacket
							.getJSONArray("banner_list"));
				} catch (Exception e) {
					e.printStackTrace();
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
