/*
 * Robolectric tests of the practice-record screen Ti_Report_Activity, its paper and chapter tabs,
 * and the related paper report and practice report screens. Each test registers and logs in a new
 * member, answers topics through the real answering pagers, uploads the stored records with
 * ExerciseRecordService, and then reads the views the screens build from the server's replies. The
 * static JuanCache and MoKuaiCache and the "user_info" preferences are shared state, so they are
 * reset before and after each test. Several tests swap the stored token for a stale one to check
 * that screens stay put when the server refuses a request.
 */
package ssyx.longlive.yatilist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import ssyx.longlive.host.AppHost;
import ssyx.longlive.host.StubServerProcess;
import ssyx.longlive.lmknew.activity.Login_Modify_Activity;
import ssyx.longlive.lmknew.activity.ZuoZhenTi_Activity;
import ssyx.longlive.yatilist.dao.TableBase;
import ssyx.longlive.yatilist.dao.Tab_app_user_record_dao;
import ssyx.longlive.yatilist.dao.Tab_app_user_record_module_dao;
import ssyx.longlive.yatilist.entity.JuanCache;
import ssyx.longlive.yatilist.entity.MoKuaiCache;
import ssyx.longlive.yatilist.entity.MoKuaiTopicModel;
import ssyx.longlive.yatilist.entity.SelectTopicModel;
import ssyx.longlive.yatilist.entity.TopicModel;
import ssyx.longlive.yatilist.service.DownCategoryJob;
import ssyx.longlive.yatilist.service.ExerciseRecordService;

/** 练习记录 (Ti_Report_Activity and its two tabs) on answers given in the answering pagers and uploaded. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {
    /**
     * The logged-in member's token, used to restore the login after a test swaps in a stale value
     * and to query report endpoints directly.
     */
    private String token;

    @Before
    public void setUp() {
        // The database is reset before registering, so the member, the category download and all
        // records start from an empty bank.
        BankHost.freshDb();
        token = member();
        // Downloads the category tree so the report screens have paper and chapter names to show
        // for the answered topics.
        new DownCategoryJob(RuntimeEnvironment.getApplication()).executeDownload();
        // Both caches are static and outlive an activity, so topics from an earlier test would
        // otherwise change what the pagers open.
        JuanCache.clearCache();
        MoKuaiCache.clear();
    }

    @After
    public void tearDown() {
        // Lets outstanding requests finish so a reply from one test cannot land in the next.
        AppHost.finishRequests();
        JuanCache.clearCache();
        MoKuaiCache.clear();
    }

    /** A newly registered member of 执业药师(西药), logged in where the app keeps its login; the token. */
    private static String member() {
        // The last eight digits of nanoTime, zero padded, give an 11-digit number starting with
        // 136, e.g. 1234567 gives 13601234567, so repeated runs register distinct numbers.
        String tel = String.format("136%08d", System.nanoTime() % 100000000);
        BankHost.get("member/getCodereg?tel=" + tel);
        // Registration needs the code the stub server last issued for this number, so the code
        // request above must come first.
        BankHost.get("member/register?tel=" + tel + "&password=abc123&nickname=report&code=" + StubServerProcess.lastCode(tel));
        String reply = BankHost.get("bind/login?tel=" + tel + "&password=abc123");
        // Pulls the token and uid out of the JSON reply; if a pattern does not match, replaceAll
        // returns the whole reply unchanged.
        String token = reply.replaceAll(".*\"token\":\"([0-9a-f]+)\".*", "$1");
        String uid = reply.replaceAll(".*\"uid\":\"(\\d+)\".*", "$1");
        // cat_id 12 and cat_id2 121 select the category whose papers and chapters the report
        // screens list, matching the cat_id=12&cat_id_2=121 query used later.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
                .putString("user_token", token).putString("user_uid", uid).putString("user_role", "role_normal")
                .putString("cat_id", "12").putString("cat_id2", "121").commit();
        return token;
    }

    /** Answers the topic at index of the paper 1001 in the past-paper pager. */
    private static void answerPaper(int index, String letter) {
        // The cache is refilled each time with the four topics of paper 1001, so index is always a
        // position among 10001 to 10004.
        JuanCache.clearCache();
        for (String tid : new String[] { "10001", "10002", "10003", "10004" }) {
            TopicModel t = new TopicModel();
            t.add(Integer.parseInt(tid), 3, 1, "", "", "", "");
            JuanCache.putTopicToCache(t);
        }
        answer(ZuoTi_Cache_Activity.class, 4, index, letter);
    }

    /** Answers the topic at index of the chapter's topics in the module pager. */
    private static void answerChapter(String[] tids, int index, String letter) {
        // Rebuilds the module cache from tids, so the pager's size is tids.length and index is a
        // position in that array.
        MoKuaiCache.clear();
        for (String tid : tids) {
            MoKuaiTopicModel m = new MoKuaiTopicModel();
            m.add(tid, "");
            MoKuaiCache.getCacheDatas().add(m);
        }
        answer(ZuoMoKuai_Cache_Activity.class, tids.length, index, letter);
    }

    /**
     * Launches the pager on the page given by select_ada_index, picks the answer there, then
     * finishes the activity so the next call starts a fresh one.
     */
    private static void answer(Class<? extends Activity> type, int size, int index, String letter) {
        SelectTopicModel st = new SelectTopicModel();
        st.select_ada_size = size;
        st.select_ada_index = index;
        Bundle bundle = new Bundle();
        bundle.putSerializable("st_info", st);
        Activity a = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), type).putExtra("bundle", bundle)
                .putExtra("zuoti_title", "练习"));
        ZuoTiPagerTest.choose(ZuoTiPagerTest.page(a), letter);
        a.finish();
    }

    /** Records of the rest of a paper or chapter, as the pager writes them (answered wrong). */
    private static void recordRest(TableBase<?> dao, String column, String key, String... tids) {
        // Reads the uid that member() stored; rid is built as uid_tid, the same form the pager
        // writes.
        String uid = RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0).getString("user_uid", "");
        // The dao must be opened before inserting and released after.
        dao.openDefaultDatabase();
        for (String tid : tids) {
            ContentValues v = new ContentValues();
            v.put("rid", uid + "_" + tid);
            v.put("tid", tid);
            v.put("uid", uid);
            v.put(column, key);
            v.put("my_answer", "B");
            // Each row counts as answered wrong with answer B; the next upload() sends these rows
            // too, which is how a paper or chapter becomes fully answered.
            v.put("is_true", "0");
            v.put("update_state", "0");
            dao.insert(v);
        }
        dao.Release();
    }

    /**
     * Sends both the paper records and the chapter records; a false return from either fails the
     * test, and checked exceptions are wrapped so callers need not declare them.
     */
    private static void upload() {
        try {
            ExerciseRecordService s = new ExerciseRecordService(RuntimeEnvironment.getApplication());
            assertTrue(s.submitLog());
            assertTrue(s.submitLog_mo());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Activity report(int reprot) {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), Ti_Report_Activity.class);
        // A negative value leaves the extra out, so the screen opens its default tab, which the
        // first test shows to be the paper list.
        if (reprot >= 0) {
            in.putExtra("reprot", reprot);
        }
        return AppHost.launch(in);
    }

    /**
     * Waits up to 20000 for the adapter to appear with exactly count groups and fails otherwise,
     * because the list fills only after the server replies.
     */
    private static ExpandableListView groups(Activity a, int count) {
        ExpandableListView eplv = a.findViewById(R.id.eplv_mokuai_report);
        assertTrue(AppHost.idleUntil(() -> eplv.getExpandableListAdapter() != null
                && eplv.getExpandableListAdapter().getGroupCount() == count, 20000));
        return eplv;
    }

    private static View child(ExpandableListView eplv, int group) {
        // Builds the first child of a group straight from the adapter, without expanding the
        // group.
        return eplv.getExpandableListAdapter().getChildView(group, 0, true, null, eplv);
    }

    private static String today() {
        // Uses the default time zone and the same yyyy-MM-dd form the report rows start with.
        return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
    }

    /** The texts of every row of a report's inner list; a time shows only its day. */
    private static String rows(View parent, int listId) {
        android.widget.ListView lv = parent.findViewById(listId);
        java.util.List<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            for (String t : AppHost.texts(lv.getAdapter().getView(i, null, lv))) {
                // A time such as 2023-10-05 14:30 becomes 2023-10-05, so rows compare with today()
                // whatever the minute.
                out.add(t.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d") ? t.substring(0, 10) : t);
            }
        }
        // List.toString gives the "[a, b]" form that the assertions spell out.
        return out.toString();
    }

    /**
     * Two answers in paper 1001 (positions 0 and 3) and one in each of two chapters give one paper
     * group on the default tab and two chapter groups on tab 1.
     */
    @Test
    public void recordsListOneGroupPerPaperAndPerChapterWithOnlyOneOpen() {
        answerPaper(0, "A");
        answerPaper(3, "C");
        answerChapter(new String[] { "10001", "10003", "10004", "10007" }, 0, "A");
        answerChapter(new String[] { "10002", "10005", "10006" }, 2, "B");
        upload();

        Activity a = report(-1);
        assertEquals("练习记录", ((android.widget.TextView) a.findViewById(R.id.title_normal)).getText().toString());
        ExpandableListView eplv = groups(a, 1);
        ExpandableListAdapter ad = eplv.getExpandableListAdapter();
        assertEquals("1 ", AppHost.texts(ad.getGroupView(0, false, null, eplv)).get(0));
        assertEquals("2023-10 2023年西药真题（一）", AppHost.texts(ad.getGroupView(0, false, null, eplv)).get(1));
        View paper = child(eplv, 0);
        assertEquals("[返回, 试卷名称：2023-10 2023年西药真题（一）, 共4题，满分4分，你得了, 1, 已做2题，还有2题未做，答对1题。, 继续做]",
                AppHost.texts(paper).toString());
        // The paper's time row reads today's date, 2 answered, 1 right, score 1.
        assertEquals("[" + today() + ", 2, 1, 1]", rows(paper, R.id.lv_treport_time));
        // The per-module rows show right/total and answered/total with a percentage, e.g. 1/3
        // gives 33%.
        assertEquals("[药物与药学专业知识, 1/3, 1/3, 33%, 药物的结构与作用, 0/1, 0/1, 0%]", rows(paper, R.id.lv_treport_mokuai));

        Activity m = report(1);
        ExpandableListView chapters = groups(m, 2);
        assertEquals("药物与药学专业知识", AppHost.texts(chapters.getExpandableListAdapter().getGroupView(0, false, null, chapters)).get(1));
        View chapter = child(chapters, 1);
        assertEquals("[共3题, 总分：3分, 继续做]", AppHost.texts(chapter).toString());
        assertEquals("[" + today() + ", 1, 0, 0%]", rows(chapter, R.id.lv_mreport_time));
        // Opening group 1 after group 0 leaves group 0 closed, so only one group is open at a
        // time.
        chapters.expandGroup(0);
        chapters.expandGroup(1);
        assertFalse(chapters.isGroupExpanded(0));
        assertTrue(chapters.isGroupExpanded(1));
    }

    /**
     * A guest gets the register prompt and the screen never shows its list, so the list view is
     * not found.
     */
    @Test
    public void aGuestIsAskedToRegisterInstead() {
        BankHost.newGuest("12", "121");
        Activity a = report(-1);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("注册的同学才可以做题、听课哦！", shadowOf(ask).getMessage().toString());
        assertNull(a.findViewById(R.id.eplv_mokuai_report));
    }

    /**
     * With one of four topics answered, continuing reopens paper 1001 in ZuoZhenTi_Activity; once
     * all four are answered, continuing first asks the server to clear the record.
     */
    @Test
    public void anUnfinishedPaperContinuesAndAFinishedOneStartsOver() {
        answerPaper(0, "A");
        upload();
        Activity a = report(0);
        child(groups(a, 1), 0).findViewById(R.id.bt_jixv).performClick();
        Intent go = shadowOf(a).getNextStartedActivity();
        assertEquals(ZuoZhenTi_Activity.class.getName(), go.getComponent().getClassName());
        assertEquals("1001", go.getStringExtra("juan_id"));

        // Positions 2 and 3 plus the inserted wrong answer for 10002 complete all four topics of
        // the paper.
        answerPaper(2, "B");
        answerPaper(3, "A");
        recordRest(new Tab_app_user_record_dao(), "juan_id", "1001", "10002");
        upload();
        Activity b = report(0);
        ExpandableListView papers = groups(b, 1);
        // logged in elsewhere: the server refuses to clear the record, so the paper is not opened
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
                .putString("user_token", "stale").commit();
        // With the stale token the click must show the login-elsewhere dialog and neither start an
        // activity nor close the screen.
        child(papers, 0).findViewById(R.id.bt_jixv).performClick();
        assertTrue(AppHost.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "您的账号已经在其他设备登录，请重新登录。".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()), 10000));
        assertNull(shadowOf(b).getNextStartedActivity());
        assertFalse(b.isFinishing());
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
                .putString("user_token", token).commit();
        // With the token restored, the clear succeeds: the screen opens HomeActivity at index 3,
        // finishes, and the local rows for paper 1001 are deleted.
        child(papers, 0).findViewById(R.id.bt_jixv).performClick();
        assertTrue(AppHost.idleUntil(() -> shadowOf(b).peekNextStartedActivity() != null, 10000));
        Intent again = shadowOf(b).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(3, again.getIntExtra("index", 0));
        assertTrue(b.isFinishing());
        assertEquals(0, BankHost.count("select count(*) from app_user_record where juan_id='1001'"));
        // The server clears the current attempt asynchronously, so the test waits until it reports
        // 0 answered.
        assertTrue(AppHost.idleUntil(() -> BankHost.get("report/detail_zhenti?token=" + token + "&report_id=1001")
                .contains("\"num_answer\":\"0\""), 10000));
        // the cleared attempt stays in the record, the paper starts empty
        String detail = BankHost.get("report/detail_zhenti?token=" + token + "&report_id=1001");
        assertTrue(detail, detail.contains("\"num_answer\":\"4\",\"num_right\":\"3\",\"score\":\"3\""));
    }

    /**
     * The first chapter is unfinished, so continuing resumes at page 1 of 4; the second is fully
     * answered through the inserted rows, so continuing restarts it at page 0 of 3.
     */
    @Test
    public void anUnfinishedChapterContinuesWhereItStoppedAndAFinishedOneStartsOver() {
        answerChapter(new String[] { "10001", "10003", "10004", "10007" }, 1, "B");
        answerChapter(new String[] { "10002", "10005", "10006" }, 2, "A");
        recordRest(new Tab_app_user_record_module_dao(), "charpter_id", "62", "10002", "10005");
        upload();
        Activity a = report(1);
        ExpandableListView eplv = groups(a, 2);
        child(eplv, 0).findViewById(R.id.bt_jixv_m).performClick();
        Intent go = shadowOf(a).getNextStartedActivity();
        assertEquals(ZuoMoKuai_Cache_Activity.class.getName(), go.getComponent().getClassName());
        SelectTopicModel st = (SelectTopicModel) go.getBundleExtra("bundle").get("st_info");
        assertEquals(1, st.select_ada_index);
        assertEquals(4, st.select_ada_size);
        // After the click the module cache's first entry is 10003.
        assertEquals("10003", MoKuaiCache.getCacheDatas().get(0).tid);

        // Built through an ActivityController so the host can be paused, stopped and destroyed
        // right after the click.
        org.robolectric.android.controller.ActivityController<Ti_Report_Activity> host = org.robolectric.Robolectric
                .buildActivity(Ti_Report_Activity.class, new Intent(RuntimeEnvironment.getApplication(), Ti_Report_Activity.class)
                        .putExtra("reprot", 1)).setup();
        Activity b = host.get();
        child(groups(b, 2), 1).findViewById(R.id.bt_jixv_m).performClick();
        // the host closes at once, as on a phone, before the clear request answers
        host.pause().stop().destroy();
        // The restart intent is already issued even though the host was destroyed before the clear
        // request answered.
        Intent again = shadowOf(b).getNextStartedActivity();
        assertEquals(ZuoMoKuai_Cache_Activity.class.getName(), again.getComponent().getClassName());
        st = (SelectTopicModel) again.getBundleExtra("bundle").get("st_info");
        assertEquals(0, st.select_ada_index);
        assertEquals(3, st.select_ada_size);
        // The local chapter 62 rows are gone, and the server's module list later reports 0
        // answered.
        assertEquals(0, BankHost.count("select count(*) from app_user_record_module where charpter_id='62'"));
        assertTrue(AppHost.idleUntil(() -> BankHost.get("report/list_module?token=" + token + "&cat_id=12&cat_id_2=121")
                .contains("\"num_answer\":\"0\""), 10000));
    }

    /**
     * One answered topic of paper 1001 leaves it unfinished, so the paper report shows score 1 and
     * a "继续练习" button that opens HomeActivity.
     */
    @Test
    public void aReportOfOneAttemptShowsThePaper() {
        answerPaper(0, "A");
        upload();
        Activity a = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), ZhenT_Report_Cache_Activity.class)
                .putExtra("report_id", "1001"));
        android.widget.TextView fen = a.findViewById(R.id.tv_zreport_juanfen);
        assertTrue(AppHost.idleUntil(() -> "1".contentEquals(fen.getText()), 20000));
        android.widget.Button go = a.findViewById(R.id.bt_jixv);
        assertEquals("继续练习", go.getText().toString());
        go.performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A fully answered paper shows "重新挑战"; the restart is refused with a toast while the token is
     * stale, and goes through to HomeActivity once it is restored.
     */
    @Test
    public void aFinishedPapersReportStartsItOverOnceTheServerHasClearedIt() {
        answerPaper(0, "A");
        answerPaper(2, "B");
        answerPaper(3, "A");
        recordRest(new Tab_app_user_record_dao(), "juan_id", "1001", "10002");
        upload();
        Activity a = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), ZhenT_Report_Cache_Activity.class)
                .putExtra("report_id", "1001"));
        android.widget.Button go = a.findViewById(R.id.bt_jixv);
        // The button text is set only after the report loads, so the test waits for it before
        // clicking.
        assertTrue(AppHost.idleUntil(() -> "重新挑战".contentEquals(go.getText()), 20000));
        // logged in elsewhere: the server refuses to clear the record, so the paper is not opened
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
                .putString("user_token", "stale").commit();
        go.performClick();
        assertTrue(AppHost.idleUntil(() -> "您的账号已经在其他设备登录，请重新登录。".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 10000));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
                .putString("user_token", token).commit();
        go.performClick();
        assertTrue(AppHost.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null, 10000));
        assertEquals(HomeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    /**
     * No upload() is called here; the screen is expected to show these figures from the pager
     * answers alone.
     */
    @Test
    public void thePracticeReportUploadsTheAnswersAndShowsTotalScoreRingAndSubjects() {
        answerPaper(0, "A");
        answerPaper(3, "C");
        Activity a = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), ExerciseReportActivity.class));
        android.widget.ExpandableListView subjects = a.findViewById(R.id.listView1);
        assertTrue(AppHost.idleUntil(() -> subjects.getExpandableListAdapter() != null, 20000));
        assertEquals("2", ((android.widget.TextView) a.findViewById(R.id.textView1)).getText().toString());
        assertEquals("50", ((android.widget.TextView) a.findViewById(R.id.textView6)).getText().toString());
        // The ring's progress matches the score text of 50.
        assertEquals(50, ((ssyx.longlive.yatilist.views.RoundProgressBar) a.findViewById(R.id.RoundProgressBar1)).getProgress());
        assertEquals("预测分不高哦，请再接再厉", ((android.widget.TextView) a.findViewById(R.id.textView5)).getText().toString());
        ExpandableListAdapter ad = subjects.getExpandableListAdapter();
        assertEquals(2, ad.getGroupCount());
        // The two subject groups each show the total, answered and right counts, the second with
        // no answers.
        assertEquals("[药学专业知识（一）, 共5题, 已做2, 答对1]", AppHost.texts(ad.getGroupView(0, false, null, subjects)).toString());
        assertEquals("[药事管理与法规, 共2题, 已做0, 答对0]", AppHost.texts(ad.getGroupView(1, false, null, subjects)).toString());
    }

    /**
     * A token the server rejects makes the report screen show the login-elsewhere dialog, whose
     * neutral button opens the login screen and finishes the report.
     */
    @Test
    public void aLoginElsewhereLeadsToLogin() {
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
                .putString("user_token", "0000").commit();
        Activity a = report(0);
        assertTrue(AppHost.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 20000));
        AlertDialog off = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您的账号已经在其他设备登录，请重新登录。", shadowOf(off).getMessage().toString());
        off.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // Gives the click handler time to start the login activity before it is checked.
        AppHost.settle(100);
        assertEquals(Login_Modify_Activity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
