// Stand-in for sun.bob.mcalendarview (MCalendarView, a month calendar view library) OnMonthScrollListener: paging between months.
package sun.bob.mcalendarview.listeners;

/** 翻到另一个月（month 为 1-12） */
public abstract class OnMonthScrollListener {
    public abstract void onMonthChange(int year, int month);

    public abstract void onMonthScroll(float positionOffset);
}
