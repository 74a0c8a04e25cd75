/*
 * Holds one price row as text, so callers must parse price and yuan_price before doing arithmetic.
 * Every field is read-only after parsing and stays null when its key is missing. toString prints
 * all seven fields for logging.
 */
package ssyx.longlive.yatilist.models;

/**
 * 购买对话框中的一个时长选项（type_list），或课程的价格（video）。Prices are numeric text.
 */
public class Type_List {

    private String id;
    private String type_name;
    private String payname;
    private String price;
    private String yuan_price;
    private String rebat;
    /** 会员提示列表（BuyVipToastAdapter）中的类型："0"-"12" 显示 type_name，"13"-"15" 显示对应图片 */
    private String type;

    public String getId() {
        return id;
    }

    public String getType_name() {
        return type_name;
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

    public String getRebat() {
        return rebat;
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        return "Type_List{" +
                "id='" + id + '\'' +
                ", type_name='" + type_name + '\'' +
                ", payname='" + payname + '\'' +
                ", price='" + price + '\'' +
                ", yuan_price='" + yuan_price + '\'' +
                ", rebat='" + rebat + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
