/*
 * Binds the app_charpter table to Tab_app_charpter rows through TableBase.
 */
package ssyx.longlive.yatilist.dao;

import ssyx.longlive.yatilist.entity.Tab_app_charpter;

public class Tab_app_charpter_dao extends TableBase<Tab_app_charpter> {
	public Tab_app_charpter_dao() {
		super("app_charpter", Tab_app_charpter.class);
	}
}
