package ssyx.longlive.lmknew.activity;

import ssyx.longlive.lmkutil.Extras_Screen_Activity;
import ssyx.longlive.yatilist.R;

/**
 * 任务简介：我的每日任务里未开始的任务（bundle：title、juan_id、task_id、time、button0、button1、task_name、task_tip、task_or_plan、intro、module_id、task_share）。显示启动参数，返回即关闭。
 */
public class TaskIntroduction_Activity extends Extras_Screen_Activity {

	@Override
	protected CharSequence getScreenLabel() {
		return getString(R.string.screen_task_introduction);
	}
}
