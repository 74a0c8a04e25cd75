package ssyx.longlive.lmknew.activity;

import ssyx.longlive.lmkutil.Extras_Screen_Activity;

/**
 * 随堂练：课程目录里一节的“随堂练”（lecture_id、module_id、juan_id、task_status、pay_id）。学习计划的分支（issue 16）写了完整的随堂练，合并时以它为准；这里只显示启动参数，返回即关闭。
 */
public class Follow_Practice_Activity extends Extras_Screen_Activity {
}
