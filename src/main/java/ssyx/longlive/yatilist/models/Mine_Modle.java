package ssyx.longlive.yatilist.models;

/**
 * “我的”页面数据（home/getHomeMine 的 list）。职业选择页只持有它，不读任何字段。
 */
public class Mine_Modle {
}
