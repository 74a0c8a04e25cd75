/*
 * Wraps one page of exercise records with the current page and the page count, with Gson's Expose
 * mark on all three fields.
 */
package ssyx.longlive.yatilist.models;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class ExerciseRecordList {

    @Expose
    private String maxpage = null;

    @Expose
    private String page = null;
    @Expose
    private List<TopicExerciseRecord> list = new ArrayList<TopicExerciseRecord>();

    public String getMaxpage() {
        return maxpage;
    }

    public void setMaxpage(String maxpage) {
        this.maxpage = maxpage;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public List<TopicExerciseRecord> getList() {
        return list;
    }

    public void setList(List<TopicExerciseRecord> list) {
        this.list = list;
    }
}
