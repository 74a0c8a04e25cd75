/*
 * Holds one option of a module as twelve text fields, such as price, unit price, use_day and
 * module_id, each with a plain getter and setter. It is the element type of Learning_Report_Bean's
 * type_list, whose sample entries show endtime either as a duration text or as an empty string.
 * Nothing here converts or validates, so values that look like numbers stay strings.
 */
package ssyx.longlive.yatilist.models;

public class Learning_TypeList_Bean {
    /**
     * id : 1
     * type : 3
     * price : 350
     * module_id : 2
     * unit_price : 12.97
     * rebat : 27.0
     * use_day : 183
     * is_radio : 0
     * course_sale_time : 0
     * type_name :
     */

    private String id;
    private String type;
    /**
     * Prices are text, such as 350 and 12.97 in the sample, so arithmetic needs parsing, and
     * Double.parseDouble throws on an empty or null value.
     */
    private String price;
    /**
     * This module_id can differ from the owning report's: the second sample entry in
     * Learning_Report_Bean lists module_id 1 under a report whose module_id is 2.
     */
    private String module_id;
    private String unit_price;
    private String rebat;
    private String use_day;
    private String is_radio;
    private String course_sale_time;
    /**
     * payname and endtime are missing from the key list in the doc comment above, yet they appear
     * in toString and have accessors like the other fields.
     */
    private String payname;
    private String endtime;
    private String type_name;

    @Override
    public String toString() {
        // Prints endtime before payname, the reverse of their declared order, and puts every field
        // in quotes.
        return "Learning_TypeList_Bean{" +
                "id='" + id + '\'' +
                ", type='" + type + '\'' +
                ", price='" + price + '\'' +
                ", module_id='" + module_id + '\'' +
                ", unit_price='" + unit_price + '\'' +
                ", rebat='" + rebat + '\'' +
                ", use_day='" + use_day + '\'' +
                ", is_radio='" + is_radio + '\'' +
                ", course_sale_time='" + course_sale_time + '\'' +
                ", endtime='" + endtime + '\'' +
                ", payname='" + payname + '\'' +
                ", type_name='" + type_name + '\'' +
                '}';
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getUnit_price() {
        return unit_price;
    }

    public void setUnit_price(String unit_price) {
        this.unit_price = unit_price;
    }

    public String getRebat() {
        return rebat;
    }

    public void setRebat(String rebat) {
        this.rebat = rebat;
    }

    public String getUse_day() {
        return use_day;
    }

    public void setUse_day(String use_day) {
        this.use_day = use_day;
    }

    public String getIs_radio() {
        return is_radio;
    }

    public void setIs_radio(String is_radio) {
        this.is_radio = is_radio;
    }

    public String getCourse_sale_time() {
        return course_sale_time;
    }

    public void setCourse_sale_time(String course_sale_time) {
        this.course_sale_time = course_sale_time;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getPayname() {
        return payname;
    }

    public void setPayname(String payname) {
        this.payname = payname;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }
}
