/*
 * Supplies only the screen label, from a string resource; everything else comes from the
 * Extras_Screen_Activity base class.
 */
package ssyx.longlive.lmknew.activity;

import ssyx.longlive.lmkutil.Extras_Screen_Activity;
import ssyx.longlive.yatilist.R;

/**
 * 案例卷：做题页的案例卷模块。显示启动参数，返回即关闭。
 */
public class Case_Juan_Activity extends Extras_Screen_Activity {

	@Override
	protected CharSequence getScreenLabel() {
		return getString(R.string.screen_case_juan);
	}
}
