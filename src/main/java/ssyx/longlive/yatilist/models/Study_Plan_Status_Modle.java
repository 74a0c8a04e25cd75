package ssyx.longlive.yatilist.models;

/**
 * 学习计划调查的状态（product/getDoinquireStatus 的 data）：the title and the tip text the study
 * plan dialog shows.
 */
public class Study_Plan_Status_Modle {

    private String title;
    private String tip;

    public String getTitle() {
        return title;
    }

    public String getTip() {
        return tip;
    }
}
