package ssyx.longlive.lmknew.activity;

import ssyx.longlive.lmkutil.Extras_Screen_Activity;

/**
 * 随堂练报告：课程目录里已做过的随堂练（juan_id、task_name、task_status、module_id、report、lecture_id、pay_id）。学习计划的分支（issue 16）也有本页，合并时以它为准；这里只显示启动参数，返回即关闭。
 */
public class Secret_Report_Activity extends Extras_Screen_Activity {
}
