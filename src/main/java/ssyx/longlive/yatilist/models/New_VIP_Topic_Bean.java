/*
 * Groups a title with two child collections, desc of New_VIP_Topic_Desc_Bean and list of
 * New_VIP_Topic_List_Bean, whose getters and setters store and return the given references
 * unchanged.
 */
package ssyx.longlive.yatilist.models;

import java.util.ArrayList;
import java.util.List;

public class New_VIP_Topic_Bean {

    private String title;
    /**
     * Declared as ArrayList rather than List, so setDesc accepts only an ArrayList, unlike
     * setList.
     */
    private ArrayList<New_VIP_Topic_Desc_Bean> desc;
    private List<New_VIP_Topic_List_Bean> list;

    @Override
    public String toString() {
        return "New_VIP_Topic_Bean{title='" + title + "', desc=" + desc
                + ", list=" + list + "}";
    }

    public List<New_VIP_Topic_List_Bean> getList() {
        return list;
    }

    public void setList(List<New_VIP_Topic_List_Bean> list) {
        this.list = list;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<New_VIP_Topic_Desc_Bean> getDesc() {
        return desc;
    }

    public void setDesc(ArrayList<New_VIP_Topic_Desc_Bean> desc) {
        this.desc = desc;
    }


}
