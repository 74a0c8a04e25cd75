package ssyx.longlive.lmkmain.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ssyx.longlive.host.AppHost;
import ssyx.longlive.yatilist.R;

/** The main screen's tab host and the home tab, from the app's start with the seeded member logged in. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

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

    /** The main screen after login, with the home tab loaded (its module row filled). */
    private static Activity homeLoaded() {
        Activity main = MainActivityTest.mainFromLogin();
        AdapterView<?> modules = main.findViewById(R.id.lv_home_zuoti);
        assertTrue(AppHost.idleUntil(() -> modules.getAdapter() != null, 20000));
        return main;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void mainOpensOnHomeTabAndDrawerRowShowsIt() {
        Activity main = MainActivityTest.mainFromLogin();
        FragmentActivity host = (FragmentActivity) main;
        assertTrue(host.getSupportFragmentManager().findFragmentById(R.id.fl_main_content) instanceof Fragment_Home_Modify);
        assertTrue(main.findViewById(R.id.tv_main_tab_home).isSelected());
        host.getSupportFragmentManager().beginTransaction()
                .hide(host.getSupportFragmentManager().findFragmentById(R.id.fl_main_content)).commitNow();
        main.findViewById(R.id.rl_grzx_gohome).performClick();
        AppHost.settle(200);
        assertTrue(host.getSupportFragmentManager().findFragmentById(R.id.fl_main_content).isVisible());
    }

    @Test
    public void homeLoadsForTheCategoryAndLectureTabsSwap() {
        Activity main = homeLoaded();
        assertTrue(text(main, R.id.title_normal_tab).startsWith("执业药师"));
        assertTrue(text(main, R.id.tv_home_deadline), text(main, R.id.tv_home_deadline).contains("考试"));
        assertEquals(3, ((AdapterView<?>) main.findViewById(R.id.lv_home_zuoti)).getAdapter().getCount());
        assertEquals(5, ((android.support.v4.view.ViewPager) ((android.view.ViewGroup) main.findViewById(R.id.banner_fragment_home)).getChildAt(0)).getAdapter().getCount());
        assertEquals("精品课", text(main, R.id.tv_fragment_home_lecture));
        assertEquals("直播课", text(main, R.id.tv_fragment_home_class));
        assertEquals("优惠课", text(main, R.id.tv_fragment_home_discount));
        AdapterView<?> lectures = main.findViewById(R.id.lv_fragment_home_lecture);
        assertEquals(2, lectures.getAdapter().getCount());
        main.findViewById(R.id.ll_fragment_home_class).performClick();
        assertEquals(1, lectures.getAdapter().getCount());
        assertTrue(AppHost.texts(lectures).contains("考前直播答疑"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.view_fragment_home_class).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.view_fragment_home_lecture).getVisibility());
        assertEquals("执业药师考试报名开始", text(main, R.id.tv_vertical_switch_headline));
        AdapterView<?> news = main.findViewById(R.id.lv_fragment_home_dynamic);
        assertEquals(3, news.getAdapter().getCount());
    }
}
