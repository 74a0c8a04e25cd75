/*
 * Screen whose only behaviour of its own is its label, taken from the screen_test_home string.
 */
package ssyx.longlive.lmknew.activity;

import ssyx.longlive.lmkutil.Extras_Screen_Activity;
import ssyx.longlive.yatilist.R;

/**
 * 小测验：做题页的小测验模块。显示启动参数，返回即关闭。
 */
public class Test_Home_Activity extends Extras_Screen_Activity {

	@Override
	protected CharSequence getScreenLabel() {
		return getString(R.string.screen_test_home);
	}
}
