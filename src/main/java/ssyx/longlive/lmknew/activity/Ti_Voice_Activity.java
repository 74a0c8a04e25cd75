/*
 * Screen whose only behaviour of its own is its label, taken from the screen_ti_voice string.
 */
package ssyx.longlive.lmknew.activity;

import ssyx.longlive.lmkutil.Extras_Screen_Activity;
import ssyx.longlive.yatilist.R;

/**
 * 听力下载：设置页“听力下载”。显示启动参数，返回即关闭。
 */
public class Ti_Voice_Activity extends Extras_Screen_Activity {

	@Override
	protected CharSequence getScreenLabel() {
		return getString(R.string.screen_ti_voice);
	}
}
