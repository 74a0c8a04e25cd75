package ssyx.longlive.lmknew.activity;

import ssyx.longlive.lmkutil.Extras_Screen_Activity;
import ssyx.longlive.yatilist.R;

/**
 * 选择职业大类：首页切换职业（大类）。显示启动参数，返回即关闭。
 */
public class Big_OcupationActivity extends Extras_Screen_Activity {

	@Override
	protected CharSequence getScreenLabel() {
		return getString(R.string.screen_big_occupation);
	}
}
