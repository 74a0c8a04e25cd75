/*
 * Screen labelled with screen_zuo_simulation. Nothing in this class fills or clears its static
 * listSimulation.
 */
package ssyx.longlive.lmknew.activity;

import java.util.List;

import ssyx.longlive.lmkutil.Extras_Screen_Activity;
import ssyx.longlive.yatilist.R;

/**
 * 模拟卷。显示启动参数，返回即关闭。
 */
public class ZuoSimulation_Activity extends Extras_Screen_Activity {

	/** 模拟卷列表的缓存，设置页“清除缓存”时清空 */
	public static List<Object> listSimulation;

	@Override
	protected CharSequence getScreenLabel() {
		return getString(R.string.screen_zuo_simulation);
	}
}
