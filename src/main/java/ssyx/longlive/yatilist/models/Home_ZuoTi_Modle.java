/*
 * Holds six text values for one subject entry, including its name, and exposes each through a
 * getter and setter pair that stores and returns the value unchanged, with no checks. Nothing is
 * set at construction, so every field reads as null until its setter runs.
 */
package ssyx.longlive.yatilist.models;

public class Home_ZuoTi_Modle {

  private String icon;
  private String module_id;
  private String module_name;//学科名称
  private String pay_status;
  private String red_flag;
  private String tip_b;

    public String getRed_flag() {
        return red_flag;
    }

    public void setRed_flag(String red_flag) {
        this.red_flag = red_flag;
    }

    public  String getTip_b() {
        return tip_b;
    }

    public void setTip_b(String tip_b) {
        this.tip_b = tip_b;
    }

    public  String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public  String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public  String getModule_name() {
        return module_name;
    }

    public void setModule_name(String module_name) {
        this.module_name = module_name;
    }

    public  String getPay_status() {
        return pay_status;
    }

    public void setPay_status(String pay_status) {
        this.pay_status = pay_status;
    }

    @Override
    public String toString() {
        // Prints tip_b before red_flag, the reverse of their declared order, and shows a null
        // field as the text null inside the quotes.
        return "Home_ZuoTi_Modle{" +
                "icon='" + icon + '\'' +
                ", module_id='" + module_id + '\'' +
                ", module_name='" + module_name + '\'' +
                ", pay_status='" + pay_status + '\'' +
                ", tip_b='" + tip_b + '\'' +
                ", red_flag='" + red_flag + '\'' +
                '}';
    }
}
