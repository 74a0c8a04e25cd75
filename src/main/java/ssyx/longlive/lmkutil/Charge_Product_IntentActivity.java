/*
 * Turns a module id string into the action for that module. Most ids start a practice screen with
 * title_name, the id under type or module_id, tip_b and an empty tip_c. Ids 23 and 24 show a pay
 * dialog instead, 7 does nothing, and any other id shows an update prompt. Every screen start goes
 * through start, which uses request code 199 from the fragment if one is given, else from the
 * activity. The two lecture helpers use plain startActivity, so no result comes back from them.
 */
package ssyx.longlive.lmkutil;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;

import ssyx.longlive.lmknew.activity.Case_Juan_Activity;
import ssyx.longlive.lmknew.activity.Charpter_Juan_Activity;
import ssyx.longlive.lmknew.activity.FrequencyExamActivity;
import ssyx.longlive.lmknew.activity.FrequencyWrongActivity;
import ssyx.longlive.lmknew.activity.GodActivity;
import ssyx.longlive.lmknew.activity.Grouping_Cases_Activity;
import ssyx.longlive.lmknew.activity.Lecture_Info_Activity;
import ssyx.longlive.lmknew.activity.MyWrongActivity;
import ssyx.longlive.lmknew.activity.NewAdd_Point_Activity;
import ssyx.longlive.lmknew.activity.Optimization_CollectionActivity;
import ssyx.longlive.lmknew.activity.Rember_ShortHand_Activity;
import ssyx.longlive.lmknew.activity.SecretImage_Activity;
import ssyx.longlive.lmknew.activity.ShortAnswer_Activity;
import ssyx.longlive.lmknew.activity.SimulationJuan_Activity;
import ssyx.longlive.lmknew.activity.TaskActivity;
import ssyx.longlive.lmknew.activity.Test_Home_Activity;
import ssyx.longlive.lmknew.activity.YaTi_Module_Activity;
import ssyx.longlive.lmknew.activity.ZhenTi_Juan_Activity;
import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.Ti_Report_Activity;
import ssyx.longlive.yatilist.views.Dialog_ZuoTi;

/**
 * 付费产品的跳转（只有静态方法，不是页面）：按模块 id 打开做题页面（做题页 Fragment_Zuoti_Modify 的对应关系，
 * 只此一份，首页、学习报告等也从这里走），或打开课程详情（Lecture_Info_Activity）。
 */
public class Charge_Product_IntentActivity {

	/** 从页面打开模块（requestCode 199 回到该页面） */
	public static void startZuoTiIntent(Activity mContext, String type,
			String title_name, String tip_b) {
		// A null fragment makes start request the result through the activity itself.
		startZuoTiIntent(mContext, null, type, title_name, tip_b);
	}

	/** 按模块 id 打开页面；fragment 不为空时由它 startActivityForResult(199)，返回时它重新加载 */
	public static void startZuoTiIntent(Activity mContext, Fragment fragment, String type,
			String title_name, String tip_b) {
		// type must be non-null, or equals throws. Ids are matched as exact strings, so "01" does
		// not match "1" and gets the update prompt.
		if (type.equals("1")) {
			Intent intent = new Intent(mContext, ZhenTi_Juan_Activity.class);
			// first=11 is sent only for this id.
			intent.putExtra("first", 11);
			intent.putExtra("title_name", title_name);
			intent.putExtra("type", type);
			intent.putExtra("tip_b", tip_b);
			intent.putExtra("tip_c", "");
			start(mContext, fragment, intent);
		} else if (type.equals("2")) {
			// 易错题
			Intent intent = new Intent();
			intent.setClass(mContext, FrequencyWrongActivity.class);
			intent.putExtra("type", type);
			intent.putExtra("title_name", title_name);
			intent.putExtra("tip_b", tip_b);
			intent.putExtra("tip_c", "");
			start(mContext, fragment, intent);
		} else if (type.equals("3")) {
			// 暗记
			Intent intent = new Intent();
			intent.setClass(mContext, SecretImage_Activity.class);
			intent.putExtra("title_name", title_name);
			// This screen receives the id under module_id, not type.
			intent.putExtra("module_id", type);
			intent.putExtra("tip_b", tip_b);
			intent.putExtra("tip_c", "");
			start(mContext, fragment, intent);
		} else if (type.equals("4")) {
			// 易考题
			Intent intent = new Intent();
			intent.setClass(mContext, FrequencyExamActivity.class);
			intent.putExtra("type", type);
			intent.putExtra("title_name", title_name);
			intent.putExtra("tip_b", tip_b);
			intent.putExtra("tip_c", "");
			start(mContext, fragment, intent);
		} else if (type.equals("6")) {
			// 模拟卷
			Intent intent = new Intent();
			// The extras are set before setClass; the order makes no difference to the intent.
			intent.putExtra("type", type);
			intent.putExtra("title_name", title_name);
			intent.putExtra("tip_b", tip_b);
			intent.putExtra("tip_c", "");
			intent.setClass(mContext, SimulationJuan_Activity.class);
			start(mContext, fragment, intent);
		} else if (type.equals("7")) {
			// 此类型不做跳转
		} else if (type.equals("8")) {
			// 章节卷
			Intent intent = new Intent();
			intent.setClass(mContext, Charpter_Juan_Activity.class);
			intent.putExtra("type", type);
			intent.putExtra("title_name", title_name);
			intent.putExtra("tip_b", tip_b);
			intent.putExtra("tip_c", "");
			start(mContext, fragment, intent);
		} else if (type.equals("9")) {
			// 案例卷
			Intent intent = new Intent();
			intent.setClass(mContext, Case_Juan_Activity.class);
			intent.putExtra("title_name", title_name);
			intent.putExtra("type", type);
			intent.putExtra("tip_b", tip_b);
			intent.putExtra("tip_c", "");
			start(mContext, fragment, intent);
		} else if (type.equals("10")) {
			// Uses the same screen as "9". The type extra is the only difference.
			Intent intent = new Intent();
			intent.setClass(mContext, Case_Juan_Activity.class);
			intent.putExtra("title_name", title_name);
			intent.putExtra("type", type);
			intent.putExtra("tip_b", tip_b);
			intent.putExtra("tip_c", "");
			start(mContext, fragment, intent);
		} else if (type.equals("11")) {
			// 分组案例
			Intent intent = new Intent();
			// Gets the same extras as the other practice screens.
			intent.setClass(mContext, Grouping_Cases_Activity.class);
			intent.putExtra("title_name", title_name);
			intent.putExtra("type", type);
			intent.putExtra("tip_b", tip_b);
			intent.putExtra("tip_c", "");
			start(mContext, fragment, intent);
		} else if (type.equals("13")) {
			// Uses the same screen as "3". Like "3", it sends the id under "module_id", not
			// "type".
			Intent intent = new Intent();
			intent.setClass(mContext, SecretImage_Activity.class);
			intent.putExtra("title_name", title_name);
			intent.putExtra("module_id", type);
			intent.putExtra("tip_b", tip_b);
			intent.putExtra("tip_c", "");
			start(mContext, fragment, intent);
		} else if (type.equals("14")) {
			// "14" and "15" open the same screen and differ only by the type extra.
			Intent intent = new Intent();
			intent.setClass(mContext, ShortAnswer_Activity.class);
			intent.putExtra("type", type);
			intent.putExtra("title_name", title_name);
			intent.putExtra("tip_b", tip_b);
			intent.putExtra("tip_c", "");
			start(mContext, fragment, intent);
		} else if (type.equals("15")) {
			Intent intent = new Intent();
			intent.setClass(mContext, ShortAnswer_Activity.class);
			intent.putExtra("type", type);
			intent.putExtra("title_name", title_name);
			intent.putExtra("tip_b", tip_b);
			intent.putExtra("tip_c", "");
			start(mContext, fragment, intent);
		} else if (type.equals("17")) {
			Intent intent = new Intent();
			// Sends only task_or_plan = 1. No title or tips are passed.
			intent.putExtra("task_or_plan", 1);
			intent.setClass(mContext, TaskActivity.class);
			start(mContext, fragment, intent);
		} else if (type.equals("18")) {
			// 做题榜
			Intent intent = new Intent();
			// No extras; only the target class is set.
			intent.setClass(mContext, GodActivity.class);
			start(mContext, fragment, intent);
		} else if (type.equals("19")) {
			// 考试报告
			Intent intent = new Intent();
			// Opened with no extras, like id 18.
			intent.setClass(mContext, Ti_Report_Activity.class);
			start(mContext, fragment, intent);
		} else if (type.equals("20")) {
			Intent intent = new Intent();
			// Opened with no extras, like ids 18 and 19.
			intent.setClass(mContext, MyWrongActivity.class);
			start(mContext, fragment, intent);
		} else if (type.equals("21")) {

			Intent intent = new Intent();
			// Same extras as the other practice screens.
			intent.setClass(mContext, YaTi_Module_Activity.class);
			intent.putExtra("title_name", title_name);
			intent.putExtra("type", type);
			intent.putExtra("tip_b", tip_b);
			intent.putExtra("tip_c", "");
			start(mContext, fragment, intent);

		} else if (type.equals("22")) {
			// 优化集合

			Intent intent = new Intent();
			// Gets the same extras as the other practice screens.
			intent.setClass(mContext, Optimization_CollectionActivity.class);
			intent.putExtra("title_name", title_name);
			intent.putExtra("type", type);
			intent.putExtra("tip_b", tip_b);
			intent.putExtra("tip_c", "");
			start(mContext, fragment, intent);

		} else if (type.equals("23") || type.equals("24")) {
			// 付费模块，弹出支付对话框
			Dialog dialog = new Dialog_New_Pay(mContext, tip_b,
					"0", "", title_name, type, "", "", "", R.style.MyDialog);
			// Paid modules "23" and "24" open a pay dialog instead of a screen. It starts nothing
			// for result, so no reload follows.
			dialog.show();

		} else if (type.equals("25")) {
			// Same screen as "4", told apart by the type extra.
			Intent intent = new Intent();
			intent.setClass(mContext, FrequencyExamActivity.class);
			intent.putExtra("type", type);
			intent.putExtra("title_name", title_name);
			intent.putExtra("tip_b", tip_b);
			intent.putExtra("tip_c", "");
			start(mContext, fragment, intent);
		} else if (type.equals("26")) {
			// Same screen as "2", told apart by the type extra.
			Intent intent = new Intent();
			intent.setClass(mContext, FrequencyWrongActivity.class);
			intent.putExtra("type", type);
			intent.putExtra("title_name", title_name);
			intent.putExtra("tip_b", tip_b);
			intent.putExtra("tip_c", "");
			start(mContext, fragment, intent);
		} else if (type.equals("30")) {
			// 速记
			Intent intent = new Intent();
			// Gets the same extras as the other practice screens.
			intent.setClass(mContext, Rember_ShortHand_Activity.class);
			intent.putExtra("title_name", title_name);
			intent.putExtra("type", type);
			intent.putExtra("tip_b", tip_b);
			intent.putExtra("tip_c", "");
			start(mContext, fragment, intent);
		} else if (type.equals("36")) {
			// 新加重点
			Intent intent = new Intent();
			// Gets the same extras as the other practice screens.
			intent.setClass(mContext, NewAdd_Point_Activity.class);
			intent.putExtra("title_name", title_name);
			intent.putExtra("type", type);
			intent.putExtra("tip_b", tip_b);
			intent.putExtra("tip_c", "");
			start(mContext, fragment, intent);
		} else if (type.equals("39")) {
			// Sends no extras.
			Intent intent = new Intent();
			intent.setClass(mContext, Test_Home_Activity.class);
			start(mContext, fragment, intent);
		} else {
			// Any id not matched above, including an empty one, gets a prompt to update to the
			// latest version. Type "7" is the exception and does nothing.
			Dialog_ZuoTi dialog_ZuoTi = new Dialog_ZuoTi(mContext, "更新为最新版本即可观看", "");
			// The prompt has a fixed message and an empty second text.
			dialog_ZuoTi.show();
		}
	}

	private static void start(Activity mContext, Fragment fragment, Intent intent) {
		if (fragment != null) {
			// The fragment receives onActivityResult itself, so its own reload runs. The request
			// code is 199 either way.
			fragment.startActivityForResult(intent, 199);
		} else {
			mContext.startActivityForResult(intent, 199);
		}
	}

	/** 打开课程详情：id、title_name、pay_status（module_id、tip_b 课程详情不读） */
	public static void startLectureActivity(Activity mContext, String module_id,
			String id, String title_name, String pay_status, String tip_b) {
		// module_id and tip_b are accepted but not put on the intent.
		Intent intent = new Intent(mContext, Lecture_Info_Activity.class);
		intent.putExtra("id", id);
		intent.putExtra("title_name", title_name);
		intent.putExtra("pay_status", pay_status);
		// Started without a result, unlike the module screens, so nothing reloads on return.
		mContext.startActivity(intent);
	}

	/** 打开别的考试类别的课程详情：另带 cat_id、cat_id_2，课程详情按它们取数据 */
	public static void startOtherLectureActivity(Activity mContext, String module_id,
			String id, String title_name, String pay_status, String cat_id, String cat_id_2) {
		Intent intent = new Intent(mContext, Lecture_Info_Activity.class);
		intent.putExtra("id", id);
		intent.putExtra("title_name", title_name);
		intent.putExtra("pay_status", pay_status);
		// The only difference from startLectureActivity is that the two category ids travel with
		// the intent.
		intent.putExtra("cat_id", cat_id);
		intent.putExtra("cat_id_2", cat_id_2);
		mContext.startActivity(intent);
	}
}
