/*
 * Holds one item with the flags new_display, display and hasPurchased, a module_id, and the text
 * fields title, desc, tip, btn_txt and tip_b through tip_f. Every field is a String with a plain
 * getter and setter, so flags such as "0" and "1" stay text. Secret_Exam_Modle keeps a List of
 * these, and the sample's thirteen keys match these fields one for one.
 */
package ssyx.longlive.yatilist.models;

public class Secret_Exam_List {
    /*  "new_display": "0",
       "hasPurchased": "1",
                "tip_b": "第一种情况  关系决定产品质量。",
                "tip_c": "第一种情况  三轮押题冲刺  七天搞定雅思  ",
                "tip_d": "第二种情况  并没有任何关系",
                "tip_f": "辅导为王。",
                "tip_e": "第二种情况  雅思  托福组合拳",
                "btn_txt": "我在了解一下",
                "title": "秘密考试已经开始调查，大家加油",
                "desc": "你\"发现\"这些内容很有可能出现在考试！",
                "tip": "辅助你完美通过考试，成就你的明天",
                "display": "0",
                "module_id": "6"
    */

    private String new_display;
    /**
     * Uses the camel-case key from the sample while the other fields use underscores; if the class
     * is filled by field-name mapping, this exact spelling is needed.
     */
    private String hasPurchased;
    private String tip_b;
    private String tip_c;
    private String tip_d;
    /**
     * Declared before tip_e, following the sample's key order; the order has no effect on the
     * getters or setters.
     */
    private String tip_f;
    private String tip_e;
    private String btn_txt;
    private String title;
    private String desc;
    private String tip;
    private String display;
    private String module_id;

    public String getTip_f() {
        return tip_f;
    }

    public void setTip_f(String tip_f) {
        this.tip_f = tip_f;
    }

    /**
     * Returns the raw string, "1" in the sample; compare it with equals rather than
     * Integer.parseInt, which throws on null.
     */
    public String getHasPurchased() {
        return hasPurchased;
    }

    public void setHasPurchased(String hasPurchased) {
        this.hasPurchased = hasPurchased;
    }

    public String getTip_b() {
        return tip_b;
    }

    public void setTip_b(String tip_b) {
        this.tip_b = tip_b;
    }

    public String getTip_c() {
        return tip_c;
    }

    public void setTip_c(String tip_c) {
        this.tip_c = tip_c;
    }

    public String getTip_d() {
        return tip_d;
    }

    public void setTip_d(String tip_d) {
        this.tip_d = tip_d;
    }

    public String getTip_e() {
        return tip_e;
    }

    public void setTip_e(String tip_e) {
        this.tip_e = tip_e;
    }

    public String getBtn_txt() {
        return btn_txt;
    }

    public void setBtn_txt(String btn_txt) {
        this.btn_txt = btn_txt;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Can hold embedded double quotes, as the sample's escaped value shows, so quote or escape it
     * before building other text from it.
     */
    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public String getNew_display() {
        return new_display;
    }

    public void setNew_display(String new_display) {
        this.new_display = new_display;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    /**
     * Follows declaration order except that module_id comes before display; values are
     * single-quoted, so an unset field prints as 'null'.
     */
    @Override
    public String toString() {
        return "Secret_Exam_List{" +
                "new_display='" + new_display + '\'' +
                ", hasPurchased='" + hasPurchased + '\'' +
                ", tip_b='" + tip_b + '\'' +
                ", tip_c='" + tip_c + '\'' +
                ", tip_d='" + tip_d + '\'' +
                ", tip_f='" + tip_f + '\'' +
                ", tip_e='" + tip_e + '\'' +
                ", btn_txt='" + btn_txt + '\'' +
                ", title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", tip='" + tip + '\'' +
                ", module_id='" + module_id + '\'' +
                ", display='" + display + '\'' +
                '}';
    }
}
