/*
 * Holds one coupon record: sixteen String fields for ids, category ids, amount, type, timing,
 * status and display text, plus the int choose. Every value except choose is text, so amounts such
 * as coupon_cash and times such as expire_time must be parsed by the reader. Unset String fields
 * are null. choose is the only field with a non-null default, 0. The class only stores and returns
 * these values; it applies no rule to them.
 */
package ssyx.longlive.yatilist.models;

/**
 *优惠券实体类
 */

public class Active_Coupon_Modle {

    /**
     * Kept beside use_status as a separate value; nothing here derives one status from the other.
     */
    private String active_status;
    private String cat_id;
    private String cat_id_2;
    /**
     * Money as text, so parse it before arithmetic: adding the Strings "5" and "3" yields "53",
     * not 8.
     */
    private String coupon_cash;
    /**
     * coupon_id and id are two separate fields, both kept; neither is filled from the other.
     */
    private String coupon_id;
    private String coupon_timeline;
    private String coupon_type;
    private String coupon_type_name;
    /**
     * Stored unparsed, so no expiry check happens in this class; the reader must convert it before
     * comparing it with the current time.
     */
    private String expire_time;
    private String id;
    private String pay_id;
    private String icon;
    private String desc;
    private String uid;
    private String use_status;
    private String coupon_tip;
    /**
     * An int that stays 0 until setChoose is called; any meaning of its values is decided by
     * callers, not here.
     */
    private int choose;

    public String getCoupon_tip() {
        return coupon_tip;
    }

    public void setCoupon_tip(String coupon_tip) {
        this.coupon_tip = coupon_tip;
    }

    public int getChoose() {
        return choose;
    }

    public void setChoose(int choose) {
        this.choose = choose;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUse_status() {
        return use_status;
    }

    public void setUse_status(String use_status) {
        this.use_status = use_status;
    }

    public String getActive_status() {
        return active_status;
    }

    public void setActive_status(String active_status) {
        this.active_status = active_status;
    }

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getCat_id_2() {
        return cat_id_2;
    }

    public void setCat_id_2(String cat_id_2) {
        this.cat_id_2 = cat_id_2;
    }

    public String getCoupon_cash() {
        return coupon_cash;
    }

    public void setCoupon_cash(String coupon_cash) {
        this.coupon_cash = coupon_cash;
    }

    public String getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }

    public String getCoupon_timeline() {
        return coupon_timeline;
    }

    public void setCoupon_timeline(String coupon_timeline) {
        this.coupon_timeline = coupon_timeline;
    }

    public String getCoupon_type() {
        return coupon_type;
    }

    public void setCoupon_type(String coupon_type) {
        this.coupon_type = coupon_type;
    }

    public String getCoupon_type_name() {
        return coupon_type_name;
    }

    public void setCoupon_type_name(String coupon_type_name) {
        this.coupon_type_name = coupon_type_name;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPay_id() {
        return pay_id;
    }

    public void setPay_id(String pay_id) {
        this.pay_id = pay_id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * choose is appended without quotes, so a fresh instance shows choose=0, while all sixteen
     * String fields are quoted.
     */
    @Override
    public String toString() {
        return "Active_Coupon_Modle{" +
                "active_status='" + active_status + '\'' +
                ", cat_id='" + cat_id + '\'' +
                ", cat_id_2='" + cat_id_2 + '\'' +
                ", coupon_cash='" + coupon_cash + '\'' +
                ", coupon_id='" + coupon_id + '\'' +
                ", coupon_timeline='" + coupon_timeline + '\'' +
                ", coupon_type='" + coupon_type + '\'' +
                ", coupon_type_name='" + coupon_type_name + '\'' +
                ", expire_time='" + expire_time + '\'' +
                ", id='" + id + '\'' +
                ", pay_id='" + pay_id + '\'' +
                ", icon='" + icon + '\'' +
                ", desc='" + desc + '\'' +
                ", uid='" + uid + '\'' +
                ", use_status='" + use_status + '\'' +
                ", coupon_tip='" + coupon_tip + '\'' +
                ", choose=" + choose +
                '}';
    }
}
