/*
 * Only provides the screen_lecture_ppt string as its label, inheriting every other behaviour from
 * Extras_Screen_Activity.
 */
package ssyx.longlive.lmknew.activity;

import ssyx.longlive.lmkutil.Extras_Screen_Activity;
import ssyx.longlive.yatilist.R;

/**
 * 课程PPT：课程详情页 PPT 包的一行（ppt_bag、title_name）。显示启动参数，返回即关闭。
 */
public class Lecture_PPT_Activity extends Extras_Screen_Activity {

	@Override
	protected CharSequence getScreenLabel() {
		return getString(R.string.screen_lecture_ppt);
	}
}
