/*
 * Exercises the study plan, the daily tasks and the reminder as the seeded account, mostly by
 * launching screens with the intents the app builds and then following each started activity with
 * next. Setup is split between the UI and direct HTTPS calls through server, which either seed
 * state the screens then read (a plan, a report) or read back what a screen sent (a subscription).
 * The plan flag stored under planFlagKey decides whether the home row opens the exam-date calendar
 * or the plan, so tests set or remove it before tapping that row. Calendars are paged with
 * synthetic swipes, and their day cells are found by their DateData tag.
 */
package ssyx.longlive.lmknew.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.app.Fragment;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.net.URL;
import java.util.Calendar;
import java.util.Scanner;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ssyx.longlive.host.AppHost;
import ssyx.longlive.host.AppTestRunner;
import ssyx.longlive.host.StubServerProcess;
import ssyx.longlive.lmkmain.fragment.MainActivity;
import ssyx.longlive.lmkmain.fragment.MainActivityTest;
import ssyx.longlive.lmkutil.RemindActionService;
import ssyx.longlive.yatilist.BankHost;
import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.fragment.ZuoTi_Cache_Fragment;
import ssyx.longlive.yatilist.util.PublicFinals;
import ssyx.longlive.yatilist.util.SharePreferenceUtil;
import ssyx.longlive.yatilist.views.Dialog_JiaoJuan;
import sun.bob.mcalendarview.views.ExpCalendarView;
import sun.bob.mcalendarview.vo.DateData;

/**
 * The study plan, the daily tasks and the reminder, for the seeded account 13800000000. The home tab
 * (Fragment_Home_Modify, not yet in this build) opens the plan with task_or_plan=2 on
 * Learning_Plan_Guide_Canlendar_Activity while the plan flag is 0 and on Learning_Plan_Option_Activity once it is 1;
 * the tests start those screens with that same intent.
 */
@RunWith(AppTestRunner.class)
public class StudyPlanTest {
    private Context app;
    /**
     * The user_info preferences hold the logged-in account's data and also the plan flag.
     */
    private SharedPreferences user;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        user = app.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        app.getSharedPreferences("fs", Context.MODE_PRIVATE).edit().putString("isfs", "no").commit();
        // Storage write permission is granted up front; the report test denies it and grants it
        // again to drive the share request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        AppHost.finishRequests();
    }

    /** The plan flag's key, built as Fragment_Home_Modify and the survey build it. */
    private String planFlagKey() {
        SharePreferenceUtil sp = new SharePreferenceUtil(app, "user_info");
        // The key joins the survey prefix, the token, the value stored under the key named by
        // cat_id's value, and cat_id2, in that order. It must match the app's construction
        // exactly, or the flag written here would not be the one the home row reads.
        return SharePreferenceUtil.learning_plan_investigation + sp.getData("user_token") + sp.getData(sp.getData("cat_id"))
                + sp.getData("cat_id2");
    }

    /** The screen the home tab's 学习计划 row starts, as the user taps it. */
    private static Intent planFromHome(Activity main) {
        // Earlier starts, such as the one login made, stay queued; clearing them first means the
        // returned intent is the one this tap produced.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.tv_home_modify_learning).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    private static Activity next(Activity from, Class<?> expected) {
        // Waits up to 20000 ms for a start and checks that it names the expected class, with the
        // whole intent as the message if it does not. Only then does AppHost.follow bring that
        // screen up.
        assertTrue(AppHost.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null, 20000));
        Intent started = shadowOf(from).peekNextStartedActivity();
        assertEquals(String.valueOf(started), expected.getName(), started.getComponent() == null ? null : started.getComponent().getClassName());
        return AppHost.follow(from);
    }

    static String server(String routeAndQuery) throws Exception {
        try (Scanner in = new Scanner(new URL("https://server.example:8098/api/" + routeAndQuery).openStream(), "UTF-8")) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // response body as one token; try-with-resources closes the stream.
            return in.useDelimiter("\\A").next();
        }
    }

    private static DateData dayFromToday(int days) {
        Calendar c = Calendar.getInstance();
        // add rolls over month and year ends; Calendar months start at 0 while DateData months
        // start at 1, hence the +1.
        c.add(Calendar.DAY_OF_MONTH, days);
        return new DateData(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    /** The calendar's cell of a day of the month it shows; null when another month shows. */
    private static View cell(ExpCalendarView calendar, DateData day) {
        // Each child of the calendar is a row of day cells. A cell matches only when its tag
        // equals the day, so a day outside the shown month yields null and tapDay keeps paging.
        for (int r = 0; r < calendar.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) calendar.getChildAt(r);
            for (int i = 0; i < row.getChildCount(); i++) {
                if (day.equals(row.getChildAt(i).getTag())) {
                    return row.getChildAt(i);
                }
            }
        }
        return null;
    }

    private static void swipe(View v, float fromX, float toX) {
        // All four events share one down time, step 50 ms apart and keep y fixed at 20; the move
        // through the midpoint gives the view a drag before the release.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 20, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 20, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, toX, 20, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, toX, 20, 0));
    }

    /** Taps a day, paging the calendar to its month first (a swipe to the left shows the next month). */
    private static void tapDay(ExpCalendarView calendar, DateData day) {
        Calendar today = Calendar.getInstance();
        // Counts whole months between the day and today, using 0-based months on both sides. A
        // January day of next year seen from a December gives 1*12 + 1 - 1 - 11 = 1, so the loop
        // swipes left.
        int monthsAway = (day.getYear() - today.get(Calendar.YEAR)) * 12 + day.getMonth() - 1 - today.get(Calendar.MONTH);
        // Makes at most 24 swipes and stops as soon as the cell shows. A value of 0 or less swipes
        // right, which only happens when the cell is not already on screen.
        for (int i = 0; i < 24 && cell(calendar, day) == null; i++) {
            if (monthsAway > 0) {
                swipe(calendar, 300, 20);
            } else {
                swipe(calendar, 20, 300);
            }
        }
        // If 24 swipes never reach the month, the failure names the day as year-month-day.
        assertNotNull(day.getYear() + "-" + day.getMonth() + "-" + day.getDay(), cell(calendar, day));
        cell(calendar, day).performClick();
    }

    private static int rows(Activity screen, int listId, int atLeast) {
        ListView list = screen.findViewById(listId);
        // The wait's result is ignored. The count found after it, or -1 when there is no adapter,
        // is returned so the caller's assertEquals shows the real figure.
        AppHost.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() >= atLeast, 20000);
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    private static String rowText(Activity screen, int listId, int position, int textId) {
        ListView list = screen.findViewById(listId);
        // Builds a fresh row view from the adapter for the position, so rows that are off screen
        // can be read too.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(textId)).getText().toString();
    }

    /** With the flag at 0 the plan opens on the exam date, then the survey; sending it sets the flag and opens the plan. */
    @Test
    public void planSetupTakesTheExamDateAndTheSurveyThenOpensThePlan() {
        Activity main = MainActivityTest.mainFromLogin();
        // Removing the flag makes the home row open the exam-date calendar instead of the plan.
        user.edit().remove(planFlagKey()).commit();
        Activity calendarScreen = AppHost.launch(planFromHome(main));
        assertTrue(calendarScreen instanceof Learning_Plan_Guide_Canlendar_Activity);
        ExpCalendarView calendar = calendarScreen.findViewById(R.id.calendar_accompany_modify);
        DateData tomorrow = dayFromToday(1);
        tapDay(calendar, tomorrow);
        // The tapped day becomes the calendar's marked date.
        assertTrue(calendar.getMarkedDates().check(tomorrow));
        calendarScreen.findViewById(R.id.tv_plan_canlendar_next).performClick();
        Activity survey = next(calendarScreen, Learning_Plan_Guide_Investigation_Activity.class);
        // The toast is checked only after the next screen came up, so by then the exam date has
        // been accepted.
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());

        TextView question = survey.findViewById(R.id.tv_learning_investigation_question1);
        // The question text arrives from the server, so it stays empty until the reply is bound.
        assertTrue(AppHost.idleUntil(() -> question.getText().length() > 0, 20000));
        assertEquals("你每天能用来学习的时间是？", question.getText().toString());
        assertEquals("1小时以上", ((RadioButton) survey.findViewById(R.id.radio_btn_learning_two)).getText().toString());
        ((RadioButton) survey.findViewById(R.id.radio_btn_learning_two)).setChecked(true);
        survey.findViewById(R.id.img_learning_investigation_tag2).performClick();
        survey.findViewById(R.id.tv_learning_investigation_next).performClick();
        Activity plan = next(survey, Learning_Plan_Option_Activity.class);
        // Sending the survey stored 1 under the same key that planFlagKey computes.
        assertEquals(1, user.getInt(planFlagKey(), 0));
        assertEquals(2, rows(plan, R.id.lv_plan_option_point, 2));
        // the home tab now opens the plan itself
        assertEquals(Learning_Plan_Option_Activity.class.getName(), planFromHome(main).getComponent().getClassName());
    }

    /** The exam date: today and earlier days are refused; a refused day after a good one does not replace it. */
    @Test
    public void examDateMustBeTomorrowOrLater() {
        MainActivityTest.mainFromLogin();
        // The same intent that the home row produces while the flag is 0.
        Activity calendarScreen = AppHost.launch(new Intent(app, Learning_Plan_Guide_Canlendar_Activity.class).putExtra("task_or_plan", 2));
        ExpCalendarView calendar = calendarScreen.findViewById(R.id.calendar_accompany_modify);
        tapDay(calendar, dayFromToday(0));
        assertEquals("不能选择过去的时间\n请重新选择", ShadowToast.getTextOfLatestToast());
        calendarScreen.findViewById(R.id.tv_plan_canlendar_next).performClick();
        // nothing chosen yet: next acts as skip, nothing is sent
        next(calendarScreen, Learning_Plan_Guide_Investigation_Activity.class);
        // Baseline count of successful exam-date requests, taken after the skip, so the later
        // check counts only the second screen's send.
        int sent = StubServerProcess.logged("GET user/submitExamDate 200");

        calendarScreen = AppHost.launch(new Intent(app, Learning_Plan_Guide_Canlendar_Activity.class).putExtra("task_or_plan", 2));
        calendar = calendarScreen.findViewById(R.id.calendar_accompany_modify);
        tapDay(calendar, dayFromToday(3));
        // A past day tapped after a valid future one.
        tapDay(calendar, dayFromToday(-2));
        assertEquals("不能选择过去的时间\n请重新选择", ShadowToast.getTextOfLatestToast());
        // the good day stays the marked one
        assertTrue(calendar.getMarkedDates().check(dayFromToday(3)));
        assertTrue(!calendar.getMarkedDates().check(dayFromToday(-2)));
        calendarScreen.findViewById(R.id.tv_plan_canlendar_next).performClick();
        next(calendarScreen, Learning_Plan_Guide_Investigation_Activity.class);
        // the good day was sent, the refused one never
        assertEquals(sent + 1, StubServerProcess.logged("GET user/submitExamDate 200"));
        assertEquals(0, StubServerProcess.logged("GET user/submitExamDate 500"));
    }

    /** The plan of the seeded account, made through the survey's endpoint, and the home tab's flag for it. */
    private Activity planScreen() throws Exception {
        return openPlan(withPlan());
    }

    private Activity withPlan() throws Exception {
        Activity main = MainActivityTest.mainFromLogin();
        // Creates the plan on the server directly, through the endpoint the survey uses and with
        // fixed answers a and b, instead of going through the survey screens.
        assertTrue(server("plan/setPlanAsk?" + account() + "&cat_id_2=" + new SharePreferenceUtil(app, "user_info").getData("cat_id2")
                + "&ask1=a&ask2=b").contains("\"status\":200"));
        // With the flag at 1, the home row opens the plan itself.
        user.edit().putInt(planFlagKey(), 1).commit();
        return main;
    }

    /** The logged-in account's token and category, as a query. */
    private String account() {
        SharePreferenceUtil sp = new SharePreferenceUtil(app, "user_info");
        return "token=" + sp.getData("user_token") + "&cat_id=" + sp.getData("cat_id");
    }

    private Activity openPlan(Activity main) {
        Activity plan = AppHost.launch(planFromHome(main));
        assertTrue(plan instanceof Learning_Plan_Option_Activity);
        return plan;
    }

    private static String names(Activity screen, int listId, int textId) {
        ListView list = screen.findViewById(listId);
        StringBuilder sb = new StringBuilder();
        // Each row's text is followed by a semicolon, so rows A and B give "A;B;" and a single row
        // ends in one semicolon.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            sb.append(rowText(screen, listId, i, textId)).append(';');
        }
        return sb.toString();
    }

    /** Taps a row of a list as the user would. */
    private static void tapRow(Activity screen, int listId, int position) {
        ListView list = screen.findViewById(listId);
        // The position is passed both as the position and as the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** The screen the given one started last, without starting it. */
    private static Intent started(Activity from) {
        // Unlike next, this only takes the intent off the queue; nothing is launched.
        assertTrue(AppHost.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null, 20000));
        return shadowOf(from).getNextStartedActivity();
    }

    /** The day's points, tasks and lectures; another day from the calendar reloads them; rows open their screens. */
    @Test
    public void planShowsTheDayAndAnotherDayFromTheCalendar() throws Exception {
        Activity plan = planScreen();
        assertEquals(2, rows(plan, R.id.lv_plan_option_point, 2));
        assertTrue(rows(plan, R.id.lv_plan_option_train, 1) >= 1);
        assertEquals(1, rows(plan, R.id.lv_plan_option_lecture, 1));
        String todayPoints = names(plan, R.id.lv_plan_option_point, R.id.tv_learning_option_name);
        String todayLecture = names(plan, R.id.lv_plan_option_lecture, R.id.tv_learning_option_name);

        plan.findViewById(R.id.ll_plan_option_calendar).performClick();
        Activity dialog = next(plan, Learning_Plan_Calendar_Dialog_Activity.class);
        ExpCalendarView calendar = dialog.findViewById(R.id.calendar_learning_plan);
        tapDay(calendar, dayFromToday(1));
        // This dialog refuses days after today, the reverse of the exam-date calendar.
        assertEquals("请选择本日之前的日期", ShadowToast.getTextOfLatestToast());
        DateData yesterday = dayFromToday(-1);
        tapDay(calendar, yesterday);
        // A valid pick finishes the dialog at once with the date as year-month-day without zero
        // padding; month 2, for instance, is written 2, not 02.
        assertTrue(dialog.isFinishing());
        assertEquals(yesterday.getYear() + "-" + yesterday.getMonth() + "-" + yesterday.getDay(),
                shadowOf(dialog).getResultIntent().getStringExtra("pick_date"));
        ListView points = plan.findViewById(R.id.lv_plan_option_point);
        Object before = points.getAdapter();
        // The test delivers the dialog's result to the plan itself, as the framework would on
        // return.
        shadowOf(plan).receiveResult(new Intent(plan, Learning_Plan_Calendar_Dialog_Activity.class),
                shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        // The plan replaces the adapter once the new day loads, so a changed reference signals the
        // reload.
        assertTrue(AppHost.idleUntil(() -> points.getAdapter() != before, 20000));
        ListView lectures = plan.findViewById(R.id.lv_plan_option_lecture);
        // The lecture list may update after the points; the wait's result goes unchecked and the
        // assertions below decide.
        AppHost.idleUntil(() -> !todayLecture.equals(names(plan, R.id.lv_plan_option_lecture, R.id.tv_learning_option_name)), 20000);
        assertTrue(!todayPoints.equals(names(plan, R.id.lv_plan_option_point, R.id.tv_learning_option_name)));
        assertTrue(!todayLecture.equals(names(plan, R.id.lv_plan_option_lecture, R.id.tv_learning_option_name)));
        // nothing was done yesterday
        ListView trains = plan.findViewById(R.id.lv_plan_option_train);
        // On a day with nothing done, the practice row offers to start the paper rather than
        // showing a finished status.
        AppHost.idleUntil(() -> trains.getAdapter() != null && "去做题".equals(rowText(plan, R.id.lv_plan_option_train, 0, R.id.tv_learning_option_status)), 20000);
        assertEquals("去做题", rowText(plan, R.id.lv_plan_option_train, 0, R.id.tv_learning_option_status));
        assertEquals("去背诵", rowText(plan, R.id.lv_plan_option_point, 0, R.id.tv_learning_option_status));

        tapRow(plan, R.id.lv_plan_option_point, 0);
        Intent recite = started(plan);
        assertEquals(Knowledge_Recite_Activity.class.getName(), recite.getComponent().getClassName());
        // The module ids are the ones the seeded plan gives these rows.
        assertEquals("44", recite.getStringExtra("module_id"));
        tapRow(plan, R.id.lv_plan_option_train, 0);
        Intent paper = started(plan);
        assertEquals(ZuoTask_Activity.class.getName(), paper.getComponent().getClassName());
        assertEquals("17", paper.getStringExtra("module_id"));
        // task_or_plan 2 marks the paper as started from the plan, the same value the home row's
        // intent carries.
        assertEquals(2, paper.getIntExtra("task_or_plan", 0));
        tapRow(plan, R.id.lv_plan_option_lecture, 0);
        Intent lecture = started(plan);
        assertEquals("ssyx.longlive.lmknew.activity.Lecture_Info_Activity", lecture.getComponent().getClassName());
        // names adds a semicolon after each row, hence the appended one; this equality only holds
        // with the single lecture row asserted above.
        assertEquals(names(plan, R.id.lv_plan_option_lecture, R.id.tv_learning_option_name), lecture.getStringExtra("title_name") + ";");
    }

    /** The status button of the row of a task in the adjustment list. */
    private static TextView subscribeButton(Activity screen, String taskName) {
        ListView list = screen.findViewById(R.id.lv_plan_adjustment);
        // Reads laid-out child views rather than the adapter, so only rows on screen are searched.
        // It is called afresh on every poll because a reload can replace the row views.
        assertTrue(AppHost.idleUntil(() -> list.getAdapter() != null && list.getChildCount() > 0, 20000));
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (taskName.contentEquals(((TextView) row.findViewById(R.id.tv_learning_adjustment_name)).getText())) {
                return row.findViewById(R.id.tv_learning_adjustment_subscribe);
            }
        }
        throw new AssertionError("no row " + taskName);
    }

    private String subStatus(String taskId) throws Exception {
        SharePreferenceUtil sp = new SharePreferenceUtil(app, "user_info");
        String list = server("task/getTaskList?token=" + sp.getData("user_token") + "&cat_id=" + sp.getData("cat_id"));
        // The greedy leading .* and the [^}]* kept inside one object select the sub_status from
        // the same JSON object as the task_id. When nothing matches, replaceAll returns the body
        // unchanged and the equality fails.
        return list.replaceAll(".*\\{\"task_id\":\"" + taskId + "\",[^}]*\"sub_status\":\"(\\d)\".*", "$1");
    }

    /** Subscribing and cancelling a task flips its row and the server keeps it. */
    @Test
    public void adjustmentSubscribesAndCancelsATask() throws Exception {
        Activity plan = planScreen();
        plan.findViewById(R.id.ll_plan_option_adjustment).performClick();
        Activity adjust = next(plan, Learning_Adjustment_Activity.class);
        TextView button = subscribeButton(adjust, "每日二十题：综合");
        // The test works from either starting state, so earlier runs need not leave the task
        // unsubscribed.
        boolean wasSubscribed = "取消订阅".contentEquals(button.getText());
        button.performClick();
        String flipped = wasSubscribed ? "+订阅" : "取消订阅";
        assertTrue(AppHost.idleUntil(() -> flipped.contentEquals(subscribeButton(adjust, "每日二十题：综合").getText()), 20000));
        // The server is checked directly: subscribing stores 1 and cancelling stores 0.
        assertEquals(wasSubscribed ? "0" : "1", subStatus("3"));
        subscribeButton(adjust, "每日二十题：综合").performClick();
        String back = wasSubscribed ? "取消订阅" : "+订阅";
        assertTrue(AppHost.idleUntil(() -> back.contentEquals(subscribeButton(adjust, "每日二十题：综合").getText()), 20000));
        // Two flips restore the state the test found.
        assertEquals(wasSubscribed ? "1" : "0", subStatus("3"));
    }

    /** The alarm time rule: the picked hour and minute in China's time, today if still ahead, else tomorrow. */
    private static long nextAlarm(int hour, int minute, long now) {
        // A fixed GMT+8 zone keeps the rule independent of the machine's own zone.
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        c.setTimeInMillis(now);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // Example: at 21:30 GMT+8 with hour 20 and minute 0, today's 20:00 is already behind now,
        // so a day is added and the alarm falls tomorrow at 20:00. At 19:30 it would stay today.
        if (now > c.getTimeInMillis()) {
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return c.getTimeInMillis();
    }

    /** The reminder time set with the time picker arms the daily alarm; its service posts the notification that opens the plan. */
    @Test
    public void reminderTimeArmsTheDailyAlarmWhoseNotificationOpensThePlan() throws Exception {
        Activity plan = planScreen();
        plan.findViewById(R.id.ll_plan_option_adjustment).performClick();
        Activity adjust = next(plan, Learning_Adjustment_Activity.class);
        // Before any change, the screen shows the default time and has already armed an alarm for
        // it.
        assertEquals("20:00", ((TextView) adjust.findViewById(R.id.tv_learning_remind_time)).getText().toString());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        long now = System.currentTimeMillis();
        assertEquals(nextAlarm(20, 0, now), alarms.peekNextScheduledAlarm().triggerAtTime);

        // a minute ago in China: the first reminder is tomorrow at that time
        Calendar china = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        // One minute ago is already past for today, so the rule must move the new alarm to
        // tomorrow.
        china.add(Calendar.MINUTE, -1);
        int hour = china.get(Calendar.HOUR_OF_DAY);
        int minute = china.get(Calendar.MINUTE);
        adjust.findViewById(R.id.tv_learning_remind_modify).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle(100);
        assertEquals(String.format("%02d:%02d", hour, minute), ((TextView) adjust.findViewById(R.id.tv_learning_remind_time)).getText().toString());
        SharePreferenceUtil sp = new SharePreferenceUtil(app, "user_info");
        assertEquals(1, sp.getDataInt(SharePreferenceUtil.learning_remind));
        assertEquals(hour, sp.getDataInt(SharePreferenceUtil.learning_remind_hour));
        // Setting a new time leaves a single scheduled alarm, not one beside the old alarm.
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(nextAlarm(hour, minute, System.currentTimeMillis()), alarm.triggerAtTime);
        // Tomorrow's time is a minute short of a full day away, which is more than 23 hours.
        assertTrue(alarm.triggerAtTime - System.currentTimeMillis() > 23 * 3600 * 1000L);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);

        alarms.fireAlarm(alarm);
        // Firing the alarm sends its pending intent, and AppHost.startedService returns the intent
        // that started the reminder service.
        Intent remind = AppHost.startedService(RemindActionService.class);
        assertNotNull(remind);
        Robolectric.buildService(RemindActionService.class, remind).create().startCommand(0, 1);
        // 2 is the id the service posts the notification under.
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(2);
        assertNotNull(n);
        assertEquals("好好学习，天天向上", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("该学习了", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(Learning_Plan_Option_Activity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    /** The report of a handed-in plan task (right count, time, result, recommended goods); share asks for storage and shares the screenshot. */
    @Test
    public void taskReportShowsThePaperAndSharesItsScreenshot() throws Exception {
        Activity main = withPlan();
        // Creates a report for task 2 on the server with do_time=125; the report screens show 125
        // seconds as 2 minutes 5 seconds.
        assertTrue(server("task/createReport?" + account() + "&juan_id=1002&module_id=17&task_id=2&do_time=125").contains("\"status\":200"));
        Activity plan = openPlan(main);
        ListView trains = plan.findViewById(R.id.lv_plan_option_train);
        assertTrue(AppHost.idleUntil(() -> trains.getAdapter() != null && names(plan, R.id.lv_plan_option_train, R.id.tv_learning_option_name).contains("每日十题：法规"), 20000));
        // The row's index is found by the task's name rather than assumed.
        int row = java.util.Arrays.asList(names(plan, R.id.lv_plan_option_train, R.id.tv_learning_option_name).split(";")).indexOf("每日十题：法规");
        // A task that has a report shows the done status, and tapping it opens the report.
        assertEquals("已做题", rowText(plan, R.id.lv_plan_option_train, row, R.id.tv_learning_option_status));
        tapRow(plan, R.id.lv_plan_option_train, row);
        Activity report = next(plan, Learning_Report_Activity.class);
        TextView right = report.findViewById(R.id.tv_learning_report_right_num);
        assertTrue(AppHost.idleUntil(() -> right.getText().length() > 0, 20000));
        assertEquals("答对0/3", right.getText().toString());
        assertEquals("用时：2分5秒", ((TextView) report.findViewById(R.id.tv_learning_report_time)).getText().toString());
        assertEquals("测试结果：正确率0%，继续加油", ((TextView) report.findViewById(R.id.tv_learning_report_test_result)).getText().toString());
        assertEquals(2, rows(report, R.id.lv_learning_report_recommend, 2));
        assertEquals("历年真题", rowText(report, R.id.lv_learning_report_recommend, 0, R.id.tv_item_recommend_name));

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        report.findViewById(R.id.title_normal_right_white).performClick();
        // With storage denied, the share button asks for the permission with request code 0
        // instead of saving.
        assertEquals(0, shadowOf(report).getLastRequestedPermission().requestCode);
        java.io.File dir = new java.io.File(PublicFinals.SD_PATH + PublicFinals.DB_HOME);
        // Files already in the save directory are counted first, so files left by earlier runs
        // don't matter.
        int before = dir.exists() ? dir.list().length : 0;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The grant is delivered by hand, as the framework would after the user accepts, and
        // exactly one new file must appear.
        report.onRequestPermissionsResult(0, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {android.content.pm.PackageManager.PERMISSION_GRANTED});
        assertEquals(before + 1, dir.list().length);
    }

    /** My daily tasks: header counts, rows routed by task_status, and the subscribe screen. */
    @Test
    public void dailyTasksShowTheCountsAndRouteEachRowByItsStatus() throws Exception {
        MainActivityTest.mainFromLogin();
        assertTrue(server("task/createReport?" + account() + "&juan_id=1002&module_id=17&task_id=2&do_time=125").contains("\"status\":200"));
        // as the practice tab's module 17 opens it
        Activity tasks = AppHost.launch(new Intent(app, TaskActivity.class).putExtra("task_or_plan", 1));
        ListView list = tasks.findViewById(R.id.lv_task);
        assertTrue(AppHost.idleUntil(() -> list.getAdapter() != null, 20000));
        String mine = server("task/getMyTaskList?" + account());
        // The greedy .* before the key takes the last task_count in the body; the header shows the
        // server's number followed by 次.
        assertEquals(mine.replaceAll(".*\"task_count\":\"(\\d+)\".*", "$1") + "次",
                ((TextView) tasks.findViewById(R.id.tv_task_challenge_times)).getText().toString());
        assertEquals(mine.replaceAll(".*\"task_finish_count\":\"(\\d+)\".*", "$1") + "次",
                ((TextView) tasks.findViewById(R.id.tv_task_compolete_times)).getText().toString());
        assertEquals("昵称：测试", ((TextView) tasks.findViewById(R.id.tv_task_nickname)).getText().toString());

        // the subscribe screen adds the third task; coming back reloads the list
        tasks.findViewById(R.id.title_normal_right).performClick();
        Activity subscribe = next(tasks, TaskSubscribeActivity.class);
        TextView button = subscribeButton(subscribe, "每日二十题：综合");
        // Subscribes only when needed, so the test works from either state.
        if ("+订阅".contentEquals(button.getText())) {
            button.performClick();
            assertTrue(AppHost.idleUntil(() -> "取消订阅".contentEquals(subscribeButton(subscribe, "每日二十题：综合").getText()), 20000));
        }
        subscribe.findViewById(R.id.title_rl_left_back_white).performClick();
        // Going back sets result code 20, which the task list takes as its cue to reload.
        assertEquals(20, shadowOf(subscribe).getResultCode());
        // The test delivers that result to the task list itself.
        shadowOf(tasks).receiveResult(new Intent(tasks, TaskSubscribeActivity.class), 20, null);
        assertEquals(3, rows(tasks, R.id.lv_task, 3));
        // The third task is listed after the two seeded ones. Tasks 1 and 3 lead to a challenge,
        // while task 2 already has its report from the createReport call above.
        assertEquals("每日十题：药理学;每日十题：法规;每日二十题：综合;", names(tasks, R.id.lv_task, R.id.tv_item_task_name));
        assertEquals("去挑战;查看报告;去挑战;", names(tasks, R.id.lv_task, R.id.tv_item_task_status));

        tapRow(tasks, R.id.lv_task, 2);
        Intent intro = started(tasks);
        assertEquals(TaskIntroduction_Activity.class.getName(), intro.getComponent().getClassName());
        // The task's name travels inside a bundle extra, not as a top-level extra.
        assertEquals("每日二十题：综合", intro.getBundleExtra("bundle").getString("task_name"));
        tapRow(tasks, R.id.lv_task, 1);
        Activity report = next(tasks, TaskReport_Activity.class);
        TextView right = report.findViewById(R.id.tv_learning_report_right_num);
        assertTrue(AppHost.idleUntil(() -> right.getText().length() > 0, 20000));
        assertEquals("答对0/3", right.getText().toString());
        assertEquals("用时：2分5秒", ((TextView) report.findViewById(R.id.tv_learning_report_time)).getText().toString());
        // The subscribe call for task 3 with sub_status=1 must succeed before the test ends.
        assertTrue(server("task/subscribe?" + account() + "&task_id=3&sub_status=1").contains("\"status\":200"));
    }

    /** Answers the question on a page of a task paper with the option of the letter. */
    private static void answer(Activity paper, int position, String letter) {
        ((ViewPager) paper.findViewById(R.id.vp_zuo_task)).setCurrentItem(position);
        // Paging leaves the new page's fragment to be built on the main looper; settling first
        // lets its view exist before it is searched.
        AppHost.settle(100);
        for (Fragment f : paper.getFragmentManager().getFragments()) {
            // Fragments of other pages are skipped by their position argument.
            if (f.getArguments().getInt(ZuoTi_Cache_Fragment.ARG_POSITION) == position) {
                ViewGroup options = f.getView().findViewById(R.id.radioGroup2);
                for (int i = 0; i < options.getChildCount(); i++) {
                    // Options are labelled with their letter and a dot, so "A" matches a label
                    // that begins with "A.".
                    if (((TextView) options.getChildAt(i)).getText().toString().startsWith(letter + ".")) {
                        options.getChildAt(i).performClick();
                    }
                }
            }
        }
    }

    /** Hands in the paper of a screen through its submit dialog. */
    private static void handIn(Activity paper) {
        paper.findViewById(R.id.tv_zuo_task_submit).performClick();
        // The confirm dialog appears asynchronously, so the wait needs both the dialog type and
        // isShowing.
        assertTrue(AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof Dialog_JiaoJuan && ShadowDialog.getLatestDialog().isShowing(), 20000));
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定交卷吗？", ((TextView) dialog.findViewById(R.id.tv_coupons_explain)).getText().toString());
        // This button confirms the hand-in.
        dialog.findViewById(R.id.btn_invite_share).performClick();
    }

    /** Handing in a paper posts it and opens the report screen its module and side call for. */
    @Test
    public void handingInAPaperOpensTheReportByModule() throws Exception {
        // a new member of the seeded account's category, with the question bank the main screen downloads
        BankHost.newGuest("12", "121");
        // The download count is taken before the launch, so BankHost.downloaded can check that the
        // main screen fetched the bank.
        int downloads = BankHost.downloads();
        Activity main = AppHost.launch(new Intent(app, MainActivity.class));
        BankHost.downloaded(downloads);
        shadowOf(main).clearNextStartedActivities(); // the category screen, as the guest keeps no category name
        // a plan task, with the intent the plan view builds for a task not yet done; one answer right, one wrong
        Activity plan = AppHost.launch(new Intent(app, ZuoTask_Activity.class).putExtra("title", "每日任务").putExtra("time", 0)
                .putExtra("juan_id", "1001").putExtra("task_id", "1").putExtra("task_name", "每日十题：药理学")
                .putExtra("task_status", "1").putExtra("time_do_continue", "0").putExtra("module_id", "17").putExtra("task_or_plan", 2));
        // Four pages; answering the first and third with A gives one right answer, as the report's
        // 1/4 shows.
        assertEquals(4, ((ViewPager) plan.findViewById(R.id.vp_zuo_task)).getAdapter().getCount());
        answer(plan, 0, "A");
        answer(plan, 2, "A");
        handIn(plan);
        Activity planReport = next(plan, Learning_Report_Activity.class);
        // The paper sets result 20 and finishes as the report opens.
        assertEquals(20, shadowOf(plan).getResultCode());
        assertTrue(plan.isFinishing());
        assertTrue(AppHost.idleUntil(() -> ((TextView) planReport.findViewById(R.id.tv_learning_report_right_num)).getText().length() > 0, 20000));
        assertEquals("答对1/4", ((TextView) planReport.findViewById(R.id.tv_learning_report_right_num)).getText().toString());

        // a daily task, with the intent my daily tasks builds for one begun
        Activity task = AppHost.launch(new Intent(app, ZuoTask_Activity.class).putExtra("title", "任务简介")
                .putExtra("time", "2016-06-16 00:00:00").putExtra("juan_id", "1002").putExtra("task_id", "2")
                .putExtra("task_name", "每日十题：法规").putExtra("task_status", "1").putExtra("time_do_continue", "125")
                .putExtra("task_or_plan", 1).putExtra("module_id", "17"));
        // Handed in without answers, so the report reads 0 of 3; its time matches the 125 passed
        // in time_do_continue.
        handIn(task);
        Activity taskReport = next(task, TaskReport_Activity.class);
        assertTrue(AppHost.idleUntil(() -> ((TextView) taskReport.findViewById(R.id.tv_learning_report_right_num)).getText().length() > 0, 20000));
        assertEquals("答对0/3", ((TextView) taskReport.findViewById(R.id.tv_learning_report_right_num)).getText().toString());
        assertEquals("用时：2分5秒", ((TextView) taskReport.findViewById(R.id.tv_learning_report_time)).getText().toString());

        // a lecture's practice (module 38), with the intent the lecture screen builds
        Activity practice = AppHost.launch(new Intent(app, Follow_Practice_Activity.class).putExtra("lecture_id", "801")
                .putExtra("module_id", "38").putExtra("juan_id", "1001").putExtra("task_status", "1").putExtra("pay_id", "66"));
        handIn(practice);
        // Here the started intent is only read, not launched; it carries the lecture and pay ids
        // from the launching intent.
        Intent secret = started(practice);
        assertEquals(Secret_Report_Activity.class.getName(), secret.getComponent().getClassName());
        assertEquals("801", secret.getStringExtra("lecture_id"));
        assertEquals("66", secret.getStringExtra("pay_id"));
        assertEquals(20, shadowOf(practice).getResultCode());

        // the little test (module 39): the dialog reopens the answer card handed in, which shows its top
        Activity card = AppHost.launch(new Intent(app, Datika_Test_Activity.class).putExtra("juan_id", "9501")
                .putExtra("task_name", "小测验").putExtra("sign_status", "3").putExtra("module_id", "39"));
        handIn(card);
        // For module 39, handing in starts the same activity class again, which shows the result
        // at its top.
        Activity handedIn = next(card, Datika_Test_Activity.class);
        TextView top = handedIn.findViewById(R.id.tv_zuo_task_time);
        assertTrue(AppHost.idleUntil(() -> top.getText().toString().startsWith("答对"), 20000));
        assertEquals("答对0/5题，正确率0%", top.getText().toString());
    }
}
