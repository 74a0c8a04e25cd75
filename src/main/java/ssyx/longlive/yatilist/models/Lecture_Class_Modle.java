/*
 * Holds one video course entry as sixteen text fields: prices, video counts, pay status, three tag
 * names, a tab name, a start date and two category ids, each behind a getter and setter that store
 * and return values unchanged. The doc comment gives sample values, and describes the tag, tab,
 * date and first category fields in words rather than values. Every field is a String, so counts
 * and prices must be parsed before arithmetic.
 */
package ssyx.longlive.yatilist.models;

public class Lecture_Class_Modle {


    /**
     * id : 8
     * payname : 面试行测（智能)
     * video_name : 面试行测（智能）
     * price : 200
     * allprice : 420
     * video_all_num : 23
     * video_pay_num : 2
     * pay_status : 2
     * surplus_num : 0
     * video_tag_name : 高频名称
     * video_tag_name1 : "专项"名称
     * video_tag_name2 : 原创名称
     * tab_name : 标签名称
     * video_date : 开课时间
     * cat_id : 高频id
     * cat_id_2 : 0
     */
    private String id;
    private String payname;
    private String video_name;
    /**
     * price and allprice are separate texts, 200 and 420 in the sample, and no method here relates
     * them.
     */
    private String price;
    private String allprice;
    /**
     * The three counts are text, 23, 2 and 0 in the sample, and Integer.parseInt throws on an
     * empty or null value.
     */
    private String video_all_num;
    private String video_pay_num;
    private String pay_status;
    private String surplus_num;


    /**
     * The three tag-name fields are numbered video_tag_name, video_tag_name1 and video_tag_name2,
     * each with its own accessor pair, and the doc comment describes each one differently.
     */
    private String video_tag_name;
    private String video_tag_name1;
    private String video_tag_name2;
    private String tab_name;
    private String video_date;
    /**
     * cat_id and cat_id_2 are independent strings, and the sample gives cat_id_2 as 0, kept as the
     * text 0 rather than a number.
     */
    private String cat_id;
    private String cat_id_2;

    /**
     * Accessors for the later fields are declared before those for id, so the order of members
     * here does not follow the order of fields.
     */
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

    public String getVideo_tag_name1() {
        return video_tag_name1;
    }

    public void setVideo_tag_name1(String video_tag_name1) {
        this.video_tag_name1 = video_tag_name1;
    }

    public String getVideo_tag_name2() {
        return video_tag_name2;
    }

    public void setVideo_tag_name2(String video_tag_name2) {
        this.video_tag_name2 = video_tag_name2;
    }

    public String getVideo_date() {
        return video_date;
    }

    public void setVideo_date(String video_date) {
        this.video_date = video_date;
    }

    public String getVideo_tag_name() {
        return video_tag_name;
    }

    public void setVideo_tag_name(String video_tag_name) {
        this.video_tag_name = video_tag_name;
    }

    public String getTab_name() {
        return tab_name;
    }

    public void setTab_name(String tab_name) {
        this.tab_name = tab_name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPayname() {
        return payname;
    }

    public void setPayname(String payname) {
        this.payname = payname;
    }

    public String getVideo_name() {
        return video_name;
    }

    public void setVideo_name(String video_name) {
        this.video_name = video_name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getAllprice() {
        return allprice;
    }

    public void setAllprice(String allprice) {
        this.allprice = allprice;
    }

    public String getVideo_all_num() {
        return video_all_num;
    }

    public void setVideo_all_num(String video_all_num) {
        this.video_all_num = video_all_num;
    }

    public String getVideo_pay_num() {
        return video_pay_num;
    }

    public void setVideo_pay_num(String video_pay_num) {
        this.video_pay_num = video_pay_num;
    }

    public String getPay_status() {
        return pay_status;
    }

    public void setPay_status(String pay_status) {
        this.pay_status = pay_status;
    }

    public String getSurplus_num() {
        return surplus_num;
    }

    public void setSurplus_num(String surplus_num) {
        this.surplus_num = surplus_num;
    }

    @Override
    public String toString() {
        // Lists all sixteen fields in declaration order, each quoted, so a null prints as 'null'
        // and an empty value as ''.
        return "Lecture_Class_Modle{" +
                "id='" + id + '\'' +
                ", payname='" + payname + '\'' +
                ", video_name='" + video_name + '\'' +
                ", price='" + price + '\'' +
                ", allprice='" + allprice + '\'' +
                ", video_all_num='" + video_all_num + '\'' +
                ", video_pay_num='" + video_pay_num + '\'' +
                ", pay_status='" + pay_status + '\'' +
                ", surplus_num='" + surplus_num + '\'' +
                ", video_tag_name='" + video_tag_name + '\'' +
                ", video_tag_name1='" + video_tag_name1 + '\'' +
                ", video_tag_name2='" + video_tag_name2 + '\'' +
                ", tab_name='" + tab_name + '\'' +
                ", video_date='" + video_date + '\'' +
                ", cat_id='" + cat_id + '\'' +
                ", cat_id_2='" + cat_id_2 + '\'' +
                '}';
    }
}
