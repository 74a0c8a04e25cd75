/*
 * Carries the price and display details of one service offer as seven String fields, with getters,
 * setters and a toString for logging. Prices are kept as text, so price and original_price must be
 * parsed before any comparison or arithmetic. Compared as Strings, "9" would sort after "10".
 */
package ssyx.longlive.yatilist.models;

/**
 * 服务简介
 */

public class Accompany_Service_Info_Modle {
    private String pay_id;
    private String module_id;
    /**
     * Text, not a number; null here means the value was never set.
     */
    private String price;
    private String payname;

    private String goods_img;
    private String content_url;
    /**
     * Held apart from price and never compared with it in this class, so any discount shown must
     * be worked out by the reader from both parsed values.
     */
    private String original_price;//原价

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

    public String getPayname() {
        return payname;
    }

    public void setPayname(String payname) {
        this.payname = payname;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public void setOriginal_price(String original_price) {
        this.original_price = original_price;
    }

    /**
     * Quotes every field, so a null value shows as 'null' inside quotes.
     */
    @Override
    public String toString() {
        return "Accompany_Service_Info_Modle{" +
                "pay_id='" + pay_id + '\'' +
                ", module_id='" + module_id + '\'' +
                ", price='" + price + '\'' +
                ", payname='" + payname + '\'' +
                ", goods_img='" + goods_img + '\'' +
                ", content_url='" + content_url + '\'' +
                ", original_price='" + original_price + '\'' +
                '}';
    }
}
