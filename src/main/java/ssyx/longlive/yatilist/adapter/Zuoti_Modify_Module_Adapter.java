/*
 * Reuses Home_ZuoTi_Adapter unchanged for the module grid; all binding comes from the superclass,
 * using the same list.
 */
package ssyx.longlive.yatilist.adapter;

import android.content.Context;

import java.util.List;

import ssyx.longlive.yatilist.models.Home_ZuoTi_Modle;

/**
 * 做题页的模块宫格：与首页推荐题库一样，图标、模块名和小红点
 */
public class Zuoti_Modify_Module_Adapter extends Home_ZuoTi_Adapter {

	public Zuoti_Modify_Module_Adapter(Context context, List<Home_ZuoTi_Modle> list_ZuoTi) {
		super(context, list_ZuoTi);
	}
}
