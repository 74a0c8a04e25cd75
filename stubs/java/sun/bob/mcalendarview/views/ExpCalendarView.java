// Stand-in for sun.bob.mcalendarview (MCalendarView, a month calendar view library) ExpCalendarView: a working month
// calendar: a grid of the month's days, paged to the next or previous month by a horizontal swipe, with marked days.
package sun.bob.mcalendarview.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

import sun.bob.mcalendarview.listeners.OnDateClickListener;
import sun.bob.mcalendarview.listeners.OnMonthScrollListener;
import sun.bob.mcalendarview.vo.DateData;
import sun.bob.mcalendarview.vo.MarkedDates;

/** 月历：星期行下面 6 行 7 列的日期格；左滑下个月，右滑上个月；被标记的日期显示为绿底白字 */
public class ExpCalendarView extends LinearLayout {
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    /** 横向滑动超过这个距离（像素）才翻月 */
    private static final float PAGE_DISTANCE = 60;

    /**
     * Each view keeps its own marked dates and redraws itself when they change, whereas the
     * library hands every calendar one shared MarkedDates instance.
     */
    private final MarkedDates markedDates = new MarkedDates(this::showMonth);
    private final TextView[] cells = new TextView[42];
    private OnDateClickListener onDateClickListener;
    private OnMonthScrollListener onMonthScrollListener;
    private int year;
    private int month;
    private float downX;

    public ExpCalendarView(Context context) {
        this(context, null);
    }

    public ExpCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        Calendar today = Calendar.getInstance();
        year = today.get(Calendar.YEAR);
        month = today.get(Calendar.MONTH) + 1;
        addView(row(WEEK.length, null));
        for (int r = 0; r < 6; r++) {
            addView(row(7, r));
        }
        LinearLayout week = (LinearLayout) getChildAt(0);
        for (int i = 0; i < WEEK.length; i++) {
            ((TextView) week.getChildAt(i)).setText(WEEK[i]);
        }
        showMonth();
    }

    private LinearLayout row(int count, Integer rowIndex) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        for (int i = 0; i < count; i++) {
            TextView cell = new TextView(getContext());
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(0, 12, 0, 12);
            row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            if (rowIndex != null) {
                final int index = rowIndex * 7 + i;
                cells[index] = cell;
                cell.setOnClickListener(v -> {
                    if (onDateClickListener != null && v.getTag() instanceof DateData) {
                        onDateClickListener.onDateClick(v, (DateData) v.getTag());
                    }
                });
            }
        }
        return row;
    }

    /** 按当前的年月重填日期格 */
    private void showMonth() {
        Calendar first = Calendar.getInstance();
        first.clear();
        first.set(year, month - 1, 1);
        int offset = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = first.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < cells.length; i++) {
            int day = i - offset + 1;
            TextView cell = cells[i];
            if (day < 1 || day > days) {
                cell.setText("");
                cell.setTag(null);
                cell.setBackgroundColor(Color.TRANSPARENT);
                continue;
            }
            DateData date = new DateData(year, month, day);
            cell.setText(String.valueOf(day));
            cell.setTag(date);
            boolean marked = markedDates.check(date);
            cell.setBackgroundColor(marked ? Color.parseColor("#2bb673") : Color.TRANSPARENT);
            cell.setTextColor(marked ? Color.WHITE : Color.parseColor("#333333"));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > PAGE_DISTANCE) {
            return true;
        }
        return false;
    }

    /**
     * Nothing slides while dragging: the month only changes when the finger lifts past
     * PAGE_DISTANCE, with none of the paging animation of the library's ViewPager-based calendar.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (onMonthScrollListener != null && getWidth() > 0) {
                    onMonthScrollListener.onMonthScroll((downX - ev.getX()) / getWidth());
                }
                return true;
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - downX;
                if (Math.abs(dx) > PAGE_DISTANCE) {
                    page(dx < 0 ? 1 : -1);
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    /** 翻 step 个月（1 下个月，-1 上个月） */
    private void page(int step) {
        month += step;
        if (month > 12) {
            month = 1;
            year++;
        } else if (month < 1) {
            month = 12;
            year--;
        }
        showMonth();
        if (onMonthScrollListener != null) {
            onMonthScrollListener.onMonthChange(year, month);
        }
    }

    public MarkedDates getMarkedDates() {
        return markedDates;
    }

    /** 标记一天 */
    public void markDate(DateData date) {
        markedDates.add(date);
    }

    public void setOnDateClickListener(OnDateClickListener listener) {
        onDateClickListener = listener;
    }

    public void setOnMonthScrollListener(OnMonthScrollListener listener) {
        onMonthScrollListener = listener;
    }
}
