/*
 * Parses a response whose top-level object holds a data array into a list of YaTi_List through
 * Gson. A missing data key or malformed JSON raises JSONException, which is logged and yields
 * null; only that exception is caught, so a Gson failure while mapping elements reaches the
 * caller.
 */
package ssyx.longlive.yatilist.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.yatilist.models.YaTi_List;

public class JsonParser
{
	public static Gson gson = new Gson();
	public static GsonBuilder gsonBuilder = new GsonBuilder();
	/**
	 * 解析列表Json数据中的data数组生成list
	 * <p>
	 * @param str
	 * @return
	 */
	public static List<YaTi_List> ParserYaTiList(String str)
	{
		List<YaTi_List> pdlist = null;

		try
		{
			JSONObject join = new JSONObject(str);
			JSONArray result = join.getJSONArray("data");
			Gson gson = new Gson();
			// The anonymous TypeToken subclass keeps the generic List<YaTi_List> type at runtime,
			// which Gson needs to build elements of that class instead of plain maps.
			pdlist = gson.fromJson(result.toString(),new TypeToken<List<YaTi_List>>(){}.getType());

		}
		catch (JSONException e)
		{
			Utils.Log("ParserGoodsList", "error", PublicFinals.LOG);
			e.printStackTrace();
		}

		return pdlist;
	}
}
