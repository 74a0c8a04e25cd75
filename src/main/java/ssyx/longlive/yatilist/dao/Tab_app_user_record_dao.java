/*
 * Binds the app_user_record table to Tab_app_user_record rows through TableBase.
 */
package ssyx.longlive.yatilist.dao;

import ssyx.longlive.yatilist.entity.Tab_app_user_record;

public class Tab_app_user_record_dao extends TableBase<Tab_app_user_record> {
	public Tab_app_user_record_dao() {
		super("app_user_record", Tab_app_user_record.class);
	}
}
