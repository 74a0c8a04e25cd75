package ssyx.longlive.yatilist.swipemenulistview;

/**
 * 侧滑菜单（SwipeMenuCreator 往里填菜单项；目前没有菜单项）
 */
public class SwipeMenu {
}
