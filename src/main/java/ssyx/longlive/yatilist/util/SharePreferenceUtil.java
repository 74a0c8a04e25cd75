/*
 * Wraps one private SharedPreferences file chosen by name; reads go through getAll, so a value
 * stored under any type can be read as text, and each write commits at once. The constants are key
 * names shared across screens.
 */
package ssyx.longlive.yatilist.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 对一个SharedPreferences文件的读写封装。值都按字符串保存(addIntData除外)。
 */
public class SharePreferenceUtil {
	/** 登录平台 */
	public static final String platform = "platform";
	/** 听题开关状态,"1"为开启 */
	public static final String listen_status = "listen_status";
	/** 开场白 */
	public static final String welcome = "welcome";
	/** 开场白播放开关 */
	public static final String play_switch = "play_switch";
	/** 学习计划调查是否做过（后接 token 和考试 id）：0 未做，1 已做 */
	public static final String learning_plan_investigation = "learning_plan_investigation";
	/** 学习提醒：1 已设过时间，及设的时、分 */
	public static final String learning_remind = "learning_remind";
	public static final String learning_remind_hour = "learning_remind_hour";
	public static final String learning_remind_minute = "learning_remind_minute";
	/** 版本更新提示框 */
	public static final String check_update_dialog = "check_update_dialog";
	/** 小红点数量 */
	public static final String little_red_video = "little_red_video";
	public static final String little_red_vip = "little_red_vip";
	public static final String little_red_order = "little_red_order";
	public static final String little_red_card = "little_red_card";
	public static final String little_red_last = "little_red_last";
	public static final String little_red_test = "little_red_test";
	public static final String little_red_message = "little_red_message";
	public static final String little_red_half = "little_red_half";
	public static final String little_red_mine = "little_red_mine";

	private SharedPreferences sp;

	/**
	 * Instances opened with the same file name see the same stored data.
	 */
	public SharePreferenceUtil(Context context, String file) {
		sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
	}

	/**
	 * 读取字符串,不存在时返回""
	 */
	public String getData(String key) {
		String value = getDataNum(key);
		return value == null ? "" : value;
	}

	/**
	 * 读取字符串,不存在时返回null
	 */
	public String getDataNum(String key) {
		// Because reads go through getAll, an int stored by addIntData comes back as text: 5
		// becomes "5".
		Object value = sp.getAll().get(key);
		return value == null ? null : String.valueOf(value);
	}

	/**
	 * 读取整数,不存在或不是数字时返回0
	 */
	public int getDataInt(String key) {
		Object value = sp.getAll().get(key);
		// Integers return as stored; anything else is parsed from its text after trimming, so " 42
		// " gives 42 and "abc" gives 0.
		if (value instanceof Integer) {
			return (Integer) value;
		}
		if (value != null) {
			try {
				return Integer.parseInt(String.valueOf(value).trim());
			} catch (NumberFormatException e) {
			}
		}
		return 0;
	}

	public void addStringData(String key, String value) {
		// commit writes synchronously, so the value is stored before the call returns.
		sp.edit().putString(key, value).commit();
	}

	public void addIntData(String key, int value) {
		sp.edit().putInt(key, value).commit();
	}

	public void removeData(String key) {
		sp.edit().remove(key).commit();
	}
}
