package ssyx.longlive.lmknew.activity;

import ssyx.longlive.lmkutil.Extras_Screen_Activity;
import ssyx.longlive.yatilist.R;

/**
 * 优惠券与激活码：首页标题栏“激活码”。显示启动参数，返回即关闭。
 */
public class Active_Coupon_Activity extends Extras_Screen_Activity {

	@Override
	protected CharSequence getScreenLabel() {
		return getString(R.string.screen_active_coupon);
	}
}
