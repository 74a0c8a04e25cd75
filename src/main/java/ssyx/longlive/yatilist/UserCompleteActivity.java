package ssyx.longlive.yatilist;

import ssyx.longlive.lmkutil.Extras_Screen_Activity;

/**
 * 完善资料：登录后资料不全时启动，带 thirdid、login_style（调用方不读返回数据）。显示启动参数，返回即关闭。
 */
public class UserCompleteActivity extends Extras_Screen_Activity {

	@Override
	protected CharSequence getScreenLabel() {
		return getString(R.string.screen_user_complete);
	}
}
