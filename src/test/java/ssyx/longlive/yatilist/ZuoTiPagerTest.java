/*
 * Robolectric tests for the ZuoYaZhenti_Cache_Activity and ZuoWoYaTi_Activity answering pagers.
 * Each test starts from an emptied local bank, a guest from newGuest("12", "121") and that
 * category's downloaded questions, with JuanCache cleared before and after. Tests either fill
 * JuanCache with topic ids and open the cached pager, or pass one tid to ZuoWoYaTi_Activity. Every
 * launch carries a SelectTopicModel, with its size and index, inside a "bundle" extra. The page on
 * screen is found by matching each ZuoTi_Cache_Fragment's ARG_POSITION argument to the pager's
 * current item. Grading is checked through the dialog shown and the row left in app_user_record,
 * and marking through polling the button text and asking the server.
 */
package ssyx.longlive.yatilist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ssyx.longlive.host.AppHost;
import ssyx.longlive.lmkmain.fragment.MainActivity;
import ssyx.longlive.yatilist.dao.Tab_app_topic_dao;
import ssyx.longlive.yatilist.entity.JuanCache;
import ssyx.longlive.yatilist.entity.SelectTopicModel;
import ssyx.longlive.yatilist.entity.TopicModel;
import ssyx.longlive.yatilist.fragment.ZuoTi_Cache_Fragment;
import ssyx.longlive.yatilist.service.DownCategoryJob;
import ssyx.longlive.yatilist.util.PublicFinals;
import ssyx.longlive.yatilist.views.CuoWuDialog;
import ssyx.longlive.yatilist.views.ZhengQueDialog;

/** The 押的题 pagers over the downloaded bank, and the answering page's grading and records. */
@RunWith(RobolectricTestRunner.class)
public class ZuoTiPagerTest {
    /**
     * Read from the user_info preferences after newGuest has run; record() uses it to count only
     * this user's answer rows.
     */
    private String uid;
    /**
     * Session token from newGuest, used to ask the server's read/isYaZhen route whether a topic is
     * marked.
     */
    private String token;

    @Before
    public void setUp() {
        // The bank is emptied first, so the record counts in each test see only the rows that test
        // made.
        BankHost.freshDb();
        token = BankHost.newGuest("12", "121");
        uid = RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0).getString("user_uid", "");
        // Fills the local bank with the category's topics (10001, 10002, 10003, 10006 and others)
        // that the pagers and cacheJuan refer to.
        new DownCategoryJob(RuntimeEnvironment.getApplication()).executeDownload();
        // Cleared again here, so topics cached by a test in another class never add pages to this
        // test's pager.
        JuanCache.clearCache();
    }

    @After
    public void tearDown() {
        AppHost.finishRequests();
        JuanCache.clearCache();
    }

    /** The answering page the pager shows at its current item, once its views are there. */
    static View page(Activity a) {
        ViewPager pager = a.findViewById(R.id.pager);
        AppHost.idleUntil(() -> current(a, pager) != null, 5000);
        return current(a, pager);
    }

    /**
     * The pager keeps neighbouring pages alive, so several ZuoTi_Cache_Fragment views can exist at
     * once; only the one whose ARG_POSITION equals getCurrentItem() is returned. Fragments without
     * a view yet are passed over.
     */
    private static View current(Activity a, ViewPager pager) {
        for (Fragment f : a.getFragmentManager().getFragments()) {
            if (f instanceof ZuoTi_Cache_Fragment && f.getView() != null
                    && f.getArguments().getInt(ZuoTi_Cache_Fragment.ARG_POSITION) == pager.getCurrentItem()) {
                return f.getView();
            }
        }
        return null;
    }

    static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Taps the option (radio or check box) whose text starts with the letter. */
    static void choose(View page, String letter) {
        // A visible radioGroup2 means a one-answer topic; otherwise the options are the check
        // boxes in duo_xuan_Linear, as for multiple choice.
        ViewGroup group = page.findViewById(page.findViewById(R.id.radioGroup2).getVisibility() == View.VISIBLE
                ? R.id.radioGroup2 : R.id.duo_xuan_Linear);
        for (int i = 0; i < group.getChildCount(); i++) {
            View c = group.getChildAt(i);
            if (c instanceof CheckBox || c instanceof RadioButton) {
                // Matching on the letter plus "." means choose(page, "A") hits the option "A.…"
                // but not another option that merely begins with A.
                if (((TextView) c).getText().toString().startsWith(letter + ".")) {
                    c.performClick();
                    return;
                }
            }
        }
        // An option that cannot be found fails the test at once instead of leaving nothing chosen.
        throw new AssertionError("no option " + letter);
    }

    /**
     * Pages follow the order of the ids given, so cacheJuan("10001", "10003", "10006") puts 10006
     * on item 2.
     */
    private static void cacheJuan(String... tids) {
        for (String tid : tids) {
            TopicModel t = new TopicModel();
            t.add(Integer.parseInt(tid), 3, 1, "", "", "", "");
            JuanCache.putTopicToCache(t);
        }
    }

    private static Activity open(Class<? extends Activity> type, int size, String tid) {
        return open(type, size, 0, tid);
    }

    /**
     * Only the SelectTopicModel's size and index are set here. The first test passes size 0 and
     * still sees 3 pages, so the cached pager takes its count from JuanCache and not from size.
     */
    private static Activity open(Class<? extends Activity> type, int size, int index, String tid) {
        SelectTopicModel st = new SelectTopicModel();
        st.select_ada_size = size;
        st.select_ada_index = index;
        Bundle bundle = new Bundle();
        bundle.putSerializable("st_info", st);
        Intent in = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("bundle", bundle)
                .putExtra("zuoti_title", "我押的题");
        if (tid != null) {
            in.putExtra("tid", tid);
        }
        return AppHost.launch(in);
    }

    /**
     * Gives the column value only when exactly one row matches uid, tid and is_true; no row, or a
     * duplicate row, gives "none". After a wrong answer to 10001, record("0", "10001") is "0" and
     * record("1", "10001") is "none".
     */
    private String record(String column, String tid) {
        return BankHost.count("select count(*) from app_user_record where uid=? and tid=? and is_true=?", uid, tid, column) == 1
                ? column : "none";
    }

    @Test
    public void theYaZhenTiPagerShowsTheCachedTopicsWithSubtitlesAndStepsBackFromWhereItIs() {
        cacheJuan("10001", "10003", "10006");
        Activity a = open(ZuoYaZhenti_Cache_Activity.class, 0, null);
        ViewPager pager = a.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("我押的题", ((TextView) a.findViewById(R.id.title_name_textview)).getText().toString());
        View first = page(a);
        assertEquals("1.下列属于解热镇痛药的是", text(first, R.id.textView3));
        assertEquals("来源：2023-10  2023年西药真题（一）", text(first, R.id.textView1));
        assertEquals("单选题  被押3次", text(first, R.id.textView2));

        // From item 0, two taps on goto_last reach item 2; one tap on goto_first then goes back to
        // item 1, so each button moves a single page.
        a.findViewById(R.id.goto_last).performClick();
        a.findViewById(R.id.goto_last).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals("来源：2024-05  2024年西药模拟卷", text(page(a), R.id.textView1));
        a.findViewById(R.id.goto_first).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals("3.处方药可以在大众媒体上做广告", text(page(a), R.id.textView3));
    }

    @Test
    public void singleAndJudgementAreGradedOnTheLetterAndRecordedWithTheAnalysisShown() {
        cacheJuan("10001", "10003");
        Activity a = open(ZuoYaZhenti_Cache_Activity.class, 0, null);
        View single = page(a);
        choose(single, "B");
        // 10001's answer is A, so B brings up CuoWuDialog and stores is_true 0.
        assertTrue(ShadowDialog.getLatestDialog() instanceof CuoWuDialog);
        assertEquals("0", record("0", "10001"));
        assertEquals(View.VISIBLE, single.findViewById(R.id.da_an_Linear).getVisibility());
        // The answer line shows the right letter and the chosen one, separated by four spaces.
        assertEquals("正确答案：A    你的答案：B", text(single, R.id.textView5));
        assertEquals("解析：阿司匹林是解热镇痛药，其余不是。", text(single, R.id.textView9));
        choose(single, "A"); // answered once: no second grading
        assertEquals("0", record("0", "10001"));

        a.findViewById(R.id.goto_last).performClick();
        choose(page(a), "B");
        assertTrue(ShadowDialog.getLatestDialog() instanceof ZhengQueDialog);
        assertEquals("1", record("1", "10003"));
        // Two rows in all, not three, confirms that the second tap on A stored nothing; '0' in
        // update_state marks rows not yet sent to the server.
        assertEquals(2, BankHost.count("select count(*) from app_user_record where update_state='0'"));
    }

    @Test
    public void multipleNeedsExactlyTheAnswersLettersInAnyOrder() {
        // For qtype "2" the chosen letters must be the answer's letters in any order, with none
        // missing (AC) and none extra (ABCD); for qtype "1" an empty choice is wrong.
        assertTrue(ZuoTi_Cache_Fragment.isRight("2", "ACD", "DCA"));
        assertFalse(ZuoTi_Cache_Fragment.isRight("2", "ACD", "AC"));
        assertFalse(ZuoTi_Cache_Fragment.isRight("2", "ACD", "ABCD"));
        assertFalse(ZuoTi_Cache_Fragment.isRight("1", "A", ""));

        // Size 1 with tid 10002 opens a one-page pager on that topic.
        Activity a = open(ZuoWoYaTi_Activity.class, 1, "10002");
        View page = page(a);
        // Here there is one space between date and paper name, where the cached pager's subtitle
        // has two.
        assertEquals("来源：2023-10 2023年西药真题（一）", text(page, R.id.textView1));
        // button2 with nothing ticked only shows the toast, as the "none" from record() on the
        // next line confirms.
        page.findViewById(R.id.button2).performClick();
        assertEquals("请选择答案", ShadowToast.getTextOfLatestToast());
        assertEquals("none", record("0", "10002"));
        // Ticks are taken in a shuffled order, D, A, C; nothing is graded until button2 is tapped.
        choose(page, "D");
        choose(page, "A");
        choose(page, "C");
        page.findViewById(R.id.button2).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ZhengQueDialog);
        assertEquals("1", record("1", "10002"));

        // opened at the second of three pages, the next button goes on to the third
        Activity three = open(ZuoWoYaTi_Activity.class, 3, 1, "10002");
        three.findViewById(R.id.goto_last).performClick();
        assertEquals(2, ((ViewPager) three.findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void aSubjectiveTopicShowsItsAnswerAndRecordsTheSelfAssessment() {
        // Stores a qtype 5 topic with no analysis column set, which is why the page later shows
        // "该题暂无解析".
        Tab_app_topic_dao dao = new Tab_app_topic_dao();
        dao.openDefaultDatabase();
        ContentValues v = new ContentValues();
        v.put("tid", "19001");
        v.put("cat_id", "12");
        v.put("cat_id_2", "121");
        v.put("juan_id", "1001");
        v.put("subject_id", "31");
        v.put("qtype", "5");
        v.put("qtype_desc", "问答题");
        v.put("number", "9");
        v.put("question", "简述处方的组成");
        v.put("answer", "前记、正文、后记");
        dao.insert(v);
        dao.Release();

        View page = page(open(ZuoWoYaTi_Activity.class, 1, "19001"));
        // A subjective topic hides the radio group and is answered in editText1 instead.
        assertEquals(View.GONE, page.findViewById(R.id.radioGroup2).getVisibility());
        ((EditText) page.findViewById(R.id.editText1)).setText("前记和正文");
        // button_ask_wenda shows the answer but grades nothing, so there is still no record at
        // this point.
        page.findViewById(R.id.button_ask_wenda).performClick();
        assertEquals("正确答案：前记、正文、后记", text(page, R.id.textView5));
        assertEquals("解析：该题暂无解析", text(page, R.id.textView9));
        assertEquals("none", record("0", "19001"));
        // bu_hui_linear stores is_true 0 together with the typed text as my_answer.
        page.findViewById(R.id.bu_hui_linear).performClick();
        assertEquals("0", record("0", "19001"));
        assertEquals(1, BankHost.count("select count(*) from app_user_record where tid='19001' and my_answer='前记和正文'"));
    }

    @Test
    public void aTopicIsMarkedOnTheServerAndUnmarkedFromMyMarkedTopics() {
        View page = page(open(ZuoWoYaTi_Activity.class, 1, "10001"));
        TextView ya = page.findViewById(R.id.button1);
        // button1 stays hidden until the mark state comes back from the server, hence the wait of
        // up to 20000.
        assertTrue(AppHost.idleUntil(() -> ya.getVisibility() == View.VISIBLE, 20000));
        assertEquals("押题", ya.getText().toString());
        ya.performClick();
        assertTrue(AppHost.idleUntil(() -> "已押".equals(ya.getText().toString()), 20000));
        // After a successful mark the button is disabled, so the same topic cannot be marked twice
        // from this page.
        assertFalse(ya.isEnabled());
        assertEquals("押题成功", ShadowToast.getTextOfLatestToast());
        // The mark is checked on the server itself, not only on screen.
        assertTrue(BankHost.get("read/isYaZhen?token=" + token + "&tid=10001").contains("\"is_ya\":\"1\""));

        // 我押的题 opens its pager with the cancel extra
        cacheJuan("10001");
        SelectTopicModel st = new SelectTopicModel();
        Bundle bundle = new Bundle();
        bundle.putSerializable("st_info", st);
        // No title or tid here; the EXTRA_ACTION_CANEL_YATI extra set to "true" makes button1
        // offer 取消押题 instead of 押题.
        Activity mine = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), ZuoYaZhenti_Cache_Activity.class)
                .putExtra("bundle", bundle).putExtra(PublicFinals.EXTRA_ACTION_CANEL_YATI, "true"));
        TextView cancel = page(mine).findViewById(R.id.button1);
        assertTrue(AppHost.idleUntil(() -> "取消押题".equals(cancel.getText().toString()), 20000));
        cancel.performClick();
        assertTrue(AppHost.idleUntil(() -> "押题".equals(cancel.getText().toString()), 20000));
        assertTrue(BankHost.get("read/isYaZhen?token=" + token + "&tid=10001").contains("\"is_ya\":\"0\""));
    }

    @Test
    public void twoMarkedExamTopicsOpenFromMyMarkedTopicsAtTheTappedOneAndCancellingDropsIt() {
        RankingsTest.newMember("12", "121");
        // Both topics are marked through the server one page at a time, each wait ending only on
        // 已押.
        for (String tid : new String[] { "10001", "10003" }) {
            TextView ya = page(open(ZuoWoYaTi_Activity.class, 1, tid)).findViewById(R.id.button1);
            assertTrue(AppHost.idleUntil(() -> ya.getVisibility() == View.VISIBLE, 20000));
            ya.performClick();
            assertTrue(AppHost.idleUntil(() -> "已押".equals(ya.getText().toString()), 20000));
        }
        Activity main = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // rl_grzx_ya opens the marked-topic list; AppHost.follow returns the activity that tap
        // started.
        main.findViewById(R.id.rl_grzx_ya).performClick();
        Activity mine = AppHost.follow(main);
        ListView list = mine.findViewById(R.id.listView1);
        assertTrue(AppHost.idleUntil(() -> RankingsTest.rows(list, 2), 10000));
        // Tapping row 1 of the two rows opens a two-page pager already on item 1, so the list
        // position becomes the pager index.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Activity zuo = AppHost.follow(mine);
        ViewPager pager = zuo.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        View second = page(zuo);
        assertEquals("3.处方药可以在大众媒体上做广告", text(second, R.id.textView3));
        TextView cancel = second.findViewById(R.id.button1);
        assertTrue(AppHost.idleUntil(() -> "取消押题".equals(cancel.getText().toString()), 20000));
        cancel.performClick();
        assertTrue(AppHost.idleUntil(() -> "押题".equals(cancel.getText().toString()), 20000));

        // The list is opened again to show the server's state after the cancel: only topic 10001
        // is left.
        main.findViewById(R.id.rl_grzx_ya).performClick();
        ListView again = AppHost.follow(main).findViewById(R.id.listView1);
        assertTrue(AppHost.idleUntil(() -> RankingsTest.rows(again, 1), 10000));
        assertTrue(RankingsTest.row(again, 0).startsWith("[1.下列属于解热镇痛药的是,"));
    }
}
