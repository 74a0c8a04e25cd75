/*
 * Supplies only the screen label, from a string resource; everything else comes from the
 * Extras_Screen_Activity base class.
 */
package ssyx.longlive.lmknew.activity;

import ssyx.longlive.lmkutil.Extras_Screen_Activity;
import ssyx.longlive.yatilist.R;

/**
 * 已购专区：“我的”页面九宫格（mine_type 1、2）。显示启动参数，返回即关闭。
 */
public class Active_Already_Buy_Activity extends Extras_Screen_Activity {

	@Override
	protected CharSequence getScreenLabel() {
		return getString(R.string.screen_active_already_buy);
	}
}
