/*
 * Holds one completed activity order record as twelve String fields, with getters, setters and
 * toString. Ids, price, dateline and discount_cash are all text, so the reader parses them, and
 * unset fields are null.
 */
package ssyx.longlive.yatilist.models;

public class Active_Order_Done_Modle {
    /**
     * log_id, pay_id, module_id and active_id are four separate ids; none is derived from another
     * here.
     */
    private String log_id;
    private String pay_id;
    private String module_id;
    /**
     * price and discount_cash are stored apart and never combined in this class, so a net amount
     * is the reader's job: parsing "100" and "20" gives 80.
     */
    private String price;
    /**
     * Kept as raw text; no time format is assumed or checked.
     */
    private String dateline;
    private String type;
    private String payname;
    /**
     * Set independently of type, so the two can disagree if only one is updated.
     */
    private String type_name;
    private String active_name;
    private String icon;
    private String active_id;
    private String discount_cash;//抵扣凯钻

    public String getDiscount_cash() {
        return discount_cash;
    }

    public void setDiscount_cash(String discount_cash) {
        this.discount_cash = discount_cash;
    }

    public String getActive_id() {
        return active_id;
    }

    public void setActive_id(String active_id) {
        this.active_id = active_id;
    }

    public String getActive_name() {
        return active_name;
    }

    public void setActive_name(String active_name) {
        this.active_name = active_name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLog_id() {
        return log_id;
    }

    public void setLog_id(String log_id) {
        this.log_id = log_id;
    }

    public String getPay_id() {
        return pay_id;
    }

    public void setPay_id(String pay_id) {
        this.pay_id = pay_id;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDateline() {
        return dateline;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPayname() {
        return payname;
    }

    public void setPayname(String payname) {
        this.payname = payname;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    /**
     * Prints in declaration order with every field quoted, so discount_cash comes last even though
     * its accessors come first.
     */
    @Override
    public String toString() {
        return "Active_Order_Done_Modle{" +
                "log_id='" + log_id + '\'' +
                ", pay_id='" + pay_id + '\'' +
                ", module_id='" + module_id + '\'' +
                ", price='" + price + '\'' +
                ", dateline='" + dateline + '\'' +
                ", type='" + type + '\'' +
                ", payname='" + payname + '\'' +
                ", type_name='" + type_name + '\'' +
                ", active_name='" + active_name + '\'' +
                ", icon='" + icon + '\'' +
                ", active_id='" + active_id + '\'' +
                ", discount_cash='" + discount_cash + '\'' +
                '}';
    }
}
