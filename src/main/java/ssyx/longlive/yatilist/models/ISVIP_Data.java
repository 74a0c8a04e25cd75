/*
 * Carries four text values, among them an expire time and a VIP flag, as public fields marked with
 * Gson's Expose annotation and backed by plain accessors.
 */
package ssyx.longlive.yatilist.models;

import com.google.gson.annotations.Expose;

public class ISVIP_Data {

    /**
     * Gson matches fields to JSON keys by name unless told otherwise, so renaming any of these
     * changes the key it reads, including timstamp as it is spelled here.
     */
    @Expose
    public String expire_time;
    @Expose
    public String timstamp;
    @Expose
    public String is_vip;
    @Expose
    public String tip;

    public String getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    public String getTimstamp() {
        return timstamp;
    }

    public void setTimstamp(String timstamp) {
        this.timstamp = timstamp;
    }

    public String getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(String is_vip) {
        this.is_vip = is_vip;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    @Override
    public String toString() {
        return "ISVIP_Data [expire_time=" + expire_time + ", timstamp="
                + timstamp + ", is_vip=" + is_vip + ", tip=" + tip + "]";
    }
}
