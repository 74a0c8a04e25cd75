package ssyx.longlive.yatilist.adapter;

/**
 * 购买对话框的类型列表适配器。Dialog_Buy_Active只声明了这个类型的字段，没有创建和调用它。
 */
public class Buy_DialogAdapter {
}
