/*
 * Holds one recommended product as the server sends it. Each of the six fields is a string, and
 * the class has getters and no setters, so only a parser that writes fields directly can fill it.
 */
package ssyx.longlive.yatilist.models;

/**
 * 更多热销产品的一项（goods/getRecommendList）：id, module_id, payname, price, yuan_price and icon.
 */
public class Active_More_Modle {
    private String id;
    private String module_id;
    private String payname;
    private String price;
    private String yuan_price;
    private String icon;

    public String getId() {
        return id;
    }

    public String getModule_id() {
        return module_id;
    }

    public String getPayname() {
        return payname;
    }

    public String getPrice() {
        return price;
    }

    public String getYuan_price() {
        return yuan_price;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * Lists id, module_id, payname and price only; yuan_price and icon are left out of the log
     * text.
     */
    @Override
    public String toString() {
        return "Active_More_Modle{" +
                "id='" + id + '\'' +
                ", module_id='" + module_id + '\'' +
                ", payname='" + payname + '\'' +
                ", price='" + price + '\'' +
                '}';
    }
}
