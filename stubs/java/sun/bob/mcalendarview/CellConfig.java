// Stand-in for sun.bob.mcalendarview (MCalendarView, a month calendar view library) CellConfig: the static display settings.
package sun.bob.mcalendarview;

/** 日历的公共设置（静态，对进程里的每个日历都有效） */
public class CellConfig {
    public static final int middlePosition = 1;
    /** 周视图与月视图切换时停在哪一周 */
    public static int Week2MonthPos = 0;
    /** true 时显示整月 */
    public static boolean ifMonth = true;
}
