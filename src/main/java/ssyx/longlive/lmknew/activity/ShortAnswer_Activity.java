/*
 * Supplies only the screen label, from the string resource screen_short_answer; the rest comes
 * from Extras_Screen_Activity.
 */
package ssyx.longlive.lmknew.activity;

import ssyx.longlive.lmkutil.Extras_Screen_Activity;
import ssyx.longlive.yatilist.R;

/**
 * 简答题：做题页的简答模块。显示启动参数，返回即关闭。
 */
public class ShortAnswer_Activity extends Extras_Screen_Activity {

	@Override
	protected CharSequence getScreenLabel() {
		return getString(R.string.screen_short_answer);
	}
}
