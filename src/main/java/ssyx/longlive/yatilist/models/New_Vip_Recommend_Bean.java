package ssyx.longlive.yatilist.models;

import java.util.List;

/**
 * 推荐套餐：a title, the intro text shown on the intro screen and the list of packages. The list
 * stays null when the server leaves it out.
 */
public class New_Vip_Recommend_Bean {

    private String title;
    private String intro;
    private List<New_VIP_Recommend_List_Bean> list;

    public String getTitle() {
        return title;
    }

    public String getIntro() {
        return intro;
    }

    public List<New_VIP_Recommend_List_Bean> getList() {
        return list;
    }

    @Override
    public String toString() {
        return "New_Vip_Recommend_Bean{" +
                "title='" + title + '\'' +
                ", intro='" + intro + '\'' +
                ", list=" + list +
                '}';
    }
}
