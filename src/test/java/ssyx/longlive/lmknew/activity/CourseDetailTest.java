package ssyx.longlive.lmknew.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ssyx.longlive.host.AppHost;
import ssyx.longlive.lmkmain.fragment.MainActivityTest;
import ssyx.longlive.yatilist.R;

/** Issue 18: the course detail and what its catalogue, buy block and tabs do. */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailTest {

    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("fs", Context.MODE_PRIVATE).edit().putString("isfs", "no").commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        AppHost.finishRequests();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The course detail of the home tab's first lecture row (药理学精讲), once its catalogue is loaded. */
    static Activity courseFromHome() {
        Activity main = MainActivityTest.mainFromLogin();
        AdapterView<?> lectures = main.findViewById(R.id.lv_fragment_home_lecture);
        assertTrue(AppHost.idleUntil(() -> lectures.getAdapter() != null && lectures.getChildCount() > 0, 20000));
        lectures.performItemClick(lectures.getChildAt(0), 0, 0);
        Activity course = AppHost.follow(main);
        assertTrue(course instanceof Lecture_Info_Activity);
        return loaded(course);
    }

    static Activity loaded(Activity course) {
        AdapterView<?> catalogue = course.findViewById(R.id.lv_lectureinfo_category);
        assertTrue(AppHost.idleUntil(() -> catalogue.getAdapter() != null, 20000));
        return course;
    }

    @Test
    public void homeRowOpensTheCourseWithHeaderPriceCatalogueAndTabs() {
        Activity course = courseFromHome();
        assertEquals("药理学精讲", text(course, R.id.title_normal));
        assertEquals("药理学精讲", text(course, R.id.tv_lecture_info_title));
        assertEquals("王老师", text(course, R.id.tv_lecture_info_speaker));
        assertEquals("￥99元", text(course, R.id.tv_lecture_info_price));
        assertEquals("￥198元", text(course, R.id.tv_lecture_info_total_price));
        assertTrue(shown(course, R.id.tv_lecture_info_buy));
        assertEquals("立即购买", text(course, R.id.tv_lecture_info_buy));
        assertTrue(shown(course, R.id.rl_lectureinfo_audition));
        AdapterView<?> catalogue = course.findViewById(R.id.lv_lectureinfo_category);
        assertEquals(4, catalogue.getAdapter().getCount());
        assertTrue(AppHost.texts(catalogue).contains("第一讲 药物效应动力学"));

        course.findViewById(R.id.ll_info_lecture).performClick();
        WebView intro = course.findViewById(R.id.webview_lectureinfo_intro);
        assertTrue(AppHost.idleUntil(() -> intro.getVisibility() == View.VISIBLE, 20000));
        assertEquals("https://api.example/app/lecture/intro/41.html", shadowOf(intro).getLastLoadedUrl());

        course.findViewById(R.id.ll_comment_lecture).performClick();
        assertTrue(shown(course, R.id.ll_data_default_bg));
        assertEquals("点击右下方“购买”该课程后方可观看.", text(course, R.id.tv_data_default));
    }
}
