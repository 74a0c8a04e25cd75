/*
 * Marks the study-plan prompt as handled in SharedPreferences.
 */
package ssyx.longlive.yatilist.util;

/**
 * 首页接口数据的本地处理
 */
public class Web_Ip_JsonParser {

	/**
	 * 记下当前用户在当前科目下已经处理过学习计划弹框：把"study_one"+科目+用户的值存到
	 * "study_plan"+科目+用户下,首页据此只弹一次学习计划。
	 */
	public static void plan_Dir(SharePreferenceUtil spUtil) {
		// With cat_id "3", cat_id2 "" and user_uid "7" the suffix is "37"; an empty study_one
		// value is stored as "1".
		String suffix = spUtil.getData("cat_id") + spUtil.getData("cat_id2") + spUtil.getData("user_uid");
		String shown = spUtil.getData("study_one" + suffix);
		if (shown.length() == 0) {
			shown = "1";
		}
		spUtil.addStringData("study_plan" + suffix, shown);
	}
}
