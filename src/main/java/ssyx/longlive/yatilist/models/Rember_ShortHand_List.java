/*
 * Holds one entry as ten strings: tid, pid and pname, a zan value, and the subject_id,
 * charpter_id, book_id and section_id it sits under, with names for the subject and charpter. Each
 * field has a plain getter and setter with no checks or conversion, so fields stay null until set
 * and ids stay text. toString lists every field in declaration order.
 */
package ssyx.longlive.yatilist.models;

public class Rember_ShortHand_List {
    private String tid;
    private String pid;
    private String pname;
    private String zan;
    private String subject_id;
    private String subject_name;
    /**
     * Spelled charpter in both the field and accessor names; renaming it changes the getter and
     * setter names and, if the class is filled by field-name mapping, the key it reads.
     */
    private String charpter_id;
    private String charpter_name;
    private String book_id;
    private String section_id;


    public String getSection_id() {
        return section_id;
    }

    public void setSection_id(String section_id) {
        this.section_id = section_id;
    }

    public String getBook_id() {
        return book_id;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public String getZan() {
        return zan;
    }

    public void setZan(String zan) {
        this.zan = zan;
    }

    public String getSubject_id() {
        return subject_id;
    }

    public void setSubject_id(String subject_id) {
        this.subject_id = subject_id;
    }

    public String getSubject_name() {
        return subject_name;
    }

    public void setSubject_name(String subject_name) {
        this.subject_name = subject_name;
    }

    public String getCharpter_id() {
        return charpter_id;
    }

    public void setCharpter_id(String charpter_id) {
        this.charpter_id = charpter_id;
    }

    public String getCharpter_name() {
        return charpter_name;
    }

    public void setCharpter_name(String charpter_name) {
        this.charpter_name = charpter_name;
    }

    /**
     * Quotes each value with single quotes, so an unset field prints as 'null' and an empty one as
     * ''.
     */
    @Override
    public String toString() {
        return "Rember_ShortHand_List{" +
                "tid='" + tid + '\'' +
                ", pid='" + pid + '\'' +
                ", pname='" + pname + '\'' +
                ", zan='" + zan + '\'' +
                ", subject_id='" + subject_id + '\'' +
                ", subject_name='" + subject_name + '\'' +
                ", charpter_id='" + charpter_id + '\'' +
                ", charpter_name='" + charpter_name + '\'' +
                ", book_id='" + book_id + '\'' +
                ", section_id='" + section_id + '\'' +
                '}';
    }
}
