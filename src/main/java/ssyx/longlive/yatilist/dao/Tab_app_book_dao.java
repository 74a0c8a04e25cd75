/*
 * Binds the app_book table to Tab_app_book rows through TableBase.
 */
package ssyx.longlive.yatilist.dao;

import ssyx.longlive.yatilist.entity.Tab_app_book;

public class Tab_app_book_dao extends TableBase<Tab_app_book> {
	public Tab_app_book_dao() {
		super("app_book", Tab_app_book.class);
	}
}
