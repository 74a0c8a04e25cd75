/*
 * Groups one entry of the activity list: display strings for icon, arrow, time_duan and
 * active_type, plus a nested list of Active_Dialog_Tip_Modle items held as given.
 */
package ssyx.longlive.yatilist.models;

import java.util.List;

/**
 *活动列表
 */

public class Active_Dialog_List_Modle {

    private String icon;
    private String arrow;
    private String time_duan;
    /**
     * The object passed to setList is stored itself and returned by getList, so adding to the
     * returned list changes this model; it is null until set.
     */
    private List<Active_Dialog_Tip_Modle> list;
    private String active_type;

    public String getActive_type() {
        return active_type;
    }

    public void setActive_type(String active_type) {
        this.active_type = active_type;
    }

    public List<Active_Dialog_Tip_Modle> getList() {
        return list;
    }

    public void setList(List<Active_Dialog_Tip_Modle> list) {
        this.list = list;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getArrow() {
        return arrow;
    }

    public void setArrow(String arrow) {
        this.arrow = arrow;
    }

    public String getTime_duan() {
        return time_duan;
    }

    public void setTime_duan(String time_duan) {
        this.time_duan = time_duan;
    }

    /**
     * The nested list is printed through its own toString, so each item is rendered by its class's
     * toString.
     */
    @Override
    public String toString() {
        return "Active_Dialog_List_Modle{" +
                "icon='" + icon + '\'' +
                ", arrow='" + arrow + '\'' +
                ", time_duan='" + time_duan + '\'' +
                ", list=" + list +
                ", active_type='" + active_type + '\'' +
                '}';
    }
}
