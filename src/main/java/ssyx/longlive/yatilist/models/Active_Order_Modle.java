/*
 * Holds one pending activity order as eighteen String fields: ids, prices, a discount value,
 * validity and time strings, and names. The price-like values (price, unit_price, yuan_price,
 * discount_cash) are each stored separately as text, and none is computed from another here. Any
 * total shown must be worked out by the reader after parsing. Setters fill these plain mutable
 * fields, and toString prints them all for logging.
 */
package ssyx.longlive.yatilist.models;

/**
 *活动订单
 */

public class Active_Order_Modle {

    private String id;
    private String type;
    private String price;
    private String module_id;
    /**
     * unit_price and yuan_price are distinct fields that this class never copies into each other,
     * so each must be set on its own.
     */
    private String unit_price;//原价

    /**
     * Text, not a number; no scale is assumed here, so the reader decides how to convert and use
     * it.
     */
    private String rebat;//折扣
    private String use_day;//有效期
    /**
     * A String, not a boolean, so tests on it compare text, and null means unset.
     */
    private String is_radio;//是否打包
    /**
     * course_sale_time, endtime and addtime are raw strings; no parsing, ordering or expiry check
     * happens in this class.
     */
    private String course_sale_time;
    private String endtime;

    private String payname;
    private String addtime;
    private String yuan_price;
    private String icon;
    private String active_id;
    private String active_name;
    private String discount_cash;//	小计抵扣凯钻
    /**
     * Separate from id; both can be present on one instance, and neither is filled from the other.
     */
    private String nopay_order_id;

    public String getNopay_order_id() {
        return nopay_order_id;
    }

    public void setNopay_order_id(String nopay_order_id) {
        this.nopay_order_id = nopay_order_id;
    }

    public String getDiscount_cash() {
        return discount_cash;
    }

    public void setDiscount_cash(String discount_cash) {
        this.discount_cash = discount_cash;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getUnit_price() {
        return unit_price;
    }

    public void setUnit_price(String unit_price) {
        this.unit_price = unit_price;
    }

    public String getRebat() {
        return rebat;
    }

    public void setRebat(String rebat) {
        this.rebat = rebat;
    }

    public String getUse_day() {
        return use_day;
    }

    public void setUse_day(String use_day) {
        this.use_day = use_day;
    }

    public String getIs_radio() {
        return is_radio;
    }

    public void setIs_radio(String is_radio) {
        this.is_radio = is_radio;
    }

    public String getCourse_sale_time() {
        return course_sale_time;
    }

    public void setCourse_sale_time(String course_sale_time) {
        this.course_sale_time = course_sale_time;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getPayname() {
        return payname;
    }

    public void setPayname(String payname) {
        this.payname = payname;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getYuan_price() {
        return yuan_price;
    }

    public void setYuan_price(String yuan_price) {
        this.yuan_price = yuan_price;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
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

    /**
     * Prints all eighteen fields quoted, so an unset one shows as 'null'.
     */
    @Override
    public String toString() {
        return "Active_Order_Modle{" +
                "id='" + id + '\'' +
                ", type='" + type + '\'' +
                ", price='" + price + '\'' +
                ", module_id='" + module_id + '\'' +
                ", unit_price='" + unit_price + '\'' +
                ", rebat='" + rebat + '\'' +
                ", use_day='" + use_day + '\'' +
                ", is_radio='" + is_radio + '\'' +
                ", course_sale_time='" + course_sale_time + '\'' +
                ", endtime='" + endtime + '\'' +
                ", payname='" + payname + '\'' +
                ", addtime='" + addtime + '\'' +
                ", yuan_price='" + yuan_price + '\'' +
                ", icon='" + icon + '\'' +
                ", active_id='" + active_id + '\'' +
                ", active_name='" + active_name + '\'' +
                ", discount_cash='" + discount_cash + '\'' +
                ", nopay_order_id='" + nopay_order_id + '\'' +
                '}';
    }
}
