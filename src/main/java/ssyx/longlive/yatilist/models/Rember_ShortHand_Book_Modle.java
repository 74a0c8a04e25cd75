/*
 * Groups a subject_name and a zan value with a list of Rember_ShortHand_List entries; the setter
 * and getter store and return the list reference unchanged, so a caller's later changes to it show
 * here.
 */
package ssyx.longlive.yatilist.models;

import java.util.List;

public class Rember_ShortHand_Book_Modle {
    private String subject_name;
    private String zan;
    private List<Rember_ShortHand_List> list;

    public String getSubject_name() {
        return subject_name;
    }

    public void setSubject_name(String subject_name) {
        this.subject_name = subject_name;
    }

    public String getZan() {
        return zan;
    }

    public void setZan(String zan) {
        this.zan = zan;
    }

    public List<Rember_ShortHand_List> getList() {
        return list;
    }

    public void setList(List<Rember_ShortHand_List> list) {
        this.list = list;
    }


}
