/*
 * Plain mutable holder for one live or recorded video entry. Every field is a String with a
 * matching getter and setter, and no method parses, checks or converts a value. Fields start as
 * null and stay null until their setter runs, so callers must expect null from any getter.
 * toString is the only method with logic: it joins most fields into one debug line.
 */
package ssyx.longlive.yatilist.models;

/**
 * No constructor is declared, so only the implicit no-argument one exists and an instance starts
 * empty, to be filled one field at a time.
 */
public class Live_Info {
    /**
     * Identifiers such as id, cat_id and video_id are kept as text, so comparing them needs equals
     * rather than ==; they also sort as strings, not as numbers.
     */
    private String id ;
    private String cat_id ;
    private String cat_id_2 ;
    private String video_name ;
    private String video_main_name ;
    private String video_desc ;
    private String video_max ;
    private String display_status ;
    private String video_status ;
    /**
     * The three password fields and the four url fields are independent slots; nothing links a
     * password to a url or records which slots are filled.
     */
    private String video_password ;
    private String video_password_2 ;
    private String video_password_3 ;
    private String video_url ;
    private String video_url_2 ;
    private String video_url_3 ;
    private String video_url_4 ;
    private String video_id ;

    /**
     * Reads display_order, which is declared below; Java lets a method use a field declared later
     * in the class, so moving the declaration changes nothing.
     */
    public String getDisplay_order() {
        return display_order;
    }

    public void setDisplay_order(String display_order) {
        this.display_order = display_order;
    }

    /**
     * Stored as text like the rest, so ordering entries by it needs a numeric parse first;
     * compared as strings, "10" comes before "2".
     */
    private String display_order;

    private String video_number ;
    /**
     * addtime, updatetime and the other time fields are raw text with no format enforced here; any
     * parsing or comparing of times happens in the caller.
     */
    private String addtime ;
    private String updatetime ;
    private String start_time ;
    /**
     * login_required and opend are flags held as text, so a check must compare strings, and null
     * means the value was never set.
     */
    private String login_required ;
    private String opend ;
    private String end_time ;
    private String webcast_id ;
    private String record_id ;
    private String record_start_time ;
    private String record_end_time ;
    private String grtype ;
    /**
     * duration and duration_time (declared further down) are separate fields; setting one never
     * changes the other.
     */
    private String duration ;
    private String convert_result ;
    private String banner_img ;
    private String has_video_status ;
    private String btn_txt ;
    private String domain ;
    private String btn_start_time ;
    /**
     * Builds one line of name='value' pairs. A null field shows as 'null' inside the quotes, for
     * example id='null', because string concatenation turns a null reference into the text null.
     * display_order, duration_time and toast_btn_txt are left out of the output, so two objects
     * that differ only in those print the same text.
     */
    @Override
    public String toString() {
        return "Live_Info{" +
                "id='" + id + '\'' +
                ", cat_id='" + cat_id + '\'' +
                ", cat_id_2='" + cat_id_2 + '\'' +
                ", video_name='" + video_name + '\'' +
                ", video_main_name='" + video_main_name + '\'' +
                ", video_desc='" + video_desc + '\'' +
                ", video_max='" + video_max + '\'' +
                ", display_status='" + display_status + '\'' +
                ", video_status='" + video_status + '\'' +
                ", video_password='" + video_password + '\'' +
                ", video_password_2='" + video_password_2 + '\'' +
                ", video_password_3='" + video_password_3 + '\'' +
                ", video_url='" + video_url + '\'' +
                ", video_url_2='" + video_url_2 + '\'' +
                ", video_url_3='" + video_url_3 + '\'' +
                ", video_url_4='" + video_url_4 + '\'' +
                ", video_id='" + video_id + '\'' +
                ", video_number='" + video_number + '\'' +
                ", addtime='" + addtime + '\'' +
                ", updatetime='" + updatetime + '\'' +
                ", start_time='" + start_time + '\'' +
                ", login_required='" + login_required + '\'' +
                ", opend='" + opend + '\'' +
                ", end_time='" + end_time + '\'' +
                ", webcast_id='" + webcast_id + '\'' +
                ", record_id='" + record_id + '\'' +
                ", record_start_time='" + record_start_time + '\'' +
                ", record_end_time='" + record_end_time + '\'' +
                ", grtype='" + grtype + '\'' +
                ", duration='" + duration + '\'' +
                ", convert_result='" + convert_result + '\'' +
                ", banner_img='" + banner_img + '\'' +
                ", has_video_status='" + has_video_status + '\'' +
                ", btn_txt='" + btn_txt + '\'' +
                ", domain='" + domain + '\'' +
                ", btn_start_time='" + btn_start_time + '\'' +
                ", display_status='" + display_status + '\'' +
                '}';
    }

    public String getDuration_time() {
        return duration_time;
    }

    public void setDuration_time(String duration_time) {
        this.duration_time = duration_time;
    }

    /**
     * Declared after its accessors; it is independent of duration and has no part in toString.
     */
    private String duration_time ;

    public String getToast_btn_txt() {
        return toast_btn_txt;
    }

    public void setToast_btn_txt(String toast_btn_txt) {
        this.toast_btn_txt = toast_btn_txt;
    }

    /**
     * Separate from btn_txt: each button text has its own setter, and neither one falls back to
     * the other when null.
     */
    private String toast_btn_txt ;

    public String getBtn_start_time() {
        return btn_start_time;
    }

    /**
     * Stores the text as given. Nothing compares it with start_time or the other time fields.
     */
    public void setBtn_start_time(String btn_start_time) {
        this.btn_start_time = btn_start_time;
    }

    public String getBtn_txt() {
        return btn_txt;
    }

    public void setBtn_txt(String btn_txt) {
        this.btn_txt = btn_txt;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }



    public String getId() {
        return id;
    }

    /**
     * Like every setter here, it accepts null or any text and stores it as is, with no trimming or
     * validation.
     */
    public void setId(String id) {
        this.id = id;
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

    public String getVideo_name() {
        return video_name;
    }

    public void setVideo_name(String video_name) {
        this.video_name = video_name;
    }

    public String getVideo_main_name() {
        return video_main_name;
    }

    public void setVideo_main_name(String video_main_name) {
        this.video_main_name = video_main_name;
    }

    public String getVideo_desc() {
        return video_desc;
    }

    public void setVideo_desc(String video_desc) {
        this.video_desc = video_desc;
    }

    public String getVideo_max() {
        return video_max;
    }

    public void setVideo_max(String video_max) {
        this.video_max = video_max;
    }

    public String getDisplay_status() {
        return display_status;
    }

    public void setDisplay_status(String display_status) {
        this.display_status = display_status;
    }

    public String getVideo_status() {
        return video_status;
    }

    public void setVideo_status(String video_status) {
        this.video_status = video_status;
    }

    public String getVideo_password() {
        return video_password;
    }

    public void setVideo_password(String video_password) {
        this.video_password = video_password;
    }

    public String getVideo_password_2() {
        return video_password_2;
    }

    public void setVideo_password_2(String video_password_2) {
        this.video_password_2 = video_password_2;
    }

    public String getVideo_password_3() {
        return video_password_3;
    }

    public void setVideo_password_3(String video_password_3) {
        this.video_password_3 = video_password_3;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getVideo_url_2() {
        return video_url_2;
    }

    public void setVideo_url_2(String video_url_2) {
        this.video_url_2 = video_url_2;
    }

    public String getVideo_url_3() {
        return video_url_3;
    }

    public void setVideo_url_3(String video_url_3) {
        this.video_url_3 = video_url_3;
    }

    public String getVideo_url_4() {
        return video_url_4;
    }

    public void setVideo_url_4(String video_url_4) {
        this.video_url_4 = video_url_4;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getVideo_number() {
        return video_number;
    }

    public void setVideo_number(String video_number) {
        this.video_number = video_number;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    /**
     * No check ties start_time to end_time, so an end that comes before the start is stored
     * without complaint.
     */
    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getLogin_required() {
        return login_required;
    }

    public void setLogin_required(String login_required) {
        this.login_required = login_required;
    }

    public String getOpend() {
        return opend;
    }

    public void setOpend(String opend) {
        this.opend = opend;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getWebcast_id() {
        return webcast_id;
    }

    public void setWebcast_id(String webcast_id) {
        this.webcast_id = webcast_id;
    }

    public String getRecord_id() {
        return record_id;
    }

    public void setRecord_id(String record_id) {
        this.record_id = record_id;
    }

    /**
     * record_start_time and record_end_time are separate from start_time and end_time; setting one
     * pair leaves the other pair unchanged.
     */
    public String getRecord_start_time() {
        return record_start_time;
    }

    public void setRecord_start_time(String record_start_time) {
        this.record_start_time = record_start_time;
    }

    public String getRecord_end_time() {
        return record_end_time;
    }

    public void setRecord_end_time(String record_end_time) {
        this.record_end_time = record_end_time;
    }

    public String getGrtype() {
        return grtype;
    }

    public void setGrtype(String grtype) {
        this.grtype = grtype;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getConvert_result() {
        return convert_result;
    }

    public void setConvert_result(String convert_result) {
        this.convert_result = convert_result;
    }

    public String getBanner_img() {
        return banner_img;
    }

    public void setBanner_img(String banner_img) {
        this.banner_img = banner_img;
    }

    /**
     * Text flag like the others; callers decide what its values mean, and it is null until set.
     */
    public String getHas_video_status() {
        return has_video_status;
    }

    public void setHas_video_status(String has_video_status) {
        this.has_video_status = has_video_status;
    }
}
