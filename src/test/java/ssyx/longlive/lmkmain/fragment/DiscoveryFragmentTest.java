/*
 * Hosts the discovery fragment in a bare activity and waits until its list holds the server's
 * three articles. It then taps the second row and checks that the web view screen is started with
 * that article's address and title. It ends by checking that the fragment's receiver for
 * category-change broadcasts is registered while attached and gone after removal.
 */
package ssyx.longlive.lmkmain.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ssyx.longlive.host.AppHost;
import ssyx.longlive.host.StubServerProcess;
import ssyx.longlive.lmknew.activity.WebViewActiveActivity;
import ssyx.longlive.yatilist.R;

/** The older discovery tab, hosted on its own: lists the server's articles and opens one. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryFragmentTest {
    @Test
    public void listsArticlesAndOpensOne() {
        StubServerProcess.ensureRunning();
        // A plain FragmentActivity is enough as host. setup() drives it to the resumed state, so
        // the fragment added with commitNow runs its own lifecycle at once.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Discovery_Fragment discovery = new Discovery_Fragment();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, discovery).commitNow();

        ListView list = host.findViewById(R.id.listview_discovery);
        // articles from stubs/server/data/articles.json
        assertTrue(AppHost.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3
                && AppHost.texts(list).contains("翻译题的五个得分技巧"), 20000));

        // Position 1 is the second row, so the expected url ends in 2.html and the title is the
        // one the wait above looked for.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(WebViewActiveActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://server.example:8098/static/articles/2.html", started.getStringExtra("url"));
        assertEquals("翻译题的五个得分技巧", started.getStringExtra("title"));

        // once removed, the fragment no longer hears category changes
        Intent change = new Intent("action_category_change");
        // Exactly one receiver matches the action before removal, so the empty result afterwards
        // shows that this fragment's registration was the one undone.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(change).size());
        host.getSupportFragmentManager().beginTransaction().remove(discovery).commitNow();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(change).isEmpty());
    }
}
