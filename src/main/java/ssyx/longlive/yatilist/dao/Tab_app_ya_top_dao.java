/*
 * Binds table app_ya_top to its Tab_app_ya_top entity through TableBase.
 */
package ssyx.longlive.yatilist.dao;

import ssyx.longlive.yatilist.entity.Tab_app_ya_top;

public class Tab_app_ya_top_dao extends TableBase<Tab_app_ya_top> {
	public Tab_app_ya_top_dao() {
		super("app_ya_top", Tab_app_ya_top.class);
	}
}
