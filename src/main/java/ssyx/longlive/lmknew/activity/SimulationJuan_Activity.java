/*
 * Supplies only the screen label, from the string resource screen_simulation_juan; all other
 * behaviour comes from Extras_Screen_Activity.
 */
package ssyx.longlive.lmknew.activity;

import ssyx.longlive.lmkutil.Extras_Screen_Activity;
import ssyx.longlive.yatilist.R;

/**
 * 模拟卷：做题页的模拟卷模块。显示启动参数，返回即关闭。
 */
public class SimulationJuan_Activity extends Extras_Screen_Activity {

	@Override
	protected CharSequence getScreenLabel() {
		return getString(R.string.screen_simulation_juan);
	}
}
