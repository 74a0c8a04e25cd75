package ssyx.longlive.yatilist;

import ssyx.longlive.lmkutil.Extras_Screen_Activity;

/**
 * 意见反馈：设置页“意见反馈”。显示启动参数，返回即关闭。
 */
public class SettingFeedbackActivity extends Extras_Screen_Activity {

	@Override
	protected CharSequence getScreenLabel() {
		return getString(R.string.screen_setting_feedback);
	}
}
