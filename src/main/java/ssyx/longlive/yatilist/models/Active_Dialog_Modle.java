/*
 * Holds the content of an activity dialog as thirteen String fields and makes it Parcelable so it
 * can be passed between Android components. writeToParcel writes the fields, and the Parcel
 * constructor reads them back, in one fixed sequence from time to pay_idstr. CREATOR calls that
 * constructor, which is the only constructor the class declares. A field added later must be
 * written and read at the same position in both methods. Otherwise every value after it lands in
 * the wrong field.
 */
package ssyx.longlive.yatilist.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *显示活动对话框
 */

public class Active_Dialog_Modle implements Parcelable {
    private String time;//今日时间
    /**
     * Text, so any test on it is a string comparison; null when unset.
     */
    private String display;//开关
    private String url;//对话框链接分享
    private String img_url;//对话框图片


    private String title;//活动标题
    private String desc;//活动内容
    private String active_type;//活动类型
    private String pay_id;
    private String module_id;
    private String tip_b;
    private String pay_status;
    private String module_name;
    private String pay_idstr;

    /**
     * Reads the strings in exactly the order writeToParcel writes them. A Parcel carries no field
     * names, so swapping two reads would silently exchange their values. Because this constructor
     * is declared, Java supplies no no-argument one.
     */
    protected Active_Dialog_Modle(Parcel in) {
        time = in.readString();
        display = in.readString();
        url = in.readString();
        img_url = in.readString();
        title = in.readString();
        desc = in.readString();
        active_type = in.readString();
        pay_id = in.readString();
        module_id = in.readString();
        tip_b = in.readString();
        pay_status = in.readString();
        module_name = in.readString();
        pay_idstr = in.readString();
    }

    /**
     * Lists the fields in the same order as the parcel layout, quoting each one.
     */
    @Override
    public String toString() {
        return "Active_Dialog_Modle{" +
                "time='" + time + '\'' +
                ", display='" + display + '\'' +
                ", url='" + url + '\'' +
                ", img_url='" + img_url + '\'' +
                ", title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", active_type='" + active_type + '\'' +
                ", pay_id='" + pay_id + '\'' +
                ", module_id='" + module_id + '\'' +
                ", tip_b='" + tip_b + '\'' +
                ", pay_status='" + pay_status + '\'' +
                ", module_name='" + module_name + '\'' +
                ", pay_idstr='" + pay_idstr + '\'' +
                '}';
    }

    public String getModule_name() {
        return module_name;
    }

    public void setModule_name(String module_name) {
        this.module_name = module_name;
    }

    public String getPay_idstr() {
        return pay_idstr;
    }

    public void setPay_idstr(String pay_idstr) {
        this.pay_idstr = pay_idstr;
    }

    /**
     * Android looks up this public static CREATOR field by name when unparcelling.
     * createFromParcel delegates to the Parcel constructor, and newArray returns an array of the
     * requested size filled with nulls.
     */
    public static final Creator<Active_Dialog_Modle> CREATOR = new Creator<Active_Dialog_Modle>() {
        @Override
        public Active_Dialog_Modle createFromParcel(Parcel in) {
            return new Active_Dialog_Modle(in);
        }

        @Override
        public Active_Dialog_Modle[] newArray(int size) {
            return new Active_Dialog_Modle[size];
        }
    };

    /**
     * Returns the single shared CREATOR instance, not a new one.
     */
    public static Creator<Active_Dialog_Modle> getCREATOR() {
        return CREATOR;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getActive_type() {
        return active_type;
    }

    public void setActive_type(String active_type) {
        this.active_type = active_type;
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

    public String getTip_b() {
        return tip_b;
    }

    public void setTip_b(String tip_b) {
        this.tip_b = tip_b;
    }

    public String getPay_status() {
        return pay_status;
    }

    public void setPay_status(String pay_status) {
        this.pay_status = pay_status;
    }

    /**
     * 0 means no special contents such as file descriptors are flattened, which matches
     * writeToParcel writing only strings.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the same order that the Parcel constructor reads. flags is not consulted because
     * only strings are written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(time);
        dest.writeString(display);
        dest.writeString(url);
        dest.writeString(img_url);
        dest.writeString(title);
        dest.writeString(desc);
        dest.writeString(active_type);
        dest.writeString(pay_id);
        dest.writeString(module_id);
        dest.writeString(tip_b);
        dest.writeString(pay_status);
        dest.writeString(module_name);
        dest.writeString(pay_idstr);
    }
}
