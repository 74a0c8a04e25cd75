package ssyx.longlive.yatilist;

import ssyx.longlive.lmkutil.Extras_Screen_Activity;

/**
 * 个人信息：首页侧栏头像。显示启动参数，返回即关闭。
 */
public class PersonnalInfoActivity extends Extras_Screen_Activity {

	@Override
	protected CharSequence getScreenLabel() {
		return getString(R.string.screen_personnal_info);
	}
}
