/*
 * Supplies only the screen label, from a string resource; everything else comes from the
 * Extras_Screen_Activity base class.
 */
package ssyx.longlive.lmknew.activity;

import ssyx.longlive.lmkutil.Extras_Screen_Activity;
import ssyx.longlive.yatilist.R;

/**
 * 我的优惠券：首页侧栏“优惠券”。显示启动参数，返回即关闭。
 */
public class CouponsActivity extends Extras_Screen_Activity {

	@Override
	protected CharSequence getScreenLabel() {
		return getString(R.string.screen_coupons);
	}
}
