/*
 * Binds the app_subject table to Tab_app_subject rows through TableBase.
 */
package ssyx.longlive.yatilist.dao;

import ssyx.longlive.yatilist.entity.Tab_app_subject;

public class Tab_app_subject_dao extends TableBase<Tab_app_subject> {
	public Tab_app_subject_dao() {
		super("app_subject", Tab_app_subject.class);
	}
}
