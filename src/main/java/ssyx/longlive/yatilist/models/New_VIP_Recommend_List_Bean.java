/*
 * One recommended membership plan; all five fields are strings with getters only, and toString
 * lists all of them for logs.
 */
package ssyx.longlive.yatilist.models;

/**
 * 会员中心推荐套餐的一项：id, module_id, months (type), price and market price.
 */
public class New_VIP_Recommend_List_Bean {

    private String id;
    private String module_id;
    /**
     * type holds the number of months as a string such as "12", so it must be parsed before
     * working out a per-month price from price.
     */
    private String type;
    private String price;
    private String market_price;

    public String getId() {
        return id;
    }

    public String getModule_id() {
        return module_id;
    }

    public String getType() {
        return type;
    }

    public String getPrice() {
        return price;
    }

    public String getMarket_price() {
        return market_price;
    }

    @Override
    public String toString() {
        return "New_VIP_Recommend_List_Bean{" +
                "id='" + id + '\'' +
                ", module_id='" + module_id + '\'' +
                ", type='" + type + '\'' +
                ", price='" + price + '\'' +
                ", market_price='" + market_price + '\'' +
                '}';
    }
}
