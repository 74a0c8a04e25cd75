package ssyx.longlive.yatilist.models;

/**
 * 活动的一条说明，shown as one row of the buy dialog's promotion list.
 */
public class Active_Dialog_Tip_Modle {

    private String tip;

    public String getTip() {
        return tip;
    }

    @Override
    public String toString() {
        return "Active_Dialog_Tip_Modle{" +
                "tip='" + tip + '\'' +
                '}';
    }
}
