/*
 * Describes a course and, through contents_list, its chapters, parsed from the server into private
 * fields with getters only. Every scalar is a String, including codes, timestamps and prices, so
 * callers compare codes as text and parse numbers themselves. Because one type serves both the
 * course and each chapter, a field that the reply leaves out at one level stays null there.
 */
package ssyx.longlive.yatilist.models;

import java.util.List;

/**
 * 课程详情（video/getVideoDetail2 的 info），contents_list 是课程目录，每一节也用本类。
 */
public class Lecture_List_Modle {

    /**
     * id, pay_id, module_id, video_id and vod_id are separate keys; any one of them can be null
     * while the others are set.
     */
    private String id;/**课程/章节id*/
    private String pay_id;/**购买用的id*/
    private String module_id;/**模块id*/
    private String video_id;/**视频id*/
    private String vod_id;/**阿里云视频id*/
    private String video_name;/**名称*/
    private String video_desc;
    private String video_desc_brief;
    private String video_desc_url;/**课程介绍网页*/
    private String homework_url;/**作业网页*/
    private String banner_img;
    private String cover_uri;
    private String famous_teacher;
    /**
     * price and allprice are strings, so a discount or comparison needs both parsed first; a null
     * or empty value would fail that parse.
     */
    private String price;/**售价*/
    private String allprice;/**原价*/
    private String btn_txt;
    private String hall_btn_txt;/**随堂练按钮文字*/
    private String hall_module_id;/**随堂练模块id*/
    private String comein_tip;
    /**
     * Compare against the text "0" or "1", not an int, since the code arrives as a string.
     */
    private String is_video_type;/**课程类型 0=直播包课 1=录播课*/
    private String pay_status;/**0=没支付 1=支付了*/
    /**
     * Four string codes, "0" to "3"; a value outside them has no meaning listed here.
     */
    private String video_status;/**0=已结束 1=未开课 2=直播中/可回看 3=观看小助手*/
    private String start_time;
    /**
     * start_timestamp and lead_time are both seconds held as strings, so any check against the
     * current time needs both parsed before the arithmetic.
     */
    private String start_timestamp;/**开课时间戳（秒）*/
    private String lead_time;/**提前进入秒数*/
    private String speed;/**观看进度*/
    private String buy_count_txt;
    private String play_count_txt;
    private String domain;
    private String video_number;/**直播间编号*/
    private String video_password_3;/**直播口令*/
    private String image_status;
    private String image_url;
    private String qr_image_url;/**小助手二维码*/
    /**
     * Each chapter in the list is another Lecture_List_Modle, whose own contents_list is usually
     * absent and so null; Gson leaves the list null when the key is missing, not empty.
     */
    private List<Lecture_List_Modle> contents_list;/**课程目录*/
    /**
     * A list of strings that stays null rather than empty when the reply has no ppt_list key.
     */
    private List<String> ppt_list;/**课程PPT*/

    public String getId() {
        return id;
    }

    public String getPay_id() {
        return pay_id;
    }

    public String getModule_id() {
        return module_id;
    }

    public String getVideo_id() {
        return video_id;
    }

    public String getVod_id() {
        return vod_id;
    }

    public String getVideo_name() {
        return video_name;
    }

    public String getVideo_desc() {
        return video_desc;
    }

    public String getVideo_desc_brief() {
        return video_desc_brief;
    }

    public String getVideo_desc_url() {
        return video_desc_url;
    }

    public String getHomework_url() {
        return homework_url;
    }

    public String getBanner_img() {
        return banner_img;
    }

    public String getCover_uri() {
        return cover_uri;
    }

    public String getFamous_teacher() {
        return famous_teacher;
    }

    public String getPrice() {
        return price;
    }

    public String getAllprice() {
        return allprice;
    }

    public String getBtn_txt() {
        return btn_txt;
    }

    public String getHall_btn_txt() {
        return hall_btn_txt;
    }

    public String getHall_module_id() {
        return hall_module_id;
    }

    public String getComein_tip() {
        return comein_tip;
    }

    public String getIs_video_type() {
        return is_video_type;
    }

    public String getPay_status() {
        return pay_status;
    }

    public String getVideo_status() {
        return video_status;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getStart_timestamp() {
        return start_timestamp;
    }

    public String getLead_time() {
        return lead_time;
    }

    public String getSpeed() {
        return speed;
    }

    public String getBuy_count_txt() {
        return buy_count_txt;
    }

    public String getPlay_count_txt() {
        return play_count_txt;
    }

    public String getDomain() {
        return domain;
    }

    public String getVideo_number() {
        return video_number;
    }

    public String getVideo_password_3() {
        return video_password_3;
    }

    public String getImage_status() {
        return image_status;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getQr_image_url() {
        return qr_image_url;
    }

    public List<Lecture_List_Modle> getContents_list() {
        return contents_list;
    }

    public List<String> getPpt_list() {
        return ppt_list;
    }
}
