/*
 * An Extras_Screen_Activity whose only change is the title taken from screen_setting_about.
 */
package ssyx.longlive.yatilist;

import ssyx.longlive.lmkutil.Extras_Screen_Activity;

/**
 * 功能介绍：设置页“功能介绍”。显示启动参数，返回即关闭。
 */
public class SettingAboutActivity extends Extras_Screen_Activity {

	@Override
	protected CharSequence getScreenLabel() {
		return getString(R.string.screen_setting_about);
	}
}
