/*
 * Drives MenuListViewActivity, the two-level category chooser, against the stub server. A guest
 * with no category taps a first-level entry and then a second-level one, and the test checks the
 * local bank's app_category table, the saved user_info preferences, the category broadcast and the
 * server request. Each test starts from a deleted bank file. The membership test changes the VIP
 * expiry through the server's test route, and the offline test removes the active network instead.
 */
package ssyx.longlive.yatilist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ssyx.longlive.host.AppHost;
import ssyx.longlive.host.StubServerProcess;

/** The occupation choice of the older home (no category set yet): the category list comes into the local bank. */
@RunWith(RobolectricTestRunner.class)
public class MenuListViewTest {
    private SharedPreferences user;

    @Before
    public void setUp() {
        // With the bank file deleted, the activity starts on an empty bank, so the category rows
        // counted later come only from this test's download.
        BankHost.freshDb();
        user = RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE);
    }

    @After
    public void tearDown() {
        AppHost.finishRequests();
    }

    private static Activity open() {
        return AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), MenuListViewActivity.class));
    }

    private static void tap(ListView list, String name) {
        // Polls for up to 20 seconds until the named entry is in the adapter, because the list
        // fills only after the download. The assertion message is the entry's name.
        assertTrue(name, AppHost.idleUntil(() -> indexOf(list, name) >= 0, 20000));
        int i = indexOf(list, name);
        // performItemClick needs a view, and a fresh one from the adapter is enough; position and
        // id are both the index.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
    }

    private static int indexOf(ListView list, String name) {
        // The null check lets polling begin before any adapter is set. A name that is not found
        // gives -1.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (name.equals(list.getAdapter().getItem(i))) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void aGuestPicksASubCategoryWhichIsStoredBroadcastAndSentToTheServer() {
        BankHost.newGuest("", "");
        // The baseline count of profession requests lets the last assertion require one new
        // request made after the pick.
        int professions = StubServerProcess.logged("GET update/profession 200");
        Activity menu = open();
        ListView level1 = menu.findViewById(R.id.listView1);
        tap(level1, "执业药师");
        // both pages of the category list are in the local bank
        assertEquals(5, BankHost.count("select count(*) from app_category"));
        // Three of the five category rows show at level one; 执业药师's two entries at level two make
        // up the rest (3 + 2 = 5).
        assertEquals(3, level1.getAdapter().getCount());

        ListView level2 = menu.findViewById(R.id.listView2);
        assertEquals(View.VISIBLE, level2.getVisibility());
        assertEquals(2, level2.getAdapter().getCount());
        tap(level2, "中药");

        // Choosing the second level ends the chooser and saves ids 12 and 122 with both names.
        assertTrue(menu.isFinishing());
        assertEquals("12", user.getString("cat_id", null));
        assertEquals("122", user.getString("cat_id2", null));
        assertEquals("执业药师", user.getString("cat_name", null));
        assertEquals("中药", user.getString("cat_name2", null));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "action_category_change".equals(i.getAction())));
        assertTrue(AppHost.idleUntil(() -> StubServerProcess.logged("GET update/profession 200") > professions, 20000));
    }

    @Test
    public void aMemberPickingACategoryLearnsItsVipStatus() {
        // The login is a guest's, and role_normal is then set locally, so the app treats the user
        // as a member when a category is picked.
        String token = BankHost.newGuest("", "");
        user.edit().putString("user_role", "role_normal").commit();
        // The expiry is in Unix seconds: now plus 86400, one day ahead, after which picking a
        // category yields role_vip.
        BankHost.get("test/setVip?token=" + token + "&expire_time=" + (System.currentTimeMillis() / 1000 + 86400));
        tap(open().findViewById(R.id.listView1), "执业药师");
        // The wait's result is not asserted; if the wait times out, the assertEquals after it
        // reports the role actually saved.
        AppHost.idleUntil(() -> "role_vip".equals(user.getString("user_role", null)), 20000);
        assertEquals("role_vip", user.getString("user_role", null));

        // An expiry of 0 lies in the past, so picking another category turns the role back to
        // role_normal.
        BankHost.get("test/setVip?token=" + token + "&expire_time=0");
        tap(open().findViewById(R.id.listView1), "护士资格");
        AppHost.idleUntil(() -> "role_normal".equals(user.getString("user_role", null)), 20000);
        assertEquals("role_normal", user.getString("user_role", null));
    }

    @Test
    public void offlineItShowsItsMessage() {
        BankHost.newGuest("", "");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity menu = open();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.textView1).getVisibility());
        assertEquals("为保证分类数据准确，请连接互联网", ShadowToast.getTextOfLatestToast());
        assertNotNull(menu.findViewById(R.id.listView1));
        // When offline, the list gets no adapter at all.
        assertEquals(null, ((ListView) menu.findViewById(R.id.listView1)).getAdapter());
    }
}
