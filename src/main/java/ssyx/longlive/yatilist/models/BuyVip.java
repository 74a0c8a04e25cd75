/*
 * One row of the buy-VIP list, carrying only a module name; toString prints it for logs.
 */
package ssyx.longlive.yatilist.models;

/**
 * 购买会员列表的一项（BuyVipAdapter）：module_name.
 */
public class BuyVip {
    private String module_name;

    public String getModule_name() {
        return module_name;
    }

    @Override
    public String toString() {
        return "BuyVip{" +
                "module_name='" + module_name + '\'' +
                '}';
    }
}
