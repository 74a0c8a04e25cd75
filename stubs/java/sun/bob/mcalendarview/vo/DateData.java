// Stand-in for sun.bob.mcalendarview (MCalendarView, a month calendar view library) DateData: one day (month counted 1 to 12).
package sun.bob.mcalendarview.vo;

/** 一天：年、月（1-12）、日 */
public class DateData {
    private final int year;
    private final int month;
    private final int day;

    public DateData(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DateData && ((DateData) o).year == year && ((DateData) o).month == month
                && ((DateData) o).day == day;
    }

    @Override
    public int hashCode() {
        return (year * 100 + month) * 100 + day;
    }
}
