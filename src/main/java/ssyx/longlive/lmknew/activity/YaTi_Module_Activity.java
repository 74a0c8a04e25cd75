/*
 * Screen labelled with screen_yati_module. Nothing in this class fills or clears its static
 * list_Ya_Ti.
 */
package ssyx.longlive.lmknew.activity;

import java.util.List;

import ssyx.longlive.lmkutil.Extras_Screen_Activity;
import ssyx.longlive.yatilist.R;

/**
 * 押题：押题模块。显示启动参数，返回即关闭。
 */
public class YaTi_Module_Activity extends Extras_Screen_Activity {

	/** 押题列表的缓存，设置页“清除缓存”时清空 */
	public static List<Object> list_Ya_Ti;

	@Override
	protected CharSequence getScreenLabel() {
		return getString(R.string.screen_yati_module);
	}
}
