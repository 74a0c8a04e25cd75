/*
 * Runs once for each entry of screens, where an entry is a class name plus flat key/value extras.
 * Each run makes sure the stub server is up, writes a preference, grants storage and location
 * permissions, and logs in through MainActivityTest. It then starts the screen with an intent
 * carrying the extras and waits for requests and service work to end. Finally it checks the class,
 * that the screen is not finishing, and that no toast appeared. tearDown waits again, so leftover
 * work from one case does not run into the next.
 */
package ssyx.longlive.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Arrays;
import java.util.Collection;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ssyx.longlive.lmkmain.fragment.MainActivityTest;

/**
 * Each screen that no other test names starts, after a login, with the extras its callers give
 * (keys as the callers put them, plausible values of the same types), and is neither finishing nor showing an error.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class EveryScreenStartsTest {
    /**
     * Package prefixes that are joined to the screen names below.
     */
    private static final String Y = "ssyx.longlive.yatilist.";
    private static final String L = "ssyx.longlive.lmknew.activity.";

    /**
     * Puts each screen's class name into its case name in reports.
     */
    @Parameters(name = "{0}")
    public static Collection<Object[]> screens() {
        // Each extras array alternates key and value, so it has even length; values other than
        // Integer or Double are cast to String when the intent is built.
        return Arrays.asList(new Object[][] {
            {Y + "MyGongXianActivity", new Object[0]},
            {Y + "MySetFenLei_Activity", new Object[0]},
            {Y + "MySetActivity", new Object[] {"juan", "1", "juan_name", "真题", "sub", "1", "chars", "1", "type", "1",
                "pid", "1", "qtype_desc", "单选题"}},
            {Y + "GongXianPicActivity", new Object[0]},
            {Y + "MySetImageActivity", new Object[0]},
            {L + "Accompany_Exam_Record_Activity", new Object[] {"answer_num", "12", "lecture_num", "3",
                "total_ti_num", "120", "total_lecture_num", "30", "img_record_bg", ""}},
            {L + "SpeechQuestion_DetailActivity", new Object[0]},
            {L + "ZuoCharpter_Activity", new Object[0]},
            {L + "ZuoSimulation_Activity", new Object[0]},
            {L + "Active_Dialog_Activity", new Object[] {"which_dialog", 1}},
            {L + "Task_SingleActivity", new Object[] {"title", "每日任务"}},
            {L + "TestRule_Activity", new Object[0]},
            {L + "Lecture_Center_Map_Activity", new Object[] {"city_name", "石家庄", "longitude", 114.541054,
                "latitude", 38.051914}},
            {L + "Center_City_Activity", new Object[] {"location_city", "石家庄"}},
            {L + "My_Lecture_Activity", new Object[0]},
            {Y + "BigIvActivity", new Object[0]},
        });
    }

    private final String screen;
    private final Object[] extras;

    public EveryScreenStartsTest(String screen, Object[] extras) {
        this.screen = screen;
        this.extras = extras;
    }

    @After
    public void tearDown() {
        AppHost.finishRequests();
    }

    @Test
    public void startsWithItsCallersExtras() {
        StubServerProcess.ensureRunning();
        Context app = RuntimeEnvironment.getApplication();
        // Written before both the login and the screen start, so both read this value.
        app.getSharedPreferences("fs", Context.MODE_PRIVATE).edit().putString("isfs", "no").commit();
        // With these granted, any permission check for them reports them as granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivityTest.mainFromLogin();
        Intent intent = new Intent().setClassName(app, screen);
        for (int i = 0; i < extras.length; i += 2) {
            // Integer and Double values keep their own types, such as which_dialog 1 as an int and
            // longitude 114.541054 as a double, because getIntExtra and getDoubleExtra do not read
            // a String value.
            if (extras[i + 1] instanceof Integer) {
                intent.putExtra((String) extras[i], (Integer) extras[i + 1]);
            } else if (extras[i + 1] instanceof Double) {
                intent.putExtra((String) extras[i], (Double) extras[i + 1]);
            } else {
                intent.putExtra((String) extras[i], (String) extras[i + 1]);
            }
        }
        // Cleared right before the launch, so the last check sees only toasts from this screen and
        // none from the login.
        ShadowToast.reset();
        Activity started = AppHost.launch(intent);
        // Waits up to 20 seconds for request threads and service code, so a toast caused by a
        // failed answer appears before the checks.
        AppHost.finishRequests();
        assertNotNull(started.getWindow().getDecorView());
        assertEquals(screen, started.getClass().getName());
        assertFalse(screen + " is finishing", started.isFinishing());
        // Any toast at all counts as an error here, whatever its text.
        assertNull(screen + " shows an error", ShadowToast.getTextOfLatestToast());
    }
}
