/*
 * Shows the plan-adjustment screen: a list of subscribed tasks fetched from the server, plus the
 * daily study reminder time, which the user can change through a time picker. onCreate reads the
 * saved reminder settings, builds the views, starts the task-list request and schedules the daily
 * alarm. The HTTP callbacks parse the reply into cacheList, bind it to the list and hide the
 * loading dialog. The reminder hour, minute and on-flag live in the "user_info" preferences: the
 * picker writes them, onCreate and initView read them, and startRemind turns them into a repeating
 * AlarmManager alarm that starts RemindActionService.
 */
package ssyx.longlive.lmknew.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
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

import ssyx.longlive.lmkutil.Base_Activity;
import ssyx.longlive.lmkutil.Http_CallBack;
import ssyx.longlive.lmkutil.Http_Request_Utils;
import ssyx.longlive.lmkutil.RemindActionService;
import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.models.TaskSubscribe_Modle;
import ssyx.longlive.yatilist.util.AutoReceiver;
import ssyx.longlive.yatilist.util.CustomProgressDialog;
import ssyx.longlive.yatilist.util.PublicFinals;
import ssyx.longlive.yatilist.util.PublicMethod;
import ssyx.longlive.yatilist.util.SharePreferenceUtil;
import ssyx.longlive.yatilist.util.Utils;
import ssyx.longlive.yatilist.views.NoScorllListView;

public class Learning_Adjustment_Activity extends Base_Activity implements Http_CallBack{
    private TextView tv_Title;
    private RelativeLayout rl_Title_Back;

    private TextView tv_Remind_Time;
    private TextView tv_Modify_Time;

    private NoScorllListView lv_Subscribe;
    private Learning_Adjustmeng_Adapter adjust_Adapter;

    /**
     * Replaced as a whole by each successful task-list reply; it starts empty, and nothing is
     * bound to the list until setAdapter runs.
     */
    private List<TaskSubscribe_Modle> cacheList = new ArrayList<>();
    private AutoReceiver autoReceiver;
    private IntentFilter mIntentFilter;
    private ProgressDialog pd;

    private TimePickerDialog pick_Time;
    private SharePreferenceUtil spUtil;
    /**
     * Two-digit text of the reminder time, shared by initView and both picker callbacks.
     */
    private String text_Hour, text_Minute;
    private int remind_hour;
    private int remind_minute;
    /**
     * 1 when the user has picked a reminder time before; any other value means the 20:00 default
     * is shown and scheduled.
     */
    private int remind_is_set;

    private Calendar mCalendar;

    private CustomProgressDialog dialog_loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learning_adjustment);

        spUtil=new SharePreferenceUtil(this,"user_info");
        // These three fields must be read before initView, which formats them into the reminder
        // label.
        remind_hour=spUtil.getDataInt(spUtil.learning_remind_hour);
        remind_minute=spUtil.getDataInt(spUtil.learning_remind_minute);
        remind_is_set=spUtil.getDataInt(spUtil.learning_remind);

        // initView must run first because it assigns lv_Subscribe, which the task-list callback
        // later binds its adapter to.
        initView();
        initData();



        // The alarm is rescheduled on every open; since startRemind builds an equal PendingIntent
        // each time, the new schedule replaces the earlier alarm instead of adding a second one.
        if (remind_is_set==1){

            startRemind(remind_hour,remind_minute);
        }else {
            //默认晚上八点
            startRemind(20,0);
        }
    }



    private void initData() {
        dialog_loading = new CustomProgressDialog(this, "正在加载中", R.drawable.loading);
        // The dialog stays up until onFinish, onError or onCancel hides it.
        PublicMethod.showProgress(dialog_loading);
        String url_adjustment = PublicFinals.WEB_IP + "task/getTaskList";
        Http_Request_Utils http_request_utils=new Http_Request_Utils(this);
        http_request_utils.executeInstantResponse(this,this,url_adjustment,true,1);

    }

    /**
     * Handles the task-list reply by status. 500 and unlisted codes are ignored, 8918 shows the
     * offline dialog, and 200 parses data.list into cacheList and rebinds the list. A malformed
     * body only prints the JSONException and leaves the previous list in place.
     */
    private void operationSuscribeData(String result) {
        Utils.Log_i(PublicFinals.LOG,"订阅任务","+++"+result);
        Gson gson=new Gson();
        try {
            JSONObject jobg=new JSONObject(result);
            if (jobg.getInt("status")!=500){
                if (jobg.getInt("status")==8918){
                    PublicMethod.showOffLineDialog(this);
                }else if (jobg.getInt("status")==200){
                    JSONObject data=jobg.getJSONObject("data");
                    if (data!=null){
                        // The TypeToken keeps the element type that erasure would drop, so Gson
                        // builds TaskSubscribe_Modle objects instead of generic maps.
                        cacheList=gson.fromJson(data.getString("list"),new TypeToken<List<TaskSubscribe_Modle>>(){}.getType());
                        setAdapter();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setAdapter() {
        // A fresh adapter is made for every reply rather than updating the old one.
        adjust_Adapter=new Learning_Adjustmeng_Adapter(this,cacheList);
        adjust_Adapter.notifyDataSetChanged();
        lv_Subscribe.setAdapter(adjust_Adapter);
    }

    private void initView() {
        tv_Title= (TextView) findViewById(R.id.title_normal_white_center);
        tv_Title.setText("计划调整");
        rl_Title_Back= (RelativeLayout) findViewById(R.id.title_rl_left_back_white);
        rl_Title_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Result code 20 tells the caller that this screen was left through the back
                // button.
                setResult(20);
                finish();
            }
        });
        tv_Remind_Time= (TextView) findViewById(R.id.tv_learning_remind_time);
        tv_Modify_Time= (TextView) findViewById(R.id.tv_learning_remind_modify);

        tv_Modify_Time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches build the same picker and differ only in its starting time: the
                // saved time when a reminder was set, and 20:00 otherwise.
                if (spUtil.getDataInt(spUtil.learning_remind)==1) {
                    pick_Time = new TimePickerDialog(Learning_Adjustment_Activity.this, (view, hourOfDay, minute) -> {

                        // Pads to two digits, so hour 7 and minute 5 show as 07:05.
                        if (hourOfDay >= 0 && hourOfDay < 10) {
                            text_Hour = "0" + hourOfDay;
                        } else {
                            text_Hour = "" + hourOfDay;
                        }
                        if (minute >= 0 && minute < 10) {
                            text_Minute = "0" + minute;
                        } else {
                            text_Minute = "" + minute;
                        }

                        tv_Remind_Time.setText(text_Hour + ":" + text_Minute);


                        // Setting the flag to 1 makes later opens use this time instead of the
                        // 20:00 default.
                        spUtil.addIntData(spUtil.learning_remind,1);
                        spUtil.addIntData(spUtil.learning_remind_hour, hourOfDay);
                        spUtil.addIntData(spUtil.learning_remind_minute, minute);

                        Utils.Log("设置时间", "hour=" + hourOfDay + "  minute=" + minute, PublicFinals.LOG);
                        Intent intent_coupons = new Intent();
                        intent_coupons.setAction("learning_remind");
                        // Setting the package gives the action-only intent a target, since Android
                        // 5.0 and later reject service intents that name neither a component nor a
                        // package.
                        intent_coupons.setPackage(getPackageName());
                        stopService(intent_coupons);
                        // Reads the just-saved values back, so the alarm matches what was stored.
                        startRemind(spUtil.getDataInt(spUtil.learning_remind_hour), spUtil.getDataInt(spUtil.learning_remind_minute));
                    }, spUtil.getDataInt(spUtil.learning_remind_hour), spUtil.getDataInt(spUtil.learning_remind_minute), true);

                }else {
                    pick_Time = new TimePickerDialog(Learning_Adjustment_Activity.this, (view, hourOfDay, minute) -> {

                        if (hourOfDay >= 0 && hourOfDay < 10) {
                            text_Hour = "0" + hourOfDay;
                        } else {
                            text_Hour = "" + hourOfDay;
                        }
                        if (minute >= 0 && minute < 10) {
                            text_Minute = "0" + minute;
                        } else {
                            text_Minute = "" + minute;
                        }

                        tv_Remind_Time.setText(text_Hour + ":" + text_Minute);


                        spUtil.addIntData(spUtil.learning_remind,1);
                        spUtil.addIntData(spUtil.learning_remind_hour, hourOfDay);
                        spUtil.addIntData(spUtil.learning_remind_minute, minute);

                        Utils.Log("设置时间", "hour=" + hourOfDay + "  minute=" + minute, PublicFinals.LOG);
                        Intent intent_coupons = new Intent();
                        intent_coupons.setAction("learning_remind");
                        intent_coupons.setPackage(getPackageName());
                        stopService(intent_coupons);
                        startRemind(hourOfDay,minute);
                    }, 20,0, true);
                }
                pick_Time.show();
            }
        });

        // The label follows the same padding rule as the picker; with no saved reminder it shows
        // the 20:00 default that onCreate schedules.
        if (remind_is_set==1){
            if (remind_hour >= 0 && remind_hour < 10) {
                text_Hour = "0" + remind_hour;
            } else {
                text_Hour = "" + remind_hour;
            }
            if (remind_minute >= 0 && remind_minute < 10) {
                text_Minute = "0" + remind_minute;
            } else {
                text_Minute = "" + remind_minute;
            }
        }else {
            text_Hour="20";
            text_Minute="00";
        }

        tv_Remind_Time.setText(text_Hour+":"+text_Minute);

        lv_Subscribe= (NoScorllListView) findViewById(R.id.lv_plan_adjustment);

    }


    //开启提醒服务
    private void startRemind(int hour, int minute) {


        Utils.Log("111开启提醒", "111", PublicFinals.LOG);
        // Builds today's trigger at hour:minute in the GMT+8 zone, so the alarm fires at that
        // wall-clock time in GMT+8 whatever zone the device uses.
        mCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        mCalendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));

        mCalendar.set(Calendar.HOUR_OF_DAY, hour);
        mCalendar.set(Calendar.MINUTE, minute);
        mCalendar.set(Calendar.SECOND, 0);
        mCalendar.set(Calendar.MILLISECOND, 0);


        // Seconds and milliseconds were zeroed above, so the trigger falls exactly on the minute.
        // For example, at 21:30 with hour 20 and minute 0, today's 20:00 has passed, so the
        // calendar moves to 20:00 tomorrow. Only mCalendar is advanced, and that is what the alarm
        // uses.
        long selectTime=mCalendar.getTimeInMillis();
        long systemTime=System.currentTimeMillis();

        if (systemTime > selectTime) {
            // 设置的时间早于当前时间，则把闹钟推迟到第二天
            mCalendar.add(Calendar.DAY_OF_MONTH, 1);
        }


        // 新建一个指定提醒服务的Intent
        Intent intent = new Intent(this, RemindActionService.class);
        // 传递参数
        intent.putExtra("tip_type", "1");
        // These extras are what RemindActionService receives; they play no part in PendingIntent
        // equality, so changing them alone never creates a separate alarm.
        intent.putExtra("tip_content", "该学习了");
        intent.putExtra("tip_title", "好好学习，天天向上");
        intent.putExtra("id", "5");
        // Request code 0 with the same target service yields an equal PendingIntent on each call,
        // which is why each new setRepeating replaces the earlier schedule.
        PendingIntent pi = PendingIntent.getService(this, 0, intent, 0);
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        // 设置一个闹钟，第二个参数表示闹钟执行时间，这里使用毫秒类型
        // AlarmManager还有一个set()方法用于设置单次闹钟，setRepeating()方法用于设置周期性闹钟
        am.setRepeating(AlarmManager.RTC_WAKEUP, mCalendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pi);

    }



    @Override
    public void onResponse(String response, int which_response) {
        // which_response is not checked because this screen sends only one request.
        operationSuscribeData(response);

    }

    @Override
    public void onCancel(String cancel, int which_response) {
        PublicMethod.hideProgress(dialog_loading);
    }

    @Override
    public void onError(String error, int which_response) {
        PublicMethod.hideProgress(dialog_loading);

    }

    /**
     * Cached responses are ignored; only a live reply fills the list.
     */
    @Override
    public void onCache(String cache, int which_response) {

    }

    @Override
    public void onFinish(boolean finish, int which_response) {
        // Hiding here covers the success path, since onResponse does not hide the dialog itself.
        PublicMethod.hideProgress(dialog_loading);
    }


}
