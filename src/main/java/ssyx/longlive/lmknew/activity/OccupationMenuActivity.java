package ssyx.longlive.lmknew.activity;

import ssyx.longlive.lmkutil.Extras_Screen_Activity;
import ssyx.longlive.yatilist.R;

/**
 * 选择职业：未选职业时首页启动的职业选择（请求码 100，首页不读返回数据）。显示启动参数，返回即关闭。
 */
public class OccupationMenuActivity extends Extras_Screen_Activity {

	@Override
	protected CharSequence getScreenLabel() {
		return getString(R.string.screen_occupation_menu);
	}
}
