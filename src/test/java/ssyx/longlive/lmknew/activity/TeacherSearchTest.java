/*
 * Logs in via MainActivityTest.mainFromLogin, launches the teacher search by intent, and runs an
 * empty search that must show a first page of three rows. A pull-up gesture on the list then has
 * to load two more rows. A search for "李" must show one row, and tapping it must open
 * TopTeacherDetailActivity with that teacher's name and intro. Each test starts with "isfs" stored
 * as "no" and ends with AppHost.finishRequests.
 */
package ssyx.longlive.lmknew.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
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

/** The teacher search, opened on its own, searches by name a page at a time. */
@RunWith(RobolectricTestRunner.class)
public class TeacherSearchTest {

    @Before
    public void setUp() {
        // commit writes synchronously, so the "no" value under "isfs" is already stored when the
        // activity later reads the "fs" preferences.
        RuntimeEnvironment.getApplication().getSharedPreferences("fs", Context.MODE_PRIVATE).edit().putString("isfs", "no").commit();
    }

    @After
    public void tearDown() {
        AppHost.finishRequests();
    }

    /** Drags the view up by 300 px and lets go. */
    private static void pullUp(View v) {
        // All four events share the down time t and step by 50 in event time, so they read as one
        // gesture; y goes 350, 200, 50 at the view's horizontal centre.
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 350, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, 200, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, 50, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, 50, 0));
    }

    /**
     * Passes only if the adapter holds exactly count rows before idleUntil's 20000 limit, so a
     * page that loaded too many rows fails just as one that loaded too few.
     */
    private static boolean rows(ListView list, int count) {
        return AppHost.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == count, 20000);
    }

    @Test
    public void searchesByNamePagesOnPullUpAndOpensTheTeacher() {
        MainActivityTest.mainFromLogin();
        // Started directly by intent rather than through a menu, after mainFromLogin has run.
        Activity search = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), TeacherSearchActivity.class));
        ListView list = search.findViewById(android.R.id.list);
        // The name field is untouched, so this first search has no name and must give three rows.
        search.findViewById(R.id.btn_search_teacher).performClick();
        assertTrue(rows(list, 3));
        assertEquals("王药师", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_top_teacher_home_nickname)).getText());
        assertEquals("980人气", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_top_teacher_home_popu)).getText());
        // Selecting the last of the three rows and settling for 100 before the drag puts the list
        // at its end, so the pull-up asks for the next page: 3 + 2 = 5 rows.
        list.setSelection(2);
        AppHost.settle(100);
        // The gesture goes to the listView_search_teacher view, not to the android.R.id.list view
        // read earlier.
        pullUp(search.findViewById(R.id.listView_search_teacher));
        assertTrue(rows(list, 5));
        // Index 2 is the first row of the second page; its intro shows the fixed text expected for
        // an empty intro.
        assertEquals("这家伙很懒，什么都没留下", ((TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.tv_top_teacher_home_intro)).getText());

        ((EditText) search.findViewById(R.id.et_search_topteacher)).setText("李");
        // The name search must replace the five rows with one, not append to them.
        search.findViewById(R.id.btn_search_teacher).performClick();
        assertTrue(rows(list, 1));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // follow(search) returns the activity that the item click started.
        Activity teacher = AppHost.follow(search);
        assertTrue(teacher instanceof TopTeacherDetailActivity);
        assertEquals("李药师", ((TextView) teacher.findViewById(R.id.tv_top_teacher_detail_nickname)).getText());
        assertEquals("药事管理与法规", ((TextView) teacher.findViewById(R.id.tv_top_teacher_detail_intro)).getText());
    }
}
