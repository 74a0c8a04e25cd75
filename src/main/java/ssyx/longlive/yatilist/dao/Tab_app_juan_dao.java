/*
 * Binds the app_juan table to Tab_app_juan rows through TableBase.
 */
package ssyx.longlive.yatilist.dao;

import ssyx.longlive.yatilist.entity.Tab_app_juan;

public class Tab_app_juan_dao extends TableBase<Tab_app_juan> {
	public Tab_app_juan_dao() {
		super("app_juan", Tab_app_juan.class);
	}
}
