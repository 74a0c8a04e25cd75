/*
 * Binds the app_knowledge_points table to Tab_app_knowledge_points rows through TableBase, with no
 * queries of its own.
 */
package ssyx.longlive.yatilist.dao;

import ssyx.longlive.yatilist.entity.Tab_app_knowledge_points;

public class Tab_app_knowledge_points_dao extends TableBase<Tab_app_knowledge_points> {
	public Tab_app_knowledge_points_dao() {
		super("app_knowledge_points", Tab_app_knowledge_points.class);
	}
}
