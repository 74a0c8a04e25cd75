package ssyx.longlive.lmknew.activity;

import ssyx.longlive.lmkutil.Extras_Screen_Activity;
import ssyx.longlive.yatilist.R;

/**
 * 确认订单：活动购买对话框“立即支付”，带 id（pay_id）和 module_id。显示启动参数，返回即关闭。
 */
public class Active_Order_Activity extends Extras_Screen_Activity {

	@Override
	protected CharSequence getScreenLabel() {
		return getString(R.string.screen_active_order);
	}
}
