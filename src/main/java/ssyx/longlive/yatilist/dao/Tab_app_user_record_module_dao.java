/*
 * Binds the app_user_record_module table to Tab_app_user_record_module rows through TableBase,
 * with no queries of its own.
 */
package ssyx.longlive.yatilist.dao;

import ssyx.longlive.yatilist.entity.Tab_app_user_record_module;

public class Tab_app_user_record_module_dao extends TableBase<Tab_app_user_record_module> {
	public Tab_app_user_record_module_dao() {
		super("app_user_record_module", Tab_app_user_record_module.class);
	}
}
