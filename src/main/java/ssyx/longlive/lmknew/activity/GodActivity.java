/*
 * Supplies only the screen_god string as its label; all other behaviour comes from
 * Extras_Screen_Activity.
 */
package ssyx.longlive.lmknew.activity;

import ssyx.longlive.lmkutil.Extras_Screen_Activity;
import ssyx.longlive.yatilist.R;

/**
 * 成就：做题页的奖杯、体验卡时间和“做题榜”模块。显示启动参数，返回即关闭。
 */
public class GodActivity extends Extras_Screen_Activity {

	@Override
	protected CharSequence getScreenLabel() {
		return getString(R.string.screen_god);
	}
}
