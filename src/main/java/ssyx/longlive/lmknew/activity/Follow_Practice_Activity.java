package ssyx.longlive.lmknew.activity;

import ssyx.longlive.yatilist.views.Dialog_JiaoJuan;

/**
 * 随堂练：课程里的一套练习（lecture_id、module_id 为课堂模块、juan_id、task_status、pay_id），
 * 页面同 ZuoTask_Activity；交卷走 Dialog_JiaoJuan 的模块 38 分支，lecture_id 和 pay_id 经它的
 * do_time、task_name 两个参数带到随堂练报告。
 */
public class Follow_Practice_Activity extends ZuoTask_Activity {

	@Override
	protected Dialog_JiaoJuan newJiaoJuan() {
		return new Dialog_JiaoJuan(this, 0, juan_id, task_id, getIntent().getStringExtra("pay_id"),
				getIntent().getStringExtra("lecture_id"), "确定交卷吗？", module_id, 1);
	}
}
