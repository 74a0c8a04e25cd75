/*
 * Holds the texts, image and service id shown in one prompt, with a tip list beside the single
 * tip, and exposes them only through getters, setters and toString.
 */
package ssyx.longlive.yatilist.models;

import java.util.List;

public class Accompany_Wechat_Modle {

    private String title;// 标题
    /**
     * An int, so an unset id reads as 0 rather than null.
     */
    private int service_id;//  服务ID
    private String goods_img;//  版本大小的背景
    private String weixin;//  微信号
    private String tip;//  提示
    /**
     * The setter keeps the list object it is given, not a copy, and the getter hands out that same
     * object. Changes made through either are seen by this model, and the field may be null.
     */
    private List<String> tip_list;//  提示列表
    private String btn_txt;//  按钮文字

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getService_id() {
        return service_id;
    }

    public void setService_id(int service_id) {
        this.service_id = service_id;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }

    public String getWeixin() {
        return weixin;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public List<String> getTip_list() {
        return tip_list;
    }

    public void setTip_list(List<String> tip_list) {
        this.tip_list = tip_list;
    }

    public String getBtn_txt() {
        return btn_txt;
    }

    public void setBtn_txt(String btn_txt) {
        this.btn_txt = btn_txt;
    }

    /**
     * tip_list is appended unquoted through the list's own toString, while the String fields are
     * quoted.
     */
    @Override
    public String toString() {
        return "Accompany_Wechat_Modle{" +
                "title='" + title + '\'' +
                ", service_id=" + service_id +
                ", goods_img='" + goods_img + '\'' +
                ", weixin='" + weixin + '\'' +
                ", tip='" + tip + '\'' +
                ", tip_list=" + tip_list +
                ", btn_txt='" + btn_txt + '\'' +
                '}';
    }
}
