/*
 * Only supplies the screen_lecture_comment string label; the rest is inherited from
 * Extras_Screen_Activity.
 */
package ssyx.longlive.lmknew.activity;

import ssyx.longlive.lmkutil.Extras_Screen_Activity;
import ssyx.longlive.yatilist.R;

/**
 * 写课程点评：课程详情页“写评论”（已购买的课程，id）。显示启动参数，返回即关闭。
 */
public class Lecture_Comment_Activity extends Extras_Screen_Activity {

	@Override
	protected CharSequence getScreenLabel() {
		return getString(R.string.screen_lecture_comment);
	}
}
