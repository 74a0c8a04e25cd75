package ssyx.longlive.lmknew.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.net.URL;
import java.util.Calendar;
import java.util.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ssyx.longlive.host.AppHost;
import ssyx.longlive.host.AppTestRunner;
import ssyx.longlive.host.StubServerProcess;
import ssyx.longlive.lmkmain.fragment.MainActivityTest;
import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.util.SharePreferenceUtil;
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
    private SharedPreferences user;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        user = app.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        app.getSharedPreferences("fs", Context.MODE_PRIVATE).edit().putString("isfs", "no").commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        AppHost.finishRequests();
    }

    /** The plan flag's key, built as Fragment_Home_Modify and the survey build it. */
    private String planFlagKey() {
        SharePreferenceUtil sp = new SharePreferenceUtil(app, "user_info");
        return SharePreferenceUtil.learning_plan_investigation + sp.getData("user_token") + sp.getData(sp.getData("cat_id"))
                + sp.getData("cat_id2");
    }

    /** The intent the home tab builds for the plan flag it reads. */
    private Intent planFromHome(Activity home) {
        Intent intent = new Intent();
        int flag = new SharePreferenceUtil(app, "user_info").getDataInt(planFlagKey());
        if (flag == 0) {
            intent.setClass(home, Learning_Plan_Guide_Canlendar_Activity.class);
        } else if (flag == 1) {
            intent.setClass(home, Learning_Plan_Option_Activity.class);
        }
        intent.putExtra("task_or_plan", 2);
        return intent;
    }

    private static Activity next(Activity from, Class<?> expected) {
        assertTrue(AppHost.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null, 20000));
        Intent started = shadowOf(from).peekNextStartedActivity();
        assertEquals(String.valueOf(started), expected.getName(), started.getComponent() == null ? null : started.getComponent().getClassName());
        return AppHost.follow(from);
    }

    static String server(String routeAndQuery) throws Exception {
        try (Scanner in = new Scanner(new URL("https://server.example:8098/api/" + routeAndQuery).openStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    private static DateData dayFromToday(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return new DateData(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    /** The calendar's cell of a day of the month it shows; null when another month shows. */
    private static View cell(ExpCalendarView calendar, DateData day) {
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
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 20, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 20, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, toX, 20, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, toX, 20, 0));
    }

    /** Taps a day, paging the calendar to its month first (a swipe to the left shows the next month). */
    private static void tapDay(ExpCalendarView calendar, DateData day) {
        Calendar today = Calendar.getInstance();
        int monthsAway = (day.getYear() - today.get(Calendar.YEAR)) * 12 + day.getMonth() - 1 - today.get(Calendar.MONTH);
        for (int i = 0; i < 24 && cell(calendar, day) == null; i++) {
            if (monthsAway > 0) {
                swipe(calendar, 300, 20);
            } else {
                swipe(calendar, 20, 300);
            }
        }
        assertNotNull(day.getYear() + "-" + day.getMonth() + "-" + day.getDay(), cell(calendar, day));
        cell(calendar, day).performClick();
    }

    private static int rows(Activity screen, int listId, int atLeast) {
        ListView list = screen.findViewById(listId);
        AppHost.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() >= atLeast, 20000);
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    private static String rowText(Activity screen, int listId, int position, int textId) {
        ListView list = screen.findViewById(listId);
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(textId)).getText().toString();
    }

    /** Job 1: with the flag at 0 the plan opens on the exam date, then the survey; sending it sets the flag and opens the plan. */
    @Test
    public void planSetupTakesTheExamDateAndTheSurveyThenOpensThePlan() {
        Activity main = MainActivityTest.mainFromLogin();
        user.edit().remove(planFlagKey()).commit();
        Activity calendarScreen = AppHost.launch(planFromHome(main));
        assertTrue(calendarScreen instanceof Learning_Plan_Guide_Canlendar_Activity);
        ExpCalendarView calendar = calendarScreen.findViewById(R.id.calendar_accompany_modify);
        DateData tomorrow = dayFromToday(1);
        tapDay(calendar, tomorrow);
        assertTrue(calendar.getMarkedDates().check(tomorrow));
        calendarScreen.findViewById(R.id.tv_plan_canlendar_next).performClick();
        Activity survey = next(calendarScreen, Learning_Plan_Guide_Investigation_Activity.class);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());

        TextView question = survey.findViewById(R.id.tv_learning_investigation_question1);
        assertTrue(AppHost.idleUntil(() -> question.getText().length() > 0, 20000));
        assertEquals("你每天能用来学习的时间是？", question.getText().toString());
        assertEquals("1小时以上", ((RadioButton) survey.findViewById(R.id.radio_btn_learning_two)).getText().toString());
        ((RadioButton) survey.findViewById(R.id.radio_btn_learning_two)).setChecked(true);
        survey.findViewById(R.id.img_learning_investigation_tag2).performClick();
        survey.findViewById(R.id.tv_learning_investigation_next).performClick();
        Activity plan = next(survey, Learning_Plan_Option_Activity.class);
        assertEquals(1, user.getInt(planFlagKey(), 0));
        assertEquals(2, rows(plan, R.id.lv_plan_option_point, 2));
        // the home tab now opens the plan itself
        assertEquals(Learning_Plan_Option_Activity.class.getName(), planFromHome(main).getComponent().getClassName());
    }

    /** The exam date: today and earlier days are refused; a refused day after a good one does not replace it. */
    @Test
    public void examDateMustBeTomorrowOrLater() {
        MainActivityTest.mainFromLogin();
        Activity calendarScreen = AppHost.launch(new Intent(app, Learning_Plan_Guide_Canlendar_Activity.class).putExtra("task_or_plan", 2));
        ExpCalendarView calendar = calendarScreen.findViewById(R.id.calendar_accompany_modify);
        tapDay(calendar, dayFromToday(0));
        assertEquals("不能选择过去的时间\n请重新选择", ShadowToast.getTextOfLatestToast());
        calendarScreen.findViewById(R.id.tv_plan_canlendar_next).performClick();
        // nothing chosen yet: next acts as skip, nothing is sent
        next(calendarScreen, Learning_Plan_Guide_Investigation_Activity.class);
        int sent = StubServerProcess.logged("GET user/submitExamDate");

        calendarScreen = AppHost.launch(new Intent(app, Learning_Plan_Guide_Canlendar_Activity.class).putExtra("task_or_plan", 2));
        calendar = calendarScreen.findViewById(R.id.calendar_accompany_modify);
        tapDay(calendar, dayFromToday(3));
        tapDay(calendar, dayFromToday(-2));
        assertEquals("不能选择过去的时间\n请重新选择", ShadowToast.getTextOfLatestToast());
        calendarScreen.findViewById(R.id.tv_plan_canlendar_next).performClick();
        next(calendarScreen, Learning_Plan_Guide_Investigation_Activity.class);
        assertEquals(sent + 1, StubServerProcess.logged("GET user/submitExamDate 200"));
    }
}
