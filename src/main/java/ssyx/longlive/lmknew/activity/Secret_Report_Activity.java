/*
 * Supplies only the screen label, read from the string resource screen_secret_report; all other
 * behaviour is inherited from Extras_Screen_Activity.
 */
package ssyx.longlive.lmknew.activity;

import ssyx.longlive.lmkutil.Extras_Screen_Activity;
import ssyx.longlive.yatilist.R;

/**
 * 随堂练报告：交随堂练（模块 38）之后和课程里已做的随堂练（juan_id、task_name、task_status、module_id、report、lecture_id、pay_id）。显示启动参数，返回即关闭。
 */
public class Secret_Report_Activity extends Extras_Screen_Activity {

	@Override
	protected CharSequence getScreenLabel() {
		return getString(R.string.screen_secret_report);
	}
}
