/*
 * Callback contract that receives a SwipeMenu so an implementation can fill it with items.
 */
package ssyx.longlive.yatilist.swipemenulistview;

public interface SwipeMenuCreator {

	public void create(SwipeMenu menu);
}
