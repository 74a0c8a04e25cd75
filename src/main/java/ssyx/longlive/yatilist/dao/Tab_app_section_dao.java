/*
 * Binds the app_section table to Tab_app_section rows through TableBase.
 */
package ssyx.longlive.yatilist.dao;

import ssyx.longlive.yatilist.entity.Tab_app_section;

public class Tab_app_section_dao extends TableBase<Tab_app_section> {
	public Tab_app_section_dao() {
		super("app_section", Tab_app_section.class);
	}
}
