/*
 * Shows a daily study plan with three lists for a chosen date: knowledge points, practice tasks
 * and recommended lectures. It also arms a daily repeating reminder alarm. onCreate reads the
 * stored reminder time and arms the alarm, binds the views, sends three requests tagged 1, 2 and
 * 3, and then wires the item clicks. onResponse routes each reply by its tag to a parser, which
 * replaces that section's list and builds a fresh adapter for it. Returning from a screen started
 * with request code 20, or with result code 10, repeats the three requests; result code 10 first
 * takes a new pick_date from the returned intent.
 */
package ssyx.longlive.lmknew.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.lmkutil.Charge_Product_IntentActivity;
import ssyx.longlive.lmkutil.Http_CallBack;
import ssyx.longlive.lmkutil.Http_Request_Utils;
import ssyx.longlive.lmkutil.RemindActionService;
import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.adapter.Learning_Plan_Lecture_Adapter;
import ssyx.longlive.yatilist.adapter.Learning_Plan_Points_Adapter;
import ssyx.longlive.yatilist.models.Learning_Lecture_Modle;
import ssyx.longlive.yatilist.models.Task_Modle;
import ssyx.longlive.yatilist.util.PublicFinals;
import ssyx.longlive.yatilist.util.PublicMethod;
import ssyx.longlive.yatilist.util.SharePreferenceUtil;
import ssyx.longlive.yatilist.util.Utils;
import ssyx.longlive.yatilist.views.NoScorllListView;

public class Learning_Plan_Option_Activity extends AppCompatActivity implements View.OnClickListener, Http_CallBack {

    /**
     * Read from the launching intent's "task_or_plan" extra, and -1 when the extra is absent.
     */
    private int task_or_plan;
    private RelativeLayout rl_Title_Back;
    private TextView tv_Title;
    private LinearLayout ll_Clendar;
    private LinearLayout ll_Plan;
    /**
     * Static, so one list is shared by every instance of this activity and reachable from other
     * classes. Each successful points reply replaces it wholesale, so the click handler indexes
     * whatever the latest reply set.
     */
    static public List<Task_Modle> list_Points = new ArrayList<>();
    /**
     * Replaced by each successful task reply and indexed by the clicked position in the task list.
     */
    private List<Task_Modle> list_Trans = new ArrayList<>();
    private List<Learning_Lecture_Modle> list_Lecture = new ArrayList<>();
    /**
     * Sent as the date parameter in all three requests. It starts empty, so the first load sends
     * "date=" with no value, and only a result code 10 return changes it.
     */
    private String pick_date = "";
    private SharePreferenceUtil spUtil;
    private NoScorllListView lv_Points;
    private NoScorllListView lv_Trains;
    /**
     * Filled from data.task.module_id in the task reply and passed on to the report screen.
     */
    private String module_id;
    private int remind_hour;
    private int remind_minute;
    private int remind_is_set;
    private Calendar mCalendar;
    private TextView tv_Points;
    private TextView tv_Trains;
    private TextView tv_Lectures;
    private NoScorllListView lv_Lectures;
    private Learning_Plan_Points_Adapter points_Adapter;
    private Learning_Plan_Lecture_Adapter lecture_Adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "user_info" preferences supply the reminder settings here and the category ids used
        // by the lecture click.
        spUtil = new SharePreferenceUtil(this, "user_info");
        setContentView(R.layout.activity_learning_plan_option);
        task_or_plan = getIntent().getIntExtra("task_or_plan", -1);
        remind_hour = spUtil.getDataInt(spUtil.learning_remind_hour);
        remind_minute = spUtil.getDataInt(spUtil.learning_remind_minute);
        remind_is_set = spUtil.getDataInt(spUtil.learning_remind);
        // The stored hour and minute are used only when the learning_remind flag is 1; otherwise
        // the reminder defaults to 20:00. The alarm is re-armed on every onCreate.
        if (remind_is_set == 1) {
            startRemind(remind_hour, remind_minute);
        } else {
            startRemind(20, 0);
        }
        initView();
        getData();
        setListener();

    }

    /**
     * Builds the next wall-clock occurrence of hour:minute in GMT+8 and schedules a service intent
     * at that time, repeating daily.
     */
    private void startRemind(int hour, int minute) {
        Utils.Log("111开启提醒", "111", PublicFinals.LOG);
        mCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        mCalendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        //小时
        final int hours = hour;
        //分钟
        final int minutes = minute;
        mCalendar.set(Calendar.HOUR_OF_DAY, hours);
        mCalendar.set(Calendar.MINUTE, minutes);
        mCalendar.set(Calendar.SECOND, 0);
        mCalendar.set(Calendar.MILLISECOND, 0);

//得到系统当前时间的毫秒数
        long selectTime = mCalendar.getTimeInMillis();
        long systemTime = System.currentTimeMillis();
//如果当前时间已经超过当天设置的时间，则定时器在第二天设置的时间开始
        if (systemTime > selectTime) {
            // For example, at 21:30 with hour 20 the target 20:00 today is already past, so it
            // moves to 20:00 tomorrow; at 19:00 it stays today.
            mCalendar.add(Calendar.DAY_OF_MONTH, 1);
        }
//创建一个定时任务服务的实例
        Intent intent = new Intent(this, RemindActionService.class);
        intent.putExtra("tip_type", "1");
        intent.putExtra("tip_content", "该学习了");
        intent.putExtra("tip_title", "好好学习，天天向上");
        intent.putExtra("id", "5");
        // The request code 0 and the same intent are used each time, so the same PendingIntent is
        // matched, and AlarmManager replaces its earlier alarm rather than adding a second one.
        PendingIntent pi = PendingIntent.getService(this, 0, intent, 0);
//定时任务报警，当定时任务发生时，便有这个定时任务服务，开始干活
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        // 1000 * 60 * 60 * 24 is 86,400,000 ms, one day; RTC_WAKEUP wakes the device at that
        // wall-clock time.
        am.setRepeating(AlarmManager.RTC_WAKEUP, mCalendar.getTimeInMillis(), 1000 * 60 * 60 * 24, pi);
    }

    private void setListener() {
        // Passes the point's pid both as tid and recite_pid, along with the position and the list
        // size, so the recite screen knows where the item sits in the list. Request code 20 makes
        // the return reload all three lists.
        lv_Points.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("tid", list_Points.get(position).getPid());
                intent.putExtra("module_id", "44");
                intent.putExtra("charpter_name", "知识点背诵");
                intent.putExtra("position", position);
                intent.putExtra("size", list_Points.size());
                intent.putExtra("where_from", "learning");
                intent.putExtra("mem_status", list_Points.get(position).getMem_status());
                intent.putExtra("recite_pid", list_Points.get(position).getPid());
                intent.setClass(Learning_Plan_Option_Activity.this, Knowledge_Recite_Activity.class);
                startActivityForResult(intent, 20);
            }
        });
        lv_Trains.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // A mem_status of 0 opens the answering screen with request code 20, so the return
                // reloads. Any other status opens the report through startActivity, so coming back
                // from the report does not reload.
                if (list_Trans.get(position).getMem_status() == 0) {
                    //开始做题
                    intent.setClass(Learning_Plan_Option_Activity.this, ZuoTask_Activity.class);
                    intent.putExtra("title", "每日任务");
                    intent.putExtra("time", 0);
                    intent.putExtra("juan_id", list_Trans.get(position).getJuan_id());
                    intent.putExtra("task_id", list_Trans.get(position).getTask_id());
                    intent.putExtra("task_name", list_Trans.get(position).getTask_name());
                    intent.putExtra("task_status", "1");
                    intent.putExtra("time_do_continue", "0");
                    intent.putExtra("module_id", "17");
                    intent.putExtra("task_or_plan", 2);
                    startActivityForResult(intent, 20);
                } else {
                    intent.setClass(Learning_Plan_Option_Activity.this, Learning_Report_Activity.class);
                    intent.putExtra("title", "任务报告");
                    intent.putExtra("juan_id", list_Trans.get(position).getJuan_id());
                    intent.putExtra("task_id", list_Trans.get(position).getTask_id());
                    intent.putExtra("do_time", list_Trans.get(position).getDo_time());
                    intent.putExtra("task_name", list_Trans.get(position).getTask_name());
                    intent.putExtra("task_status", "2");
                    intent.putExtra("task_or_plan", 2);
                    intent.putExtra("module_id", module_id + "");
                    intent.putExtra("report", true);
                    startActivity(intent);
                }
            }
        });
        // Hands the lecture id, name and pay status, plus the stored "cat_id" and "cat_id2", to
        // the shared launcher with an empty first argument.
        lv_Lectures.setOnItemClickListener((parent, view, position, id) -> {
            String id1 = list_Lecture.get(position).getId(); //课程id
            String title = list_Lecture.get(position).getVideo_name();
            String pay_status = list_Lecture.get(position).getPay_status();
            String s = spUtil.getData("cat_id");
            String s1 = spUtil.getData("cat_id2");
            Charge_Product_IntentActivity.startOtherLectureActivity(Learning_Plan_Option_Activity.this, "", id1, title, pay_status, s, s1);
        });
    }

    /**
     * Each URL carries the same pick_date and its own tag. onResponse maps each tag to a separate
     * section, so the handling does not depend on the order in which replies arrive.
     */
    private void getData() {
        Http_Request_Utils http_request_utils = new Http_Request_Utils(this);
        String url_points = PublicFinals.WEB_IP + "plan/getMyPointList?" + "date=" + pick_date;
        http_request_utils.executeInstantResponse(this, this, url_points, true, 1);
        String url_trains = PublicFinals.WEB_IP + "plan/getMyTaskList?" + "date=" + pick_date;
        http_request_utils.executeInstantResponse(this, this, url_trains, true, 2);
        String url_lecture = PublicFinals.WEB_IP + "plan/getRecVideoList?" + "date=" + pick_date;
        http_request_utils.executeInstantResponse(this, this, url_lecture, true, 3);
    }

    /**
     * Only binds views and click targets; each section's visibility is set later from its reply
     * status.
     */
    private void initView() {
        tv_Title = findViewById(R.id.title_normal_white_center);
        tv_Title.setText("学习计划");
        rl_Title_Back = findViewById(R.id.title_rl_left_back_white);
        rl_Title_Back.setOnClickListener(this);
        ll_Clendar = findViewById(R.id.ll_plan_option_calendar);
        ll_Plan = findViewById(R.id.ll_plan_option_adjustment);
        tv_Points = findViewById(R.id.tv_plan_option_points);
        lv_Points = findViewById(R.id.lv_plan_option_point);
        tv_Trains = findViewById(R.id.tv_plan_option_train);
        lv_Trains = findViewById(R.id.lv_plan_option_train);
        tv_Lectures = findViewById(R.id.tv_plan_option_lecture);
        lv_Lectures = findViewById(R.id.lv_plan_option_lecture);
        ll_Clendar.setOnClickListener(this);
        ll_Plan.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // The calendar dialog is started with request code 10, but the reload comes from its
        // result code 10 in onActivityResult. The adjustment screen uses 20, so any return from it
        // reloads. Back sets result 30 before finishing.
        switch (v.getId()) {
            case R.id.ll_plan_option_calendar:
                intent.setClass(this, Learning_Plan_Calendar_Dialog_Activity.class);
                startActivityForResult(intent, 10);
                break;
            case R.id.ll_plan_option_adjustment:
                intent.setClass(this, Learning_Adjustment_Activity.class);
                startActivityForResult(intent, 20);
                break;
            case R.id.title_rl_left_back_white:
                setResult(30);
                finish();
                break;
        }
    }

    @Override
    public void onResponse(String response, int which_response) {
        // The tag values 1, 2 and 3 match the ones given in getData.
        if (which_response == 1) {
            operateOptions(response);
        } else if (which_response == 2) {
            operateTrains(response);
        } else if (which_response == 3) {
            operateLecture(response);
        }
    }

    /**
     * Status 200 shows the section and replaces the list from data.list. Status 500 hides the
     * section, and 8918 shows the offline dialog. Any other status leaves the section as it was,
     * and a JSON parse failure is only printed.
     */
    private void operateLecture(String response) {
        Gson gson = new Gson();
        try {
            JSONObject jobg = new JSONObject(response);
            int status = jobg.getInt("status");
            if (status == 200) {
                tv_Lectures.setVisibility(View.VISIBLE);
                lv_Lectures.setVisibility(View.VISIBLE);
                list_Lecture = gson.fromJson(jobg.getJSONObject("data").getString("list"), new TypeToken<List<Learning_Lecture_Modle>>() {
                }.getType());
                setLectureAdapter();
            } else if (status == 500) {
                tv_Lectures.setVisibility(View.GONE);
                lv_Lectures.setVisibility(View.GONE);
            } else if (status == 8918) {
                PublicMethod.showOffLineDialog(this);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setLectureAdapter() {
        // A new adapter is built for every reply instead of updating the old one; mode 1 is passed
        // to the lecture adapter.
        lecture_Adapter = new Learning_Plan_Lecture_Adapter(this, list_Lecture, 1);
        lecture_Adapter.notifyDataSetChanged();
        lv_Lectures.setAdapter(lecture_Adapter);
    }

    private void operateTrains(String response) {
        Gson gson = new Gson();
        try {
            JSONObject jobg = new JSONObject(response);
            int status = jobg.getInt("status");
            if (status == 200) {
                tv_Trains.setVisibility(View.VISIBLE);
                lv_Trains.setVisibility(View.VISIBLE);
                // Tasks sit one level deeper than points, under data.task.list, with module_id
                // stored beside them.
                list_Trans = gson.fromJson(jobg.getJSONObject("data").getJSONObject("task").getString("list"), new TypeToken<List<Task_Modle>>() {
                }.getType());
                module_id = jobg.getJSONObject("data").getJSONObject("task").getString("module_id");
                setTransAdapter();
            } else if (status == 500) {
                tv_Trains.setVisibility(View.GONE);
                lv_Trains.setVisibility(View.GONE);
            } else if (status == 8918) {
                PublicMethod.showOffLineDialog(this);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setTransAdapter() {
        // Tasks reuse the points adapter class with mode 2, while points use mode 1. Both setters
        // assign points_Adapter, so that field holds whichever adapter was built last; each list
        // view keeps its own adapter.
        points_Adapter = new Learning_Plan_Points_Adapter(this, list_Trans, 2);
        points_Adapter.notifyDataSetChanged();
        lv_Trains.setAdapter(points_Adapter);
    }

    private void operateOptions(String response) {
        Gson gson = new Gson();
        try {
            JSONObject jobg = new JSONObject(response);
            int status = jobg.getInt("status");
            if (status == 200) {
                tv_Points.setVisibility(View.VISIBLE);
                lv_Points.setVisibility(View.VISIBLE);
                // Unlike the other two parsers, this one writes the shared static list.
                list_Points = gson.fromJson(jobg.getJSONObject("data").getString("list"), new TypeToken<List<Task_Modle>>() {
                }.getType());
                setPointsAdapter();
            } else if (status == 500) {
                tv_Points.setVisibility(View.GONE);
                lv_Points.setVisibility(View.GONE);
            } else if (status == 8918) {
                PublicMethod.showOffLineDialog(this);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setPointsAdapter() {
        points_Adapter = new Learning_Plan_Points_Adapter(this, list_Points, 1);
        points_Adapter.notifyDataSetChanged();
        lv_Points.setAdapter(points_Adapter);
    }

    /**
     * Cancel, error, cache and finish callbacks are ignored, so a failed request leaves its
     * section showing its previous content.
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A return from any request code 20 screen reloads with the current pick_date.
        if (requestCode == 20) {
            getData();
        }
        // Result code 10 takes the new pick_date when data is present; with null data it reloads
        // with the old date. If both conditions match, getData runs twice.
        if (resultCode == 10) {
            if (data != null) {
                pick_date = data.getStringExtra("pick_date");
            }
            getData();
        }
    }
}
