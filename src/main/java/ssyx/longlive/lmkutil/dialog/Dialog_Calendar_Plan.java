/*
 * Shows a month calendar in a dialog, marks one selected date on it and keeps a header showing the
 * year and month. onCreate inflates the layout, then finds the views, seeds today's date and
 * installs listeners, in that order, because the last two steps use the views the first step looks
 * up. Tapping a date moves the single mark to it and stores it in selectedDate. Scrolling to
 * another month only updates the header.
 */
package ssyx.longlive.lmkutil.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;

import ssyx.longlive.yatilist.R;

import sun.bob.mcalendarview.CellConfig;
import sun.bob.mcalendarview.listeners.OnDateClickListener;
import sun.bob.mcalendarview.listeners.OnMonthScrollListener;
import sun.bob.mcalendarview.views.ExpCalendarView;
import sun.bob.mcalendarview.vo.DateData;

public class Dialog_Calendar_Plan extends Dialog {


    //学习计划日历
    private ExpCalendarView calendarView;
    private DateData selectedDate;
    private TextView tv_Calendar_Date;

    public Dialog_Calendar_Plan(@NonNull Context context) {
        // The dialog is drawn with the MyDialogActivityTheme style.
        super(context,R.style.MyDialogActivityTheme);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_calendar_plan);
        initView();
        initCalendarData();
        setListener();
    }

    private void initView() {
        calendarView = (ExpCalendarView) findViewById(R.id.calendar_learning_plan);
        tv_Calendar_Date = (TextView) findViewById(R.id.tv_accompany_calendar_date);
    }

    private void setListener() {
        //设置日历相关的方法
        calendarView.setOnDateClickListener(new OnDateClickListener() {
            @Override
            public void onDateClick(View view, DateData date) {
                //清除所有的标记
                calendarView.getMarkedDates().removeAdd();
                //标记点击的日期
                calendarView.markDate(date);

                // Only the last tapped date is kept; nothing else in this class reads it.
                selectedDate = date;
                //改变头部日期显示
                tv_Calendar_Date.setText(date.getYear() + "年" + date.getMonth() + "月");
                Log.i("点击日期", "+++" + date.getYear() + date.getMonth());

            }
        });

        //日历滑动事件监听
        calendarView.setOnMonthScrollListener(new OnMonthScrollListener() {
            @Override
            public void onMonthChange(int year, int month) {
                //改变头部日期显示
                tv_Calendar_Date.setText(String.format("%d年%d月",year,month));
            }

            @Override
            public void onMonthScroll(float positionOffset) {

            }
        });


    }


    private void initCalendarData() {

        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so 1 is added before the value goes into DateData and the
        // header: a raw 0 becomes 1.
        selectedDate = new DateData(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)+1, calendar.get(Calendar.DAY_OF_MONTH));
        Log.i("日期", "+++" + calendar.get(Calendar.YEAR) + calendar.get(Calendar.MONTH) + "1" + calendar.get(Calendar.DAY_OF_MONTH));
        //标记今天的日期
        calendarView.markDate(selectedDate);
        //改变头部日期显示
        tv_Calendar_Date.setText((calendar.get(Calendar.YEAR)) + "年" + (calendar.get(Calendar.MONTH)+1) + "月");

        //默认确定为中间状态
        CellConfig.Week2MonthPos = CellConfig.middlePosition;
        // Set after the mark and header are in place; these are static fields on CellConfig, so
        // they are shared state rather than per-dialog settings.
        CellConfig.ifMonth = true;
    }
}
