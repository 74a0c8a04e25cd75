package ssyx.longlive.yatilist.models;

/**
 * 职业大类（Big_Occupation）下的子系列。没有代码读它的字段。
 */
public class Big_Occupation_Child {
}
