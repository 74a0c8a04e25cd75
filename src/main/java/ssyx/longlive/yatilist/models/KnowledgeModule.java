/*
 * Describes one knowledge node with its ids, name, counts and rates, and can hold nodes of the
 * same type in childAllNames plus bare names in childNames, so nodes form a tree. Values are
 * stored exactly as set, and no method derives, parses or checks anything. toString walks the
 * whole tree, since printing childAllNames calls toString on each child in turn.
 */
package ssyx.longlive.yatilist.models;

import java.util.ArrayList;

public class KnowledgeModule {
    /**
     * charpter_id : 32
     * section_id : 33
     * name : 依法行政
     * total : 1516
     * rate : 84.5
     * charpter_type : 1
     * display_index : 2
     */

    private String subject_id;
    private String charpter_id;
    private String section_id;
    private String name;
    private String juan_id;
    private String sc_status;
    /**
     * d_total is 0 until set, so any ratio of rnum over d_total needs a zero check first; for
     * example, rnum 30 over d_total 120 gives 0.25.
     */
    private int d_total;//做题量分母
    private int rnum;//做题量分子

    /**
     * The three standard values are strings, unlike the int pair above, so comparing them with
     * rnum or d_total needs parsing first.
     */
    private String standard_rate;//标准正确率
    private String standard_rnum;//标准做题量
    private String standard_total;//标准做题量与标准题目量

    /**
     * total and rate hold numbers as text, 1516 and 84.5 in the sample above, which need integer
     * or double parsing before any arithmetic.
     */
    private String total;
    private String tips;
    private String rate;
    private int charpter_type;
    private int display_index;
    /**
     * Both child lists stay null until set, and the setters keep the caller's list reference, so
     * later changes to that list show through the getters.
     */
    private ArrayList<String> childNames;
    /**
     * Each child is itself a KnowledgeModule, so nodes may nest to any depth.
     */
    private ArrayList<KnowledgeModule> childAllNames;

    public String getSubject_id() {
        return subject_id;
    }

    public void setSubject_id(String subject_id) {
        this.subject_id = subject_id;
    }

    public String getCharpter_id() {
        return charpter_id;
    }

    public void setCharpter_id(String charpter_id) {
        this.charpter_id = charpter_id;
    }

    public String getSection_id() {
        return section_id;
    }

    public void setSection_id(String section_id) {
        this.section_id = section_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getJuan_id() {
        return juan_id;
    }

    public void setJuan_id(String juan_id) {
        this.juan_id = juan_id;
    }

    public String getSc_status() {
        return sc_status;
    }

    public void setSc_status(String sc_status) {
        this.sc_status = sc_status;
    }

    public int getD_total() {
        return d_total;
    }

    public void setD_total(int d_total) {
        this.d_total = d_total;
    }

    public int getRnum() {
        return rnum;
    }

    public void setRnum(int rnum) {
        this.rnum = rnum;
    }

    public String getStandard_rate() {
        return standard_rate;
    }

    public void setStandard_rate(String standard_rate) {
        this.standard_rate = standard_rate;
    }

    public String getStandard_rnum() {
        return standard_rnum;
    }

    public void setStandard_rnum(String standard_rnum) {
        this.standard_rnum = standard_rnum;
    }

    public String getStandard_total() {
        return standard_total;
    }

    public void setStandard_total(String standard_total) {
        this.standard_total = standard_total;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public int getCharpter_type() {
        return charpter_type;
    }

    public void setCharpter_type(int charpter_type) {
        this.charpter_type = charpter_type;
    }

    public int getDisplay_index() {
        return display_index;
    }

    public void setDisplay_index(int display_index) {
        this.display_index = display_index;
    }

    public ArrayList<String> getChildNames() {
        return childNames;
    }

    public void setChildNames(ArrayList<String> childNames) {
        this.childNames = childNames;
    }

    public ArrayList<KnowledgeModule> getChildAllNames() {
        return childAllNames;
    }

    public void setChildAllNames(ArrayList<KnowledgeModule> childAllNames) {
        this.childAllNames = childAllNames;
    }

    @Override
    public String toString() {
        // d_total and rnum are wrapped in quotes like the string fields even though they are ints,
        // while charpter_type and display_index are not, so a fresh object prints d_total='0'.
        return "KnowledgeModule{" +
                "subject_id='" + subject_id + '\'' +
                ", charpter_id='" + charpter_id + '\'' +
                ", section_id='" + section_id + '\'' +
                ", name='" + name + '\'' +
                ", juan_id='" + juan_id + '\'' +
                ", sc_status='" + sc_status + '\'' +
                ", d_total='" + d_total + '\'' +
                ", rnum='" + rnum + '\'' +
                ", standard_rate='" + standard_rate + '\'' +
                ", standard_rnum='" + standard_rnum + '\'' +
                ", standard_total='" + standard_total + '\'' +
                ", total='" + total + '\'' +
                ", tips='" + tips + '\'' +
                ", rate='" + rate + '\'' +
                ", charpter_type=" + charpter_type +
                ", display_index=" + display_index +
                ", childNames=" + childNames +
                ", childAllNames=" + childAllNames +
                '}';
    }


}
