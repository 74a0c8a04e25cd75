package ssyx.longlive.lmknew.activity;

import ssyx.longlive.lmkutil.Extras_Screen_Activity;
import ssyx.longlive.yatilist.R;

/**
 * 真题卷。显示启动参数，返回即关闭。
 */
public class ZhenTi_Juan_Activity extends Extras_Screen_Activity {

	/** 当前真题卷做到第几次，首页退出时随做题时长一起提交 */
	public static int frequency;

	@Override
	protected CharSequence getScreenLabel() {
		return getString(R.string.screen_zhenti_juan);
	}
}
