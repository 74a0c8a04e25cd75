/*
 * Supplies only the screen label, from the string resource screen_setting_guanyu; everything else
 * comes from Extras_Screen_Activity.
 */
package ssyx.longlive.lmknew.activity;

import ssyx.longlive.lmkutil.Extras_Screen_Activity;
import ssyx.longlive.yatilist.R;

/**
 * 关于我们：设置页“关于”。显示启动参数，返回即关闭。
 */
public class SettingGuanYuActivity extends Extras_Screen_Activity {

	@Override
	protected CharSequence getScreenLabel() {
		return getString(R.string.screen_setting_guanyu);
	}
}
