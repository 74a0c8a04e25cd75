// Stand-in for sun.bob.mcalendarview (MCalendarView, a month calendar view library) MarkedDates: the marked days of a calendar.
package sun.bob.mcalendarview.vo;

import java.util.ArrayList;
import java.util.List;

/** 日历上被标记的日期 */
public class MarkedDates {
    private final List<DateData> dates = new ArrayList<>();
    private Runnable onChange;

    public MarkedDates(Runnable onChange) {
        this.onChange = onChange;
    }

    /** 去掉全部标记 */
    public void removeAdd() {
        dates.clear();
        onChange.run();
    }

    public void add(DateData date) {
        if (!dates.contains(date)) {
            dates.add(date);
        }
        onChange.run();
    }

    public boolean check(DateData date) {
        return dates.contains(date);
    }
}
