/*
 * Converts backend JSON into model objects. parseJsonObject turns raw response bytes into a
 * JSONObject, and the parse methods read its "data" member, using opt defaults so missing keys
 * become empty or fixed strings. A JSONException is printed and the partly filled object is still
 * returned. parseVideoDetail also asks DownloadManager whether each video's file exists, linking
 * the parsed list to local storage.
 */
package com.lanbezo.yunfu.util;

import android.content.Context;

import com.loopj.android.http.TextHttpResponseHandler;
import com.lanbezo.yunfu.model.ConfigInfo;
import com.lanbezo.yunfu.model.GoodsItem;
import com.lanbezo.yunfu.model.GoodsList;
import com.lanbezo.yunfu.model.HomeInfo;
import com.lanbezo.yunfu.model.VideoDetail;
import com.lanbezo.yunfu.model.VideoEntry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonParser {

	/**
	 * If "data" is missing the exception is caught and the result still has type "index", with the
	 * other fields null.
	 */
	public static HomeInfo parseHomeInfo(JSONObject jObj) {
		if (jObj == null)
			return null;
		HomeInfo entry = new HomeInfo();
		try {
			JSONObject jsonData = jObj.getJSONObject("data");
			// has_more defaults to "0" when absent.
			entry.hasMore = jsonData.optString("has_more", "0");
			entry.title = jsonData.optString("title", "");

			JSONArray jArr = getJsonArray(jsonData, "type_items");
			if (jArr != null) {
				// Each item overwrites pos, so only the last one remains, e.g. items with pos "3"
				// and "7" leave "7".
				for (int i = 0; i < jArr.length(); i++) {
					JSONObject item = jArr.getJSONObject(i);
					JSONObject jsonItem = item.getJSONObject("item");
					entry.pos = jsonItem.optString("pos", "0");
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		entry.type = "index";
		return entry;

	}

	public static VideoDetail parseVideoDetail(JSONObject jObj, Context context) {
		if (jObj == null)
			return null;

		VideoDetail entry = new VideoDetail();
		try {
			JSONObject jsonData = jObj.getJSONObject("data");
			entry.imageUrl = jsonData.optString("img_url", "");
			entry.imageDir = jsonData.optString("img_dic", "");
			entry.intro = jsonData.optString("shipin_jianjie", "");
			entry.playerApi = jsonData.optString("api_player", "");

			JSONArray jArr = getJsonArray(jsonData, "shipin_items");
			if (jArr != null) {
				for (int i = 0; i < jArr.length(); i++) {
					JSONObject item = jArr.getJSONObject(i);
					VideoEntry videoEntry = new VideoEntry();
					videoEntry.name = item.optString("name", "");
					videoEntry.picUrl = item.optString("pic", "");
					videoEntry.plays = item.optString("plays", "");
					videoEntry.vid = item.optString("vid", "");

					// The file id is the absolute hashCode of the vid string, the same number
					// DownloadManager uses for its id.mp4 name, e.g. a hash of -5 means "5.mp4".
					int id = Math.abs(videoEntry.vid.hashCode());
					if (DownloadManager.getInstance().isDownloaded(id, context)) {
						videoEntry.downloadState = 0;
					}
					entry.items.add(videoEntry);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return entry;
	}

	/**
	 * Returns null when the key is absent or its value is not an array.
	 */
	public static JSONArray getJsonArray(JSONObject jObj, String key) {
		if (jObj.has(key)) {
			try {
				return jObj.getJSONArray(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Decodes the bytes as UTF-8, trims them and drops a leading byte order mark. Only text
	 * starting with { or [ is parsed, and a top-level array also gives null, e.g. "[1]" gives null
	 * while "{}" gives an empty object.
	 */
	public static JSONObject parseJsonObject(byte[] data) {
		if (data == null)
			return null;
		String str = TextHttpResponseHandler.getResponseString(data, "UTF-8");
		if (str == null)
			return null;
		str = str.trim();
		if (str.startsWith("\ufeff")) {
			str = str.substring(1);
		}
		if (str.startsWith("{") || str.startsWith("[")) {
			try {
				JSONTokener tokener = new JSONTokener(str);
				Object value = tokener.nextValue();

				if (value instanceof JSONObject) {
					return (JSONObject) value;
				} else {
					return null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return null;
	}

	/**
	 * Returns the first element of the "data" array as a string, or null when "data" is missing,
	 * not an array or empty.
	 */
	public static String parseFirstData(JSONObject jObj) {
		try {
			JSONArray array = jObj.getJSONArray("data");
			return array.getString(0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * Defaults: erweima null, qq a fixed string, recommend_switch "off"; keys read without a
	 * default become "".
	 */
	public static ConfigInfo parseConfig(JSONObject jObj) {
		if (jObj == null)
			return null;
		ConfigInfo entry = new ConfigInfo();
		try {
			JSONObject jsonData = jObj.getJSONObject("data");

			if (jsonData != null) {
				entry.state = jsonData.optString("state", "");
				entry.qrCode = jsonData.optString("erweima", null);
				entry.qq = jsonData.optString("qq", "123456789");
				entry.startImage = StringUtils.trimIfNotEmpty(jsonData.optString("qidong_bg"));
				entry.recommendSwitch = StringUtils.trimIfNotEmpty(jsonData.optString("recommend_switch", "off"));
				entry.goodSwitch = jsonData.optString("good_switch");
				entry.startImageType = jsonData.optString("start_img_type");
				entry.appSwitch = jsonData.optString("app_switch");
				entry.tvjsSwitch = jsonData.optString("tvjs_switch");
				entry.closeImage = jsonData.optString("close_img");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return entry;
	}

	/**
	 * A missing "data" gives an empty list with appImage null; a missing goods_list still reads
	 * app_img.
	 */
	public static GoodsList parseGoodsList(JSONObject response) {
		if (response == null) {
			return null;
		}

		GoodsList goodsList = new GoodsList();

		JSONObject data = response.optJSONObject("data");

		if (data == null) {
			return goodsList;
		}
		JSONArray goodsArray = data.optJSONArray("goods_list");
		for (int i = 0; goodsArray != null && i < goodsArray.length(); i++) {
			JSONObject item = goodsArray.optJSONObject(i);

			// Array entries that are not objects are skipped rather than added as empty items.
			if (item == null) {
				continue;
			}

			GoodsItem entry = new GoodsItem();
			entry.name = item.optString("goods_name");
			entry.price = item.optString("price");
			entry.picUrl = item.optString("pic");
			entry.buyUrl = item.optString("buy_url");

			entry.source = item.optString("goods_source");
			entry.sourcePicUrl = item.optString("source_pic");

			goodsList.goods.add(entry);

		}

		goodsList.appImage = data.optString("app_img");

		return goodsList;
	}

}
