/*
 * Holds one item of the member-center question bank as parsed from JSON. All three fields are
 * read-only text and stay null when the reply leaves them out, and toString prints all three for
 * logging.
 */
package ssyx.longlive.yatilist.models;

/**
 * 会员中心题库的一项：name (payname), module_id and the promotion type (active_type).
 */
public class New_VIP_Topic_List_Bean {

    private String module_id;
    private String payname;
    private String active_type;

    public String getModule_id() {
        return module_id;
    }

    public String getPayname() {
        return payname;
    }

    public String getActive_type() {
        return active_type;
    }

    @Override
    public String toString() {
        return "New_VIP_Topic_List_Bean{" +
                "module_id='" + module_id + '\'' +
                ", payname='" + payname + '\'' +
                ", active_type='" + active_type + '\'' +
                '}';
    }
}
