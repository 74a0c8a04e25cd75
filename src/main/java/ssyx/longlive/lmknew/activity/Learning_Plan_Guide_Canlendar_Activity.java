/*
 * Lets the user pick an exam day on a month calendar and submits it as a seconds timestamp before
 * moving on to the investigation screen. onCreate builds the views, marks today and wires the
 * calendar listeners. Each date click runs checkTime, which refuses past days; for a future day it
 * records exam_time, sets select_date and marks that day. Pressing Next either posts exam_time
 * through postExamTime, or, with no day picked, opens the next screen at once; after a post,
 * navigation is left to operateTime when the server answers status 200. Every response, whatever
 * its request id, goes through operateTime.
 */
package ssyx.longlive.lmknew.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.lmkutil.AppToast;
import ssyx.longlive.lmkutil.Http_CallBack;
import ssyx.longlive.lmkutil.Http_Request_Utils;
import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.util.PublicFinals;
import ssyx.longlive.yatilist.util.Utils;

import sun.bob.mcalendarview.CellConfig;
import sun.bob.mcalendarview.listeners.OnDateClickListener;
import sun.bob.mcalendarview.listeners.OnMonthScrollListener;
import sun.bob.mcalendarview.views.ExpCalendarView;
import sun.bob.mcalendarview.vo.DateData;

/**
 * 学习指导日历页面
 */
public class Learning_Plan_Guide_Canlendar_Activity extends AppCompatActivity implements Http_CallBack, View.OnClickListener {
    private ExpCalendarView calendarView;
    private RelativeLayout rl_Title_Back;
    private TextView tv_Calendar_Date, title_normal_right_white;
    private TextView tv_plan_canlendar_next;

    /**
     * The calendar's single marked day; it starts as today and is replaced only when checkTime
     * accepts a click.
     */
    private DateData selectedDate;
    /**
     * exam_time is the accepted day as a 10-character seconds string; expire_date is read from the
     * success response.
     */
    private String dateTime, exam_time, expire_date;
    /**
     * Milliseconds at local midnight of the last clicked day, written even when that day is
     * refused as past.
     */
    private long time_Stamp;
    /**
     * True once any future day has been accepted; it decides whether Next posts a date or skips
     * straight ahead.
     */
    private boolean select_date;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learning_plan_canlendar);
        initView();
        getData();
    }

    /**
     * Uses request id 1, and onResponse sends every answer to operateTime, so this answer is
     * handled the same way as the submit response.
     */
    private void getData() {
        String url = "";
        Http_Request_Utils http_request_utils = new Http_Request_Utils(this);
        http_request_utils.executeInstantResponse(this, this, url, true, 1);
    }

    private void initView() {
        rl_Title_Back = (RelativeLayout) findViewById(R.id.title_rl_left_back_white);
        rl_Title_Back.setOnClickListener(this);

        title_normal_right_white = (TextView) findViewById(R.id.title_normal_right_white);
        title_normal_right_white.setOnClickListener(this);
        // The right-hand title button acts as a skip: onClick opens the investigation screen
        // without posting a date.
        title_normal_right_white.setText("跳过");
        title_normal_right_white.setVisibility(View.VISIBLE);

        calendarView = (ExpCalendarView) findViewById(R.id.calendar_accompany_modify);
        tv_Calendar_Date = (TextView) findViewById(R.id.tv_accompany_calendar_date);
        tv_plan_canlendar_next = (TextView) findViewById(R.id.tv_plan_canlendar_next);
        tv_plan_canlendar_next.setOnClickListener(this);

        // Must run after the findViewById calls above, since it marks dates on calendarView and
        // writes tv_Calendar_Date.
        initCalendarData();
        setListener();
    }

    private void setListener() {
        calendarView.setOnDateClickListener(new OnDateClickListener() {
            @Override
            public void onDateClick(View view, DateData date) {
                // checkTime sets exam_time and select_date only for future days, so a refused day
                // keeps the last good one.
                checkTime(date);
                // Reference comparison: true right after checkTime accepted this day, because
                // checkTime stores this same object in selectedDate; false unless selectedDate
                // already holds this object.
                if (selectedDate == date) {
                    calendarView.getMarkedDates().removeAdd();
                    calendarView.markDate(date);
                    selectedDate = date;
                    tv_Calendar_Date.setText(date.getYear() + "年" + date.getMonth() + "月");
                }
            }
        });

        calendarView.setOnMonthScrollListener(new OnMonthScrollListener() {
            @Override
            public void onMonthChange(int year, int month) {
                // Keeps the header in step when the user swipes between months, in the same
                // year年month月 form that date clicks use.
                tv_Calendar_Date.setText(String.format("%d年%d月", year, month));
            }

            @Override
            public void onMonthScroll(float positionOffset) {

            }
        });
    }

    /**
     * Parses the clicked day at local midnight and accepts it only if that midnight is not before
     * now; midnight of the current day has already passed, so today itself is refused.
     */
    private void checkTime(DateData date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        // DateData months are 1-based (initCalendarData adds 1 to Calendar.MONTH), matching the MM
        // field; parsing also accepts unpadded values such as 3月5日.
        dateTime = date.getYear() + "年" + date.getMonth() + "月" + date.getDay() + "日";
        Utils.Log_i(PublicFinals.LOG, "拼凑时间日期", "+++" + dateTime);
        Date d;
        try {
            d = sdf.parse(dateTime);
            //解析得到的是毫秒值，取前10位作为秒级时间戳
            time_Stamp = d.getTime();
            Utils.Log_i(PublicFinals.LOG, "选择时间时间戳", "+++" + d + "***" + time_Stamp + "---" + exam_time + "///" + System.currentTimeMillis());
            if (time_Stamp < System.currentTimeMillis()) {
                AppToast.show(this, "不能选择过去的时间\n请重新选择");
            } else {
                // For a 13-digit millisecond value the first 10 digits equal the value divided by
                // 1000, e.g. 1234567890123 becomes 1234567890.
                exam_time = String.valueOf(time_Stamp).substring(0, 10);
                select_date = true;
                // Clears the previous mark first so only one day is highlighted.
                calendarView.getMarkedDates().removeAdd();
                calendarView.markDate(date);
                selectedDate = date;
                tv_Calendar_Date.setText(date.getYear() + "年" + date.getMonth() + "月");
                Log.i("点击日期", "+++" + date.getYear() + date.getMonth());
            }
        } catch (ParseException e) {
            // A parse failure leaves exam_time, select_date and the marked day untouched.
            e.printStackTrace();
        }
    }

    /**
     * Sends exam_time as a query parameter under request id 1; on status 200 operateTime opens the
     * investigation screen, so nothing navigates here.
     */
    private void postExamTime(String exam_time) {
        StringBuffer url = new StringBuffer();
        url.append(PublicFinals.WEB_IP + "user/submitExamDate");
        url.append("?exam_time=" + exam_time);
        Http_Request_Utils http_request_utils = new Http_Request_Utils(this);
        http_request_utils.executeInstantResponse(this, this, url.toString(), true, 1);
    }

    /**
     * Marks today as the initial selection but leaves select_date false, so Next skips ahead until
     * a future day is clicked.
     */
    private void initCalendarData() {
        Calendar calendar = Calendar.getInstance();

        // Removes any earlier marks so today is the only marked day.
        if (calendarView.getMarkedDates() != null) {
            calendarView.getMarkedDates().removeAdd();
        }
        selectedDate = new DateData(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        Log.i("日期", "+++" + calendar.get(Calendar.YEAR) + calendar.get(Calendar.MONTH) + "1" + calendar.get(Calendar.DAY_OF_MONTH));
        calendarView.markDate(selectedDate);
        tv_Calendar_Date.setText(calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月");
        // These are static fields of the library's CellConfig class, so they are set for the class
        // as a whole rather than for this view alone.
        CellConfig.Week2MonthPos = CellConfig.middlePosition;
        CellConfig.ifMonth = true;
    }

    @Override
    public void onResponse(String response, int which_response) {
        operateTime(response);
    }

    /**
     * Status 200 reads data.expire_date, confirms with a toast and replaces this screen with the
     * investigation screen. A missing field throws JSONException, which is caught and printed, so
     * the user stays here. Status 500 shows a retry toast, and any other status does nothing.
     */
    protected void operateTime(String result) {
        try {
            JSONObject jobg = new JSONObject(result);
            int code = jobg.getInt("status");
            if (code == 200) {
                JSONObject jobData = jobg.getJSONObject("data");
                expire_date = jobData.getString("expire_date");
                AppToast.show(this, "设置成功");
                BigDecimal bd = new BigDecimal((time_Stamp - System.currentTimeMillis()) / 24 / 3600 / 1000);
                bd.setScale(0, RoundingMode.HALF_UP);

                Intent intent = new Intent();
                intent.setClass(this, Learning_Plan_Guide_Investigation_Activity.class);
                startActivity(intent);
                finish();
            } else if (code == 500) {
                AppToast.show(this, "设置失败，请重试");
            } else if (code == 8918) {

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancel, error, cache and finish callbacks do nothing, so a failed submit shows no message
     * and the user can press Next again.
     */
    @Override
    public void onCancel(String cancel, int which_response) {

    }

    @Override
    public void onError(String error, int which_response) {

    }

    @Override
    public void onCache(String cache, int which_response) {

    }

    @Override
    public void onFinish(boolean finish, int which_response) {

    }

    @Override
    public void onClick(View v) {
        // One Intent is created up front and used only by the branches that navigate.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.tv_plan_canlendar_next:
                // select_date is set only by an accepted future day; otherwise Next behaves like
                // the skip button.
                if (select_date) {
                    postExamTime(exam_time);
                } else {
                    intent.setClass(this, Learning_Plan_Guide_Investigation_Activity.class);
                    startActivity(intent);
                    finish();
                }
                break;

            case R.id.title_rl_left_back_white:
                finish();
                break;

            case R.id.title_normal_right_white:
                intent.setClass(this, Learning_Plan_Guide_Investigation_Activity.class);
                startActivity(intent);
                finish();
                break;
        }
    }
}
