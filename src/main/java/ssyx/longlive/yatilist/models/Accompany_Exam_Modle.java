/*
 * Holds one record of exam-accompaniment page data as plain mutable fields. Every value except
 * service_id is kept as a String, so counts such as do_num, insist_days or total_lecture_num must
 * be parsed by the reader, and a value that was never set stays null rather than zero. The setters
 * fill an instance and the getters read it back. It has no behaviour beyond toString, which lists
 * all twenty fields for logging. No field is checked or derived from another, so nothing ties the
 * per-item counts to the totals.
 */
package ssyx.longlive.yatilist.models;

public class Accompany_Exam_Modle {

    /**
     * Stored as text exactly as it was set; no format is checked, so any conversion is left to the
     * reader.
     */
    private String week;//    周
    private String date;
    private String answer;

    /**
     * A count kept as a String: an absent value is null, not 0. Parse it with a null check: "5"
     * parses to 5, but Integer.parseInt(null) throws NumberFormatException.
     */
    private String do_num;//     作业数量
    private String lecture;
    private String lecture_num;


    /**
     * Set independently of the other lecture and video-type fields; nothing in this class keeps
     * them in step.
     */
    private String fit_mylecture;// 查找上次完成课程(起始的课程)
    private String fit_video_type;// video_type

    private String prepare_lecture;// lecture
    private String pre_video_type;// 课程类型

    /**
     * The three qrcode values are separate strings, and the class does not require them to be set
     * together.
     */
    private String qrcode_image;// 方形二维码url
    private String qrcode_text;// 扫码方式
    private String qrcode_tip;// 底部的提示

    private String insist_days;// 坚持的天数
    /**
     * The totals are stored apart from do_num and lecture_num and are never computed from them, so
     * each must be set on its own.
     */
    private String total_do_num;//  总题数
    private String total_lecture_num;//  总课数
    private String background_img;//  陪练页背景

    private String goods_img;//  版本大小的背景
    /**
     * The only primitive field: it reads as 0 until set, so 0 cannot be told apart from an unset
     * id.
     */
    private int service_id;//  服务ID
    /**
     * A String rather than a boolean, so any test on it is a text comparison; null means it was
     * never set.
     */
    private String pay_status; //服务是否可用

    public String getPay_status() {
        return pay_status;
    }

    public void setPay_status(String pay_status) {
        this.pay_status = pay_status;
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

    public String getTotal_do_num() {
        return total_do_num;
    }

    public void setTotal_do_num(String total_do_num) {
        this.total_do_num = total_do_num;
    }

    public String getTotal_lecture_num() {
        return total_lecture_num;
    }

    public void setTotal_lecture_num(String total_lecture_num) {
        this.total_lecture_num = total_lecture_num;
    }

    public String getBackground_img() {
        return background_img;
    }

    public void setBackground_img(String background_img) {
        this.background_img = background_img;
    }

    public String getInsist_days() {
        return insist_days;
    }

    public void setInsist_days(String insist_days) {
        this.insist_days = insist_days;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getDo_num() {
        return do_num;
    }

    public void setDo_num(String do_num) {
        this.do_num = do_num;
    }

    public String getLecture() {
        return lecture;
    }

    public void setLecture(String lecture) {
        this.lecture = lecture;
    }

    public String getLecture_num() {
        return lecture_num;
    }

    public void setLecture_num(String lecture_num) {
        this.lecture_num = lecture_num;
    }

    public String getFit_mylecture() {
        return fit_mylecture;
    }

    public void setFit_mylecture(String fit_mylecture) {
        this.fit_mylecture = fit_mylecture;
    }

    public String getFit_video_type() {
        return fit_video_type;
    }

    public void setFit_video_type(String fit_video_type) {
        this.fit_video_type = fit_video_type;
    }

    public String getPrepare_lecture() {
        return prepare_lecture;
    }

    public void setPrepare_lecture(String prepare_lecture) {
        this.prepare_lecture = prepare_lecture;
    }

    public String getPre_video_type() {
        return pre_video_type;
    }

    public void setPre_video_type(String pre_video_type) {
        this.pre_video_type = pre_video_type;
    }

    public String getQrcode_image() {
        return qrcode_image;
    }

    public void setQrcode_image(String qrcode_image) {
        this.qrcode_image = qrcode_image;
    }

    public String getQrcode_text() {
        return qrcode_text;
    }

    public void setQrcode_text(String qrcode_text) {
        this.qrcode_text = qrcode_text;
    }

    public String getQrcode_tip() {
        return qrcode_tip;
    }

    public void setQrcode_tip(String qrcode_tip) {
        this.qrcode_tip = qrcode_tip;
    }


    /**
     * Builds the text by plain concatenation. String fields appear in single quotes, and a null
     * one prints as 'null'. service_id is unquoted, so a fresh instance shows service_id=0.
     */
    @Override
    public String toString() {
        return "Accompany_Exam_Modle{" +
                "week='" + week + '\'' +
                ", date='" + date + '\'' +
                ", answer='" + answer + '\'' +
                ", do_num='" + do_num + '\'' +
                ", lecture='" + lecture + '\'' +
                ", lecture_num='" + lecture_num + '\'' +
                ", fit_mylecture='" + fit_mylecture + '\'' +
                ", fit_video_type='" + fit_video_type + '\'' +
                ", prepare_lecture='" + prepare_lecture + '\'' +
                ", pre_video_type='" + pre_video_type + '\'' +
                ", qrcode_image='" + qrcode_image + '\'' +
                ", qrcode_text='" + qrcode_text + '\'' +
                ", qrcode_tip='" + qrcode_tip + '\'' +
                ", insist_days='" + insist_days + '\'' +
                ", total_do_num='" + total_do_num + '\'' +
                ", total_lecture_num='" + total_lecture_num + '\'' +
                ", background_img='" + background_img + '\'' +
                ", goods_img='" + goods_img + '\'' +
                ", service_id=" + service_id +
                ", pay_status='" + pay_status + '\'' +
                '}';
    }
}
