/*
 * Supplies only the screen label, from the string resource screen_secret_image; the rest is
 * inherited from Extras_Screen_Activity.
 */
package ssyx.longlive.lmknew.activity;

import ssyx.longlive.lmkutil.Extras_Screen_Activity;
import ssyx.longlive.yatilist.R;

/**
 * 暗记：做题页的暗记模块。显示启动参数，返回即关闭。
 */
public class SecretImage_Activity extends Extras_Screen_Activity {

	@Override
	protected CharSequence getScreenLabel() {
		return getString(R.string.screen_secret_image);
	}
}
