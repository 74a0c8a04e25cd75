package ssyx.longlive.lmkutil;

import android.app.Activity;
import android.content.Intent;

import ssyx.longlive.lmknew.activity.FrequencyExamActivity;
import ssyx.longlive.lmknew.activity.FrequencyWrongActivity;
import ssyx.longlive.lmknew.activity.Lecture_Info_Activity;
import ssyx.longlive.lmknew.activity.MyWrongActivity;
import ssyx.longlive.yatilist.Ti_Report_Activity;
import ssyx.longlive.lmknew.activity.ZhenTi_Juan_Activity;
import ssyx.longlive.yatilist.R;

/**
 * 付费产品的跳转：按模块 id 打开做题页面，或打开课程详情（Lecture_Info_Activity）。
 * 这个版本里已有页面的模块（与 Fragment_Zuoti_Modify 的对应相同）直接打开该页面；
 * 其余模块打开本页，显示带来的参数。
 */
public class Charge_Product_IntentActivity extends Extras_Screen_Activity {

	/**
	 * 按模块 id 打开做题页面，带 title_name、type、tip_b、tip_c（真题卷另带 first=11；
	 * 考试报告、我的错题不带参数）。
	 */
	public static void startZuoTiIntent(Activity mContext, String module_id,
			String title_name, String tip_b) {
		Intent intent = new Intent();
		if ("19".equals(module_id)) {
			intent.setClass(mContext, Ti_Report_Activity.class);
		} else if ("20".equals(module_id)) {
			intent.setClass(mContext, MyWrongActivity.class);
		} else {
			if ("1".equals(module_id)) {
				intent.setClass(mContext, ZhenTi_Juan_Activity.class);
				intent.putExtra("first", 11);
				intent.putExtra("type", module_id);
			} else if ("2".equals(module_id) || "26".equals(module_id)) {
				intent.setClass(mContext, FrequencyWrongActivity.class);
				intent.putExtra("type", module_id);
			} else if ("4".equals(module_id) || "25".equals(module_id)) {
				intent.setClass(mContext, FrequencyExamActivity.class);
				intent.putExtra("type", module_id);
			} else {
				intent.setClass(mContext, Charge_Product_IntentActivity.class);
				intent.putExtra("module_id", module_id);
			}
			intent.putExtra("title_name", title_name);
			intent.putExtra("tip_b", tip_b);
			intent.putExtra("tip_c", "");
		}
		mContext.startActivity(intent);
	}

	/** 打开课程详情：id、title_name、pay_status（module_id、tip_b 课程详情不读） */
	public static void startLectureActivity(Activity mContext, String module_id,
			String id, String title_name, String pay_status, String tip_b) {
		Intent intent = new Intent(mContext, Lecture_Info_Activity.class);
		intent.putExtra("id", id);
		intent.putExtra("title_name", title_name);
		intent.putExtra("pay_status", pay_status);
		mContext.startActivity(intent);
	}

	/** 打开别的考试类别的课程详情：另带 cat_id、cat_id_2，课程详情按它们取数据 */
	public static void startOtherLectureActivity(Activity mContext, String module_id,
			String id, String title_name, String pay_status, String cat_id, String cat_id_2) {
		Intent intent = new Intent(mContext, Lecture_Info_Activity.class);
		intent.putExtra("id", id);
		intent.putExtra("title_name", title_name);
		intent.putExtra("pay_status", pay_status);
		intent.putExtra("cat_id", cat_id);
		intent.putExtra("cat_id_2", cat_id_2);
		mContext.startActivity(intent);
	}

	@Override
	protected CharSequence getScreenLabel() {
		String title_name = getIntent().getStringExtra("title_name");
		return title_name == null ? getString(R.string.screen_charge_product) : title_name;
	}
}
