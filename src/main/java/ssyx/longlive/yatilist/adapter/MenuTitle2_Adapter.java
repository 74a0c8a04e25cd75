/*
 * Adds nothing to MenuTitleAdapter; construction passes the titles straight to it.
 */
package ssyx.longlive.yatilist.adapter;

import android.content.Context;

/**
 * 选择职业的二级分类列表：与一级列表一样，每行一个名称，选中的一行高亮。
 */
public class MenuTitle2_Adapter extends MenuTitleAdapter {

	public MenuTitle2_Adapter(Context context, String[] titles) {
		super(context, titles);
	}
}
