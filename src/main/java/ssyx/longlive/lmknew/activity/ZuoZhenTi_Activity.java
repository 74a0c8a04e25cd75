package ssyx.longlive.lmknew.activity;

import java.util.List;

import ssyx.longlive.lmkutil.Extras_Screen_Activity;
import ssyx.longlive.yatilist.R;

/**
 * 真题。显示启动参数，返回即关闭。
 */
public class ZuoZhenTi_Activity extends Extras_Screen_Activity {

	/** 真题列表的缓存，设置页“清除缓存”时清空 */
	public static List<Object> listZhenTi;

	@Override
	protected CharSequence getScreenLabel() {
		return getString(R.string.screen_zuo_zhenti);
	}
}
