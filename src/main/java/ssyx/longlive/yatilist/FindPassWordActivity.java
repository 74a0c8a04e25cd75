package ssyx.longlive.yatilist;

import ssyx.longlive.lmkutil.Extras_Screen_Activity;

/**
 * 找回密码：登录页“忘记密码”。显示启动参数，返回即关闭。
 */
public class FindPassWordActivity extends Extras_Screen_Activity {

	@Override
	protected CharSequence getScreenLabel() {
		return getString(R.string.screen_find_password);
	}
}
