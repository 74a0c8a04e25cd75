/*
 * Builds ranking data through the stub server's routes, with many short-lived guests and members
 * supporting or answering topics, then opens the ranking and "my" pages and checks their rows,
 * their paging and the pager a row opens. HomeActivity pages are chosen by index: 0 学霸, 1
 * wrong-rate ranking, 2 support ranking, 3 past papers and 5 my wrong topics. Pages that no index
 * opens are put into fragment_layout by hand. Pages that list bank topics need the local bank, so
 * downloadBank or accountingBank fills it first. The static caches YatiBangCache, CuoTIBangCache
 * and JuanCache are then read to check what a pager received.
 */
package ssyx.longlive.yatilist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.stay.pull.lib.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import android.support.v4.app.Fragment;
import android.widget.Spinner;

import ssyx.longlive.host.AppHost;
import ssyx.longlive.yatilist.fragment.GongXianBang_Fargment;
import ssyx.longlive.yatilist.fragment.MyCuoTi_Fargment;
import ssyx.longlive.yatilist.fragment.TA_GongXian_Fragment;
import ssyx.longlive.yatilist.service.DownCategoryJob;
import ssyx.longlive.lmknew.activity.MyWrongActivity;
import ssyx.longlive.yatilist.entity.CuoTIBangCache;
import ssyx.longlive.yatilist.entity.SelectTopicModel;
import ssyx.longlive.yatilist.entity.YatiBangCache;
import ssyx.longlive.yatilist.views.CuoWuDialog;
import ssyx.longlive.yatilist.views.ZhengQueDialog;

/** Rankings and my questions on answers and supports that users submitted to the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class RankingsTest {
    /**
     * Counts the members registered in this JVM; it supplies the default nickname and the last
     * digits of the phone number.
     */
    private static int serial;

    @Before
    public void setUp() {
        BankHost.freshDb();
    }

    @After
    public void tearDown() {
        AppHost.finishRequests();
    }

    /** A newly registered member (SMS code read through the test hook); its token. */
    static String newMember(String catId, String catId2) {
        // The nickname reads serial before the overload below increments it, so the nickname and
        // the number share one value.
        return newMember(catId, catId2, "rank" + serial);
    }

    static String newMember(String catId, String catId2, String nickname) {
        // Eight digits built from epoch seconds mod 1,000,000, times 100, plus serial: at a second
        // ending in 123456 with serial 3, the number is 13712345603.
        String tel = String.format("137%08d", (System.currentTimeMillis() / 1000 % 1000000) * 100 + serial++);
        BankHost.get("member/getCodereg?tel=" + tel);
        // The SMS code is read back from the stub server's test route and cut out of its JSON with
        // a regex.
        String code = BankHost.get("test/lastCode?tel=" + tel).replaceAll(".*\"code\":\"(\\d+)\".*", "$1");
        BankHost.get("member/register?tel=" + tel + "&code=" + code + "&password=123456&nickname=" + nickname);
        String reply = BankHost.get("bind/login?tel=" + tel + "&password=123456");
        String token = reply.replaceAll(".*\"token\":\"([0-9a-f]+)\".*", "$1");
        // Unlike BankHost.keep, no uid is stored here; only the token, role_normal and the
        // category ids.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
                .putString("user_token", token).putString("user_role", "role_normal")
                .putString("cat_id", catId).putString("cat_id2", catId2).commit();
        return token;
    }

    /** Another user (a fresh guest on the server only) supports these topics. */
    private static void supportsBy(String... tids) {
        // Each call logs in a new guest under a fresh IMEI, so a tid named in three calls gets
        // three supports.
        String reply = BankHost.get("member/loginByIMEI?imei=87" + System.nanoTime());
        String token = reply.replaceAll(".*\"token\":\"([0-9a-f]+)\".*", "$1");
        for (String tid : tids) BankHost.get("update/support?token=" + token + "&tid=" + tid);
    }

    private static void answer(String token, String tid, boolean right) {
        // my_answer is always A, and is_true is sent explicitly as 1 or 0.
        BankHost.get("update/submitAnswer?token=" + token + "&tid=" + tid + "&my_answer=A&is_true=" + (right ? "1" : "0"));
    }

    private static String answerBy(String tid, boolean right) {
        // Each answer comes from its own new guest, so the answers per topic equal the number of
        // calls.
        String reply = BankHost.get("member/loginByIMEI?imei=88" + System.nanoTime());
        String token = reply.replaceAll(".*\"token\":\"([0-9a-f]+)\".*", "$1");
        answer(token, tid, right);
        return token;
    }

    static HomeActivity home(int index) {
        return Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("index", index)).setup().get();
    }

    /** Drags the pull-to-refresh list down (from the top) or up (at the end) and lets go. */
    static void pull(View v, boolean fromTop) {
        long t = SystemClock.uptimeMillis();
        // From the top the drag presses at y=50, moves through 200 to 350 and lifts; at the end
        // the same path runs from 350 back to 50.
        float a = fromTop ? 50 : 350, b = fromTop ? 350 : 50;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, a, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, (a + b) / 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, b, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, b, 0));
    }

    static String row(ListView list, int i) {
        View v = list.getAdapter().getView(i, null, list);
        return AppHost.texts(v).toString();
    }

    /** The title line of the page shown in HomeActivity. */
    static String title(HomeActivity h) {
        // The title line belongs to the fragment's own view, not to the activity's.
        View page = h.getSupportFragmentManager().findFragmentById(R.id.fragment_layout).getView();
        return ((TextView) page.findViewById(R.id.title_name_textview)).getText().toString();
    }

    static boolean rows(ListView list, int n) {
        // Returns false while the adapter is missing, so it can be polled.
        return list.getAdapter() != null && list.getAdapter().getCount() == n;
    }

    /** The bank needs its first download: the user agrees to it; the pager opens afterwards. */
    static Activity agreeAndFollow(Activity from) {
        assertTrue(AppHost.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 20000));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("下载试题需要较长时间,是否现在就开始?", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // The pager starts only after the download, so the start is awaited for up to 30 seconds.
        assertTrue(AppHost.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null, 30000));
        return AppHost.follow(from);
    }

    /** A guest of 执业药师(西药) downloads the bank (past papers ask for it first). */
    static void downloadBank() {
        BankHost.newGuest("12", "121");
        home(3);
        assertTrue(AppHost.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 20000));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // app_usertopic gets rows from the download, so a non-zero count means the data has
        // arrived.
        assertTrue(AppHost.idleUntil(() -> BankHost.count("select count(*) from app_usertopic") > 0, 30000));
        AppHost.finishRequests(); // the download's end reloads the paper into JuanCache: before the test fills it
        AppHost.settle(200);
    }

    static int startIndex(Activity zuo) {
        // The position the pager was asked to open at, read from the SelectTopicModel in the
        // intent's bundle.
        return ((SelectTopicModel) zuo.getIntent().getBundleExtra("bundle").get("st_info")).select_ada_index;
    }

    @Test
    public void yaTiBangPagesTheMostSupportedTopicsAndARowOpensThePagerAtItsTopic() {
        // Supports: 20003 three times, 20001 twice, and 20002 and 20005 once each.
        supportsBy("20003", "20001");
        supportsBy("20003", "20001", "20002");
        supportsBy("20003", "20005");
        BankHost.newGuest("12", "122");
        HomeActivity h = home(2);
        ListView list = ((PullToRefreshListView) h.getSupportFragmentManager().findFragmentById(R.id.fragment_layout).getView().findViewById(R.id.listView1)).getRefreshableView();
        // A page holds three rows, so the fourth row, 20005, arrives only with the next page.
        assertTrue(AppHost.idleUntil(() -> rows(list, 3), 10000));
        assertTrue(title(h).startsWith("最新榜单时间20"));
        assertEquals("[第1名  题号20003, 被押3次]", row(list, 0));
        assertEquals("[第2名  题号20001, 被押2次]", row(list, 1));
        // pull up: the next (last) page is added; pulling again past the last page asks for nothing more
        pull((View) list.getParent(), false);
        assertTrue(AppHost.idleUntil(() -> rows(list, 4), 10000));
        assertEquals("[第4名  题号20005, 被押1次]", row(list, 3));
        pull((View) list.getParent(), false);
        AppHost.settle(300);
        assertEquals(4, list.getAdapter().getCount());
        // pull down: reloads from the first page (the list stands at its last row; the user scrolls back up first)
        list.setSelection(0);
        AppHost.settle(100);
        // Pulled down from the top, the list returns to the first page of three rows.
        pull((View) list.getParent(), true);
        assertTrue(AppHost.idleUntil(() -> rows(list, 3), 10000));
        pull((View) list.getParent(), false);
        assertTrue(AppHost.idleUntil(() -> rows(list, 4), 10000));

        // Row 1 is 20001; the bank download is asked for first, and then the pager opens.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Activity zuo = agreeAndFollow(h);
        assertTrue(zuo instanceof ZuoYatibangTi_Cache_Activity);
        // the pager holds each listed topic once, and opens at the tapped one
        assertEquals(4, YatiBangCache.getCacheDatas().size());
        assertEquals(4, ((SelectTopicModel) zuo.getIntent().getBundleExtra("bundle").get("st_info")).select_ada_size);
        ViewPager pager = zuo.findViewById(R.id.pager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("20001", YatiBangCache.getCacheDatas().get(1).getTid());
    }

    @Test
    public void cuoTiBangRanksTopicsByWrongRateAndARowOpensThePager() {
        // Wrong rates: 20002 2 of 2 = 100%, 20004 1 of 2 = 50%, 20001 1 of 3, about 33%, and 20005
        // 1 of 4 = 25%; sorted this way, 20005 is fourth and lands on the second page.
        answerBy("20002", false);
        answerBy("20002", false);
        answerBy("20004", false);
        answerBy("20004", true);
        answerBy("20001", false);
        answerBy("20001", true);
        answerBy("20001", true);
        answerBy("20005", false);
        answerBy("20005", true);
        answerBy("20005", true);
        answerBy("20005", true);
        BankHost.newGuest("12", "122");
        HomeActivity h = home(1);
        ListView list = ((PullToRefreshListView) h.getSupportFragmentManager().findFragmentById(R.id.fragment_layout).getView().findViewById(R.id.listView1)).getRefreshableView();
        assertTrue(AppHost.idleUntil(() -> rows(list, 3), 10000));
        assertTrue(title(h).startsWith("最新榜单时间20"));
        assertTrue(row(list, 0), row(list, 0).contains("20002") && row(list, 0).contains("100%"));
        assertTrue(row(list, 1), row(list, 1).contains("20004") && row(list, 1).contains("50%"));
        pull((View) list.getParent(), false);
        assertTrue(AppHost.idleUntil(() -> rows(list, 4), 10000));
        assertTrue(row(list, 3), row(list, 3).contains("20005") && row(list, 3).contains("25%"));

        // Tapping the fourth row opens the pager at position 3, over all four topics.
        list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
        Activity zuo = agreeAndFollow(h);
        assertTrue(zuo instanceof ZuoCuotibangTi_Cache_Activity);
        assertEquals(4, CuoTIBangCache.getCacheDatas().size());
        assertEquals(4, ((SelectTopicModel) zuo.getIntent().getBundleExtra("bundle").get("st_info")).select_ada_size);
        assertEquals(3, ((ViewPager) zuo.findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void myWrongListsChaptersWithCountsAndAChapterOpensItsWrongTopics() {
        // The chapter list and the pager read topics from the local bank, so the bank is
        // downloaded first.
        downloadBank();

        // a guest is refused
        Activity guest = Robolectric.buildActivity(MyWrongActivity.class).setup().get();
        // A guest gets an empty-state text mentioning 游客 in place of a list.
        TextView empty = guest.findViewById(R.id.tv_my_wrong_empty);
        assertTrue(AppHost.idleUntil(() -> empty.getText().toString().contains("游客"), 10000));

        String token = newMember("12", "121");
        // Three wrong answers (10001, 10003 and 10002) and one right one; the right answer is not
        // listed.
        answer(token, "10001", false);
        answer(token, "10003", false);
        answer(token, "10004", true);
        answer(token, "10002", false);
        Activity a = Robolectric.buildActivity(MyWrongActivity.class).setup().get();
        ListView list = a.findViewById(R.id.lv_my_wrong);
        assertTrue(AppHost.idleUntil(() -> rows(list, 2), 10000));
        // Each chapter row gives its wrong count and a split by subject: 2 = 1 + 1.
        assertEquals("[药物与药学专业知识  错题2道, 药学专业知识（一）  1道\n药事管理与法规  1道]", row(list, 0));
        assertEquals("[药物的结构与作用  错题1道, 药学专业知识（一）  1道]", row(list, 1));
        // Row 0 opens a pager over that chapter's two wrong topics.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Activity zuo = AppHost.follow(a);
        assertTrue(zuo instanceof ZuoMyCuoti_Cache_Activity);
        ViewPager pager = zuo.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        // The regex strips a leading topic number such as "4." before the text is compared.
        assertEquals("下列属于解热镇痛药的是", ZuoTiPagerTest.text(ZuoTiPagerTest.page(zuo), R.id.textView3).replaceAll("^\\d+\\.", ""));
    }

    @Test
    public void myYaTiShowsTheExamTopicsAndUserTopicsISupportedAndARowOpensItsPager() {
        downloadBank();
        String token = newMember("12", "121");
        // 10004 gets two supports, from this member and one more guest, and 10002 gets one; the
        // member also supports user topic 90001.
        BankHost.get("update/support?token=" + token + "&tid=10004");
        BankHost.get("update/support?token=" + token + "&tid=10002");
        supportsBy("10004");
        BankHost.get("update/supportUserTopic?token=" + token + "&tid=90001");
        Activity a = Robolectric.buildActivity(TabYaTiActivity.class).setup().get();
        ListView zhenti = a.findViewById(R.id.listView1);
        assertTrue(AppHost.idleUntil(() -> rows(zhenti, 2), 10000));
        assertEquals("[1.下列属于解热镇痛药的是, 被押2次]", row(zhenti, 0));
        assertEquals("被押1次", AppHost.texts(zhenti.getAdapter().getView(1, null, zhenti)).get(1));
        // Row 1 is 10002, so the pager opens at position 1, which JuanCache maps to that tid.
        zhenti.performItemClick(zhenti.getAdapter().getView(1, null, zhenti), 1, 1);
        Activity zuo = AppHost.follow(a);
        assertTrue(zuo instanceof ZuoYaZhenti_Cache_Activity);
        assertEquals(1, startIndex(zuo));
        assertEquals("10002", ssyx.longlive.yatilist.entity.JuanCache.geTidFromPostion(1));
        assertEquals("多选题  被押1次", ZuoTiPagerTest.text(ZuoTiPagerTest.page(zuo), R.id.textView2));

        // The tab replaces the list view, so the wait compares against the old view and looks the
        // new one up again.
        a.findViewById(R.id.tv_tab_ya_gongxian).performClick();
        assertTrue(AppHost.idleUntil(() -> a.findViewById(R.id.listView1) != zhenti && rows(a.findViewById(R.id.listView1), 1), 10000));
        assertEquals("贡献题(1)", ((TextView) a.findViewById(R.id.tv_tab_ya_gongxian)).getText().toString());
        ListView gong = a.findViewById(R.id.listView1);
        assertEquals("[1.阿司匹林的主要不良反应是, 被押1次]", row(gong, 0));
        gong.performItemClick(gong.getAdapter().getView(0, null, gong), 0, 0);
        Activity ta = AppHost.follow(a);
        assertTrue(ta instanceof ZuoYaTaGongxian_Activity);
        // The user-topic pager receives 我押的题 as its title extra.
        assertEquals("我押的题", ta.getIntent().getStringExtra(UserTopicActivity.BUNDLE_KEY_TITLE));
    }

    /** A guest of 初级会计 with the bank on the phone. */
    private static void accountingBank() throws Exception {
        BankHost.newGuest("21", "");
        // The download job runs directly, with no dialog, for category 21.
        new DownCategoryJob(RuntimeEnvironment.getApplication()).executeDownload();
    }

    /** HomeActivity showing a page that nothing else opens. */
    private static HomeActivity host(Fragment page) {
        HomeActivity h = home(0);
        // commitNow attaches the page at once, so its view exists when this method returns.
        h.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_layout, page).commitNow();
        AppHost.settle(100);
        return h;
    }

    private static boolean spinner(Spinner s, String first) {
        // Ready once the adapter has items and its first item is the expected one.
        return s.getAdapter() != null && s.getAdapter().getCount() > 0 && first.equals(s.getAdapter().getItem(0));
    }

    @Test
    public void gongXianBangPagesAJuansUserTopicsBySupportToTheLastPageAndARowOpensThePager() throws Exception {
        accountingBank();
        // Two new guests: 96003 gets two supports and 96001 gets one.
        for (String[] tids : new String[][] {{"96003", "96001"}, {"96003"}}) {
            String reply = BankHost.get("member/loginByIMEI?imei=89" + System.nanoTime());
            String token = reply.replaceAll(".*\"token\":\"([0-9a-f]+)\".*", "$1");
            for (String tid : tids) BankHost.get("update/supportUserTopic?token=" + token + "&tid=" + tid);
        }

        Fragment page = new GongXianBang_Fargment();
        HomeActivity h = host(page);
        Spinner years = page.getView().findViewById(R.id.spinner1);
        Spinner juans = page.getView().findViewById(R.id.spinner2);
        assertTrue(AppHost.idleUntil(() -> spinner(years, "2024"), 10000));
        // The year spinner has three entries, with 2024 first and 2023 second.
        assertEquals(3, years.getAdapter().getCount());
        assertEquals("2023", years.getAdapter().getItem(1));
        assertTrue(AppHost.idleUntil(() -> spinner(juans, "2024年初级会计实务模拟卷"), 10000));
        ListView list = ((PullToRefreshListView) page.getView().findViewById(R.id.listView1)).getRefreshableView();
        assertTrue(AppHost.idleUntil(() -> rows(list, 3), 10000));
        assertEquals("[题号96003, 支持2]", row(list, 0));
        assertEquals("[题号96001, 支持1]", row(list, 1));
        // pull up: the last page (one topic) comes; past it nothing more is asked for
        pull((View) list.getParent(), false);
        assertTrue(AppHost.idleUntil(() -> rows(list, 4), 10000));
        assertEquals("[题号96004, 支持0]", row(list, 3));
        pull((View) list.getParent(), false);
        AppHost.settle(300);
        assertEquals(4, list.getAdapter().getCount());

        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Activity zuo = AppHost.follow(h);
        assertTrue(zuo instanceof ZuoGongXianBangTopicActivity);
        // Row 1, 96001, opens the pager at position 1 of the juan's four user topics.
        assertEquals(1, startIndex(zuo));
        assertEquals(4, ((ViewPager) zuo.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals(1, ((ViewPager) zuo.findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void taGongXianListsAJuansUserTopicsAndARowOpensTheUserTopicPager() throws Exception {
        accountingBank();
        newMember("21", ""); // a guest may not answer these
        Fragment page = new TA_GongXian_Fragment();
        HomeActivity h = host(page);
        Spinner years = page.getView().findViewById(R.id.spinner1);
        Spinner juans = page.getView().findViewById(R.id.spinner2);
        assertTrue(AppHost.idleUntil(() -> spinner(years, "2024"), 10000));
        assertTrue(AppHost.idleUntil(() -> spinner(juans, "2024年初级会计实务模拟卷"), 10000));
        ListView list = page.getView().findViewById(R.id.listView1);
        // This list has no pull-to-refresh, and all four topics arrive at once.
        assertTrue(AppHost.idleUntil(() -> rows(list, 4), 10000));
        assertEquals("[1.会计的基本职能是, 单选题]", row(list, 0));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Activity zuo = AppHost.follow(h);
        assertTrue(zuo instanceof ZuoTaGongXian_Activity);
        assertEquals("TA贡献的题", ((TextView) zuo.findViewById(R.id.title_name_textview)).getText().toString());
        assertEquals(4, ((ViewPager) zuo.findViewById(R.id.pager)).getAdapter().getCount());
        View single = UserTopicTest.page(zuo);
        assertEquals("会计的基本职能是", ZuoTiPagerTest.text(single, R.id.textView3));
        assertEquals("a:核算和监督", ZuoTiPagerTest.text(single, R.id.d_radio0));
        // Option b is wrong and shows CuoWuDialog; option a is then right and shows
        // ZhengQueDialog.
        single.findViewById(R.id.d_radio1).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CuoWuDialog);
        single.findViewById(R.id.d_radio0).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ZhengQueDialog);

        // In year index 1 the first juan is 未分卷, which holds one true-false topic.
        years.setSelection(1);
        assertTrue(AppHost.idleUntil(() -> spinner(juans, "未分卷"), 10000));
        assertTrue(AppHost.idleUntil(() -> rows(list, 1), 10000));
        assertEquals("[1.企业的利润就是收入减去费用, 判断题]", row(list, 0));
    }

    @Test
    public void xueBaRanksTheCategorysUsersByCorrectRate() {
        // The nicknames carry a number from System.nanoTime() so that rows can be matched by name.
        String best = "学霸" + System.nanoTime() % 100000, half = "半对" + System.nanoTime() % 100000;
        // every topic of 西药 answered right: no one ranks above
        String token = newMember("12", "121", half);
        answer(token, "10001", true);
        answer(token, "10002", false);
        token = newMember("12", "121", best);
        // Tids 10001 to 10007 give seven answers, all right, so 100%; the other member has 1 of 2
        // right, so 50%.
        for (int tid = 10001; tid <= 10007; tid++) answer(token, String.valueOf(tid), true);
        HomeActivity h = home(0);
        ListView list = h.getSupportFragmentManager().findFragmentById(R.id.fragment_layout).getView().findViewById(R.id.lv_xueba);
        assertTrue(AppHost.idleUntil(() -> list.getAdapter() != null, 10000));
        assertEquals("[第1名  " + best + "  做题7道  正确率100%]", row(list, 0));
        boolean found = false;
        // The 50% member's place is not fixed, so any row after the first may match.
        for (int i = 1; i < list.getAdapter().getCount(); i++) found |= row(list, i).endsWith(half + "  做题2道  正确率50%]");
        assertTrue(found);
    }

    @Test
    public void myCuoTiInHomeActivityListsMyWrongChaptersForAMemberAndRefusesAGuest() {
        downloadBank();
        // For a guest, index 5 shows some page other than MyCuoTi_Fargment.
        HomeActivity guest = home(5);
        AppHost.settle(200);
        assertTrue(!(guest.getSupportFragmentManager().findFragmentById(R.id.fragment_layout) instanceof MyCuoTi_Fargment));

        String token = newMember("12", "121");
        // Two wrong answers in one chapter give a single row, whose pager holds two topics.
        answer(token, "10002", false);
        answer(token, "10005", false);
        HomeActivity h = home(5);
        ListView list = h.getSupportFragmentManager().findFragmentById(R.id.fragment_layout).getView().findViewById(R.id.listView1);
        assertTrue(AppHost.idleUntil(() -> rows(list, 1), 10000));
        assertTrue(row(list, 0), row(list, 0).contains("药物的结构与作用"));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertTrue(AppHost.idleUntil(() -> shadowOf(h).peekNextStartedActivity() != null, 10000));
        Activity zuo = AppHost.follow(h);
        assertTrue(zuo instanceof ZuoMyCuoti_Cache_Activity);
        assertEquals(2, ((ViewPager) zuo.findViewById(R.id.pager)).getAdapter().getCount());
    }
}
