/*
 * Shows a month calendar as a dialog-style screen and returns the date the user taps to the
 * caller. onCreate marks today, sets the month heading and registers the listeners. A tap runs
 * checkTime, which rejects days after today and otherwise returns the date as "year-month-day"
 * with result code 10, then closes the screen. Scrolling months only updates the heading text.
 */
package ssyx.longlive.lmknew.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import ssyx.longlive.lmkutil.AppToast;
import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.util.PublicFinals;
import ssyx.longlive.yatilist.util.Utils;

import sun.bob.mcalendarview.CellConfig;
import sun.bob.mcalendarview.listeners.OnDateClickListener;
import sun.bob.mcalendarview.listeners.OnMonthScrollListener;
import sun.bob.mcalendarview.views.ExpCalendarView;
import sun.bob.mcalendarview.vo.DateData;

public class Learning_Plan_Calendar_Dialog_Activity extends AppCompatActivity {
    /**
     * Set by checkTime from the tapped date; exam_time holds the first ten digits of time_Stamp.
     */
    private String dateTime;
    private long time_Stamp;
    private String exam_time;
    private ExpCalendarView calendarView;
    /**
     * Starts as today and is replaced by each accepted tap.
     */
    private DateData selectedDate;
    private TextView tv_Calendar_Date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_calendar_plan);
        setTitle(null);
        initView();
        initCalendarData();
        setListener();

    }

    private void initView() {
        calendarView = (ExpCalendarView) findViewById(R.id.calendar_learning_plan);
        tv_Calendar_Date= (TextView) findViewById(R.id.tv_accompany_calendar_date);

    }

    private void setListener() {

        calendarView.setOnDateClickListener(new OnDateClickListener() {
            @Override
            public void onDateClick(View view, DateData date) {
                checkTime(date);

            }
        });

        calendarView.setOnMonthScrollListener(new OnMonthScrollListener() {
            @Override
            public void onMonthChange(int year, int month) {
                // The heading follows the month scrolled to, written as year年month月.
                tv_Calendar_Date.setText(String.format("%d年%d月",year,month));
            }

            @Override
            public void onMonthScroll(float positionOffset) {

            }
        });
    }

    //检查时间
    private void checkTime(DateData date) {

        // Parses the tapped date back into a Date at local midnight; month and day are not padded,
        // and numeric parsing of MM and dd still accepts single digits.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        dateTime = date.getYear() + "年" + date.getMonth() + "月" + date.getDay() + "日";
        Utils.Log_i(PublicFinals.LOG, "拼凑时间日期", "+++" + dateTime);
        try {
            Date d = sdf.parse(dateTime);

            time_Stamp = d.getTime();
            // For a 13-digit millisecond value this keeps the whole seconds, e.g. 1234567890123
            // gives 1234567890.
            exam_time = String.valueOf(time_Stamp).substring(0, 10);

            Utils.Log_i(PublicFinals.LOG, "选择时间时间戳", "+++" + d +"***"+time_Stamp+"---"+exam_time+"///"+System.currentTimeMillis());
            // Because the stamp is midnight of the tapped day, today always passes this check and
            // only later days are rejected.
            if (time_Stamp>System.currentTimeMillis()){
                AppToast.show(this,"请选择本日之前的日期");
            }else {

                calendarView.getMarkedDates().removeAdd();
                calendarView.markDate(date);
                selectedDate=date;
                tv_Calendar_Date.setText(date.getYear()+"年"+date.getMonth()+"月");

                // The caller receives the date unpadded, so month 3 and day 5 appear as -3-5, not
                // -03-05.
                String pick_date=date.getYear() + "-" + date.getMonth()+"-" + date.getDay();

                Intent intent=new Intent();
                intent.putExtra("pick_date",pick_date);
                // The caller reads result code 10 with the pick_date extra; leaving without an
                // accepted tap returns the default cancelled result instead.
                setResult(10,intent);

                finish();

                Log.i("点击日期","+++"+date.getYear()+date.getMonth());
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void initCalendarData() {
        Calendar calendar = Calendar.getInstance();
        if (calendarView.getMarkedDates() != null) {
            calendarView.getMarkedDates().removeAdd();

        }
        // Calendar months are 0-based, so 1 is added to match the 1-based months that DateData and
        // the heading use.
        selectedDate=new DateData(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        Log.i("日期",
                "+++"+calendar.get(Calendar.YEAR)+calendar.get(Calendar.MONTH)+"1"+calendar.get(Calendar.DAY_OF_MONTH));
        calendarView.markDate(selectedDate);

        tv_Calendar_Date.setText(calendar.get(Calendar.YEAR)+"年"+(calendar.get(Calendar.MONTH) + 1)+"月");

        // These CellConfig fields are static, so they apply to every ExpCalendarView in the
        // process, not only this one.
        CellConfig.Week2MonthPos = CellConfig.middlePosition;
        CellConfig.ifMonth = true;
    }
}
