/*
 * Maps question-type ids to display labels: six int constants name the ids, and a static map
 * filled once at class load holds each label under the id's string form.
 */
package ssyx.longlive.yatilist.models;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * @ClassName: QType
 * @Description: 题目类型
 * 
 */
public class QType {

	public static int QTYPE_DANXUAN = 1;
	public static int QTYPE_DUOXUAN = 2;
	public static int QTYPE_PANDUAN = 3;
	public static int QTYPE_TIANKONG = 4;
	public static int QTYPE_WENDA = 5;
	public static int QTYPE_IMAGE = 0;

	public static Map<String, String> QTYPE_ID_DESC_MAP = new HashMap<String, String>();
	static
	{
		QTYPE_ID_DESC_MAP.put("1", "单选题");
		QTYPE_ID_DESC_MAP.put("2", "多选题");
		QTYPE_ID_DESC_MAP.put("3", "判断题");
		QTYPE_ID_DESC_MAP.put("4", "填空题");
		QTYPE_ID_DESC_MAP.put("5", "主观题");
		QTYPE_ID_DESC_MAP.put("0", "图片题");
	}
	
	/**
	 * Looks the id up as a string key, so an id missing from the map, such as "6", yields null.
	 */
	public static String getQtypeDescById(String typeId)
	{
		String qtype_desc = QTYPE_ID_DESC_MAP.get(typeId);
		return qtype_desc;
	}
}
