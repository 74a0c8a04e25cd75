/*
 * Holds the user profile returned on login: identity and token, nickname and avatar, province,
 * city and two category choices, invite and share texts, contact fields and a bind flag. Every
 * field is private with a getter only, so the object cannot be changed once parsed. All fields but
 * is_bind are strings, ids included.
 */
package ssyx.longlive.yatilist.models;

/**
 * 登录返回的用户信息（data对象）。Every field is filled by Gson from the key of the same name and stays
 * null (is_bind 0) when the server leaves it out.
 */
public class LoginOpt_Modle {

    /**
     * uid and token are plain strings; nothing here checks that they are non-empty, so a caller
     * storing them should test for null first.
     */
    private String uid;
    private String token;
    private String nickname;
    private String tel;
    private String avatar;
    private String avatar_name;
    private String level;
    private String reg_type;
    private String note;
    /**
     * Each place id comes with its name in the next field; the two arrive separately in the reply,
     * and nothing here checks that they agree.
     */
    private String province_id;
    private String province;
    private String city_id;
    private String city;
    /**
     * Two category pairs, cat_id with cat_name and cat_id_2 with cat_name_2; either pair can be
     * null on its own.
     */
    private String cat_id;
    private String cat_name;
    private String cat_id_2;
    private String cat_name_2;
    private String incode;
    private String incode_tip;
    /**
     * The four share fields are read as sent; share_qrcode and share_url are not checked as
     * addresses here.
     */
    private String share_title;
    private String share_text;
    private String share_qrcode;
    private String share_url;
    private String y_code;
    private String listen_status;
    private String welcome;
    private String qq;
    private String weixin;
    private String title;
    private String title_bottom;
    /**
     * The only int field: a missing key gives 0, the same as an explicit 0, so the two cases
     * cannot be told apart.
     */
    private int is_bind;

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getNickname() {
        return nickname;
    }

    public String getTel() {
        return tel;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAvatar_name() {
        return avatar_name;
    }

    public String getLevel() {
        return level;
    }

    public String getReg_type() {
        return reg_type;
    }

    public String getNote() {
        return note;
    }

    public String getProvince_id() {
        return province_id;
    }

    public String getProvince() {
        return province;
    }

    public String getCity_id() {
        return city_id;
    }

    public String getCity() {
        return city;
    }

    public String getCat_id() {
        return cat_id;
    }

    public String getCat_name() {
        return cat_name;
    }

    public String getCat_id_2() {
        return cat_id_2;
    }

    public String getCat_name_2() {
        return cat_name_2;
    }

    public String getIncode() {
        return incode;
    }

    public String getIncode_tip() {
        return incode_tip;
    }

    public String getShare_title() {
        return share_title;
    }

    public String getShare_text() {
        return share_text;
    }

    public String getShare_qrcode() {
        return share_qrcode;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getY_code() {
        return y_code;
    }

    public String getListen_status() {
        return listen_status;
    }

    public String getWelcome() {
        return welcome;
    }

    public String getQq() {
        return qq;
    }

    public String getWeixin() {
        return weixin;
    }

    public String getTitle() {
        return title;
    }

    public String getTitle_bottom() {
        return title_bottom;
    }

    public int getIs_bind() {
        return is_bind;
    }
}
