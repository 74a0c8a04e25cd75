/*
 * Holds six per-section update times as strings, one for each area that can show a red dot, with
 * getters only and no setters.
 */
package ssyx.longlive.yatilist.models;

/**
 * 各模块的更新时间戳（data.list），compared with the cached ones to find updates.
 */
public class LittleRedPoint {

    /**
     * Each value is stored exactly as sent, so a change check can compare its text with a cached
     * copy; ordering two times would need a numeric parse.
     */
    private String pay_updatetime;
    private String ti_updatetime;
    private String active_updatetime;
    private String topexam_updatetime;
    private String wrong_updatetime;
    private String charpter_updatetime;

    public String getPay_updatetime() {
        return pay_updatetime;
    }

    public String getTi_updatetime() {
        return ti_updatetime;
    }

    public String getActive_updatetime() {
        return active_updatetime;
    }

    public String getTopexam_updatetime() {
        return topexam_updatetime;
    }

    public String getWrong_updatetime() {
        return wrong_updatetime;
    }

    public String getCharpter_updatetime() {
        return charpter_updatetime;
    }

}
