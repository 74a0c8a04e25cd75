package ssyx.longlive.lmknew.activity;

import ssyx.longlive.lmkutil.Extras_Screen_Activity;
import ssyx.longlive.yatilist.R;

/**
 * 职业分类：首页切换职业（有子分类），带 cat_id、cat_name、center_id、child。显示启动参数，返回即关闭。
 */
public class Occupation_Category_Activity extends Extras_Screen_Activity {

	@Override
	protected CharSequence getScreenLabel() {
		return getString(R.string.screen_occupation_category);
	}
}
