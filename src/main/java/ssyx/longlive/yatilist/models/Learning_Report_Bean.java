/*
 * Describes one purchasable module with its id, name, intro, pay status and display order, and
 * owns a list of Learning_TypeList_Bean options for it. The sample in the doc comment shows each
 * option as an object whose keys match the fields of that element type.
 */
package ssyx.longlive.yatilist.models;

import java.util.List;

public class Learning_Report_Bean {
    /**
     * module_id : 2
     * module_name : 公务员
     * intro : 及格率
     * pay_status : 2
     * order : 1
     * type_list : [{"id":"1","type":"3","price":"350","module_id":"2","unit_price":"12.97","rebat":"27.0","use_day":"183","is_radio":"0","course_sale_time":"0","endtime":"2 天"},{"id":"2","type":"1","price":"99","module_id":"1","unit_price":"3.67","rebat":"26.0","use_day":"30","is_radio":"1","course_sale_time":"0","endtime":""}]
     */

    private String module_id;
    private String module_name;
    private String intro;
    private String pay_status;
    private int order;
    /**
     * Stays null until set, and the setter stores the given list itself, not a copy.
     */
    private List<Learning_TypeList_Bean> type_list;

    @Override
    public String toString() {
        // Appending type_list calls the list's toString, which prints each Learning_TypeList_Bean
        // through its own toString, so one call renders the module and all its options; a null
        // list prints as null.
        return "Learning_Report_Bean{" +
                "module_id='" + module_id + '\'' +
                ", module_name='" + module_name + '\'' +
                ", intro='" + intro + '\'' +
                ", pay_status='" + pay_status + '\'' +
                ", order=" + order +
                ", type_list=" + type_list +
                '}';
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getModule_name() {
        return module_name;
    }

    public void setModule_name(String module_name) {
        this.module_name = module_name;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getPay_status() {
        return pay_status;
    }

    public void setPay_status(String pay_status) {
        this.pay_status = pay_status;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public List<Learning_TypeList_Bean> getType_list() {
        return type_list;
    }

    public void setType_list(List<Learning_TypeList_Bean> type_list) {
        this.type_list = type_list;
    }

}
