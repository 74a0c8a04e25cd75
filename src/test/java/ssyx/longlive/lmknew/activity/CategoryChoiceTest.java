/*
 * Robolectric tests that drive the app from its start screen, either by registering a new member
 * or by entering as a guest, into choosing a place and an exam category, then check what the main
 * screen's switch row and the "user_info" preferences show afterwards. The helpers next, tapRow
 * and select poll through AppHost.idleUntil with a 20000 ms limit, because screens, lists and
 * spinners fill only after stub server responses arrive. Each test reads and edits the same
 * "user_info" preferences the app writes, and AppHost.finishRequests in tearDown drains pending
 * requests after each test.
 */
package ssyx.longlive.lmknew.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ssyx.longlive.host.AppHost;
import ssyx.longlive.host.StubServerProcess;
import ssyx.longlive.lmkmain.fragment.MainActivity;
import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.UserCompleteActivity;

/** Category choice and completing a new member's place, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class CategoryChoiceTest {
    /**
     * Application context, fetched again before each test.
     */
    private Context app;
    /**
     * Preferences the app keeps the member's place and category in; the tests assert on them and
     * remove keys from them.
     */
    private SharedPreferences user;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        user = app.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        // Written before any screen is launched, so every launch in the test finds "isfs" already
        // set to "no".
        app.getSharedPreferences("fs", Context.MODE_PRIVATE).edit().putString("isfs", "no").commit();
        // Granted ahead of time so storage permission is already held when the screens start; the
        // guest test grants phone-state permission separately.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        // Drains outstanding requests so none carry past the end of the test.
        AppHost.finishRequests();
    }

    /**
     * Waits for a started intent, then checks its component class; a null component compares as
     * null, so the assertion fails with the intent printed as its message. Only after that check
     * does AppHost.follow move on to the started screen.
     */
    private static Activity next(Activity from, Class<?> expected) {
        assertTrue(AppHost.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null, 20000));
        Intent started = shadowOf(from).peekNextStartedActivity();
        assertEquals(String.valueOf(started), expected.getName(), started.getComponent() == null ? null : started.getComponent().getClassName());
        return AppHost.follow(from);
    }

    /** Clicks the visible row of a list screen that shows the text. */
    private static void tapRow(Activity screen, String text) {
        // A one-element array lets the lambda store the view it finds, since a captured local must
        // stay effectively final.
        View[] row = new View[1];
        // Polled, because list rows exist only after their data arrives.
        assertTrue(text, AppHost.idleUntil(() -> (row[0] = find(screen.getWindow().getDecorView(), text)) != null, 20000));
        row[0].performClick();
    }

    /**
     * Depth-first walk that returns the first TextView in tree order whose whole text equals the
     * given string, or null when none matches; contentEquals also matches styled text.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void select(Activity screen, int spinnerId, String name) {
        Spinner spinner = screen.findViewById(spinnerId);
        // Finishes pending requests first, so the city list requested after the province choice
        // has arrived before it is polled.
        AppHost.finishRequests();
        // Waits until the wanted name is actually in the adapter, not just until the adapter is
        // non-empty, because a spinner can hold an older list.
        assertTrue(name, AppHost.idleUntil(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() > 0
                && indexOf(spinner, name) >= 0, 20000));
        spinner.setSelection(indexOf(spinner, name));
        // Gives the selection listener time to run, for example to reload the city list after the
        // province changes.
        AppHost.settle(100);
    }

    /**
     * Linear scan with equals on each item; returns -1 when the name is absent, which is why
     * select waits for an index of at least 0 first.
     */
    private static int indexOf(Spinner spinner, String name) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (name.equals(spinner.getAdapter().getItem(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Polls, because the switch row updates only after the chosen category is saved and the main
     * screen refreshes.
     */
    private static void switchRowShows(Activity main, String text) {
        TextView row = main.findViewById(R.id.tv_grzx_switch);
        assertTrue(row.getText().toString(), AppHost.idleUntil(() -> text.contentEquals(row.getText()), 20000));
    }

    /**
     * Registers through the login screen's register link; the verification code is read with
     * StubServerProcess.lastCode, and the new member lands on MainActivity.
     */
    private Activity registerNewMember(String phone) {
        Activity login = AppHost.follow(AppHost.launchStart());
        login.findViewById(R.id.tv_login_regist).performClick();
        Activity reg = AppHost.follow(login);
        ((EditText) reg.findViewById(R.id.et_register_phone)).setText(phone);
        reg.findViewById(R.id.tv_register_get_code).performClick();
        // Waiting for the "code sent" toast ensures the code exists before lastCode reads it.
        assertTrue(AppHost.idleUntil(() -> "验证码已发送，请注意查收".equals(ShadowToast.getTextOfLatestToast()), 20000));
        ((EditText) reg.findViewById(R.id.et_register_nickname)).setText("新同学");
        ((EditText) reg.findViewById(R.id.et_register_password)).setText("abc123");
        ((EditText) reg.findViewById(R.id.et_register_confirm_password)).setText("abc123");
        ((EditText) reg.findViewById(R.id.et_register_code)).setText(StubServerProcess.lastCode(phone));
        reg.findViewById(R.id.btn_register_new_version).performClick();
        return next(reg, MainActivity.class);
    }

    @Test
    public void newMemberCompletesPlaceAndCategoryAndTheNextLoginKeepsThem() {
        // "137" plus the last eight digits of the clock, zero-padded; for example 1234567890123 ms
        // gives 13767890123, so each run registers a different number.
        String phone = String.format("137%08d", System.currentTimeMillis() % 100000000);
        Activity main = registerNewMember(phone);
        // A newly registered member is sent straight from the main screen to the completion
        // screen.
        Activity complete = next(main, UserCompleteActivity.class);

        // Pressing next before a city is chosen only shows a toast and starts nothing.
        complete.findViewById(R.id.btn_user_complete_next).performClick();
        assertEquals("请选择所在城市", ShadowToast.getTextOfLatestToast());
        select(complete, R.id.sp_user_complete_province, "广东");
        select(complete, R.id.sp_user_complete_city, "深圳市");
        complete.findViewById(R.id.btn_user_complete_next).performClick();
        Activity occupation = next(complete, NewOccupation_Activity.class);
        tapRow(occupation, "护士资格");
        assertTrue(AppHost.idleUntil(occupation::isFinishing, 20000));
        // The completion screen's result is delivered by hand as RESULT_CANCELED; it still
        // finishes, and the category chosen on the occupation screen already reaches the main
        // screen.
        shadowOf(complete).receiveResult(new Intent(complete, NewOccupation_Activity.class), Activity.RESULT_CANCELED, null);
        assertTrue(complete.isFinishing());
        switchRowShows(main, "护士资格");
        assertEquals("广东", user.getString("user_provience", null));

        // Removing these local keys means the next login has to restore the category and city from
        // the server, which the last two assertions check.
        user.edit().remove("cat_name").remove("user_city").commit();
        Activity login = AppHost.follow(AppHost.launchStart());
        ((EditText) login.findViewById(R.id.et_login_phone_num)).setText(phone);
        ((EditText) login.findViewById(R.id.et_login_password)).setText("abc123");
        login.findViewById(R.id.btn_login_new_version).performClick();
        switchRowShows(next(login, MainActivity.class), "护士资格");
        assertEquals("深圳市", user.getString("user_city", null));
    }

    @Test
    public void guestPicksACategoryThenSwitchesItFromTheSwitchRowAndTheDrawer() {
        Activity login = AppHost.follow(AppHost.launchStart());
        login.findViewById(R.id.tv_login_visitor).performClick();
        // Pops the intent of the permission request; the grant and its result (request code 1) are
        // then supplied by hand.
        shadowOf(login).getNextStartedActivity(); // the system's permission screen
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // "86" plus the clock gives each run a new device id.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                .setDeviceId("86" + System.currentTimeMillis());
        login.onRequestPermissionsResult(1, new String[] {Manifest.permission.READ_PHONE_STATE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        Activity main = next(login, MainActivity.class);

        Activity occupation = next(main, NewOccupation_Activity.class);
        // The guest's main screen opens the top-level picker with occupation extra 10.
        assertEquals(10, occupation.getIntent().getIntExtra("occupation", 0));
        // A row ending in " >" leads to a second-level category screen instead of finishing the
        // picker.
        tapRow(occupation, "执业药师 >");
        Activity sub = next(occupation, NewOccupation_CategoryActivity.class);
        tapRow(sub, "中药");
        // Choosing the sub-category finishes both pickers; the sub screen returns result code 6
        // with category extra 10.
        assertTrue(AppHost.idleUntil(() -> sub.isFinishing() && occupation.isFinishing(), 20000));
        assertEquals(6, shadowOf(sub).getResultCode());
        assertEquals(10, shadowOf(sub).getResultIntent().getIntExtra("category", 0));
        switchRowShows(main, "执业药师(中药)");

        // The switch row reopens only the sub-category screen of the current occupation.
        main.findViewById(R.id.rl_grzx_switch).performClick();
        Activity again = next(main, NewOccupation_CategoryActivity.class);
        tapRow(again, "西药");
        switchRowShows(main, "执业药师(西药)");
        // The sub-category is kept as cat_id2.
        assertEquals("121", user.getString("cat_id2", null));

        // Choosing a top-level category with no sub-level sets cat_id and blanks cat_id2 to an
        // empty string.
        main.findViewById(R.id.tv_grzx_occupation_big).performClick();
        Activity big = next(main, NewOccupation_Activity.class);
        tapRow(big, "初级会计");
        switchRowShows(main, "初级会计");
        assertTrue(big.isFinishing());
        assertEquals("21", user.getString("cat_id", null));
        assertEquals("", user.getString("cat_id2", null));
    }
}
