/*
 * Robolectric tests of questions that users write, run against the server reached through BankHost
 * on a fresh local database. setUp logs the seeded account in and keeps its token, and every
 * server call in the helpers uses it. tearDown then deletes all questions the account lists and
 * cancels the 押 on the four seeded user questions, so each test starts from the same server state.
 * The helpers walk the app's screens: opening the category pickers and the editor, opening 我贡献的题
 * and its two lists, building list rows, and finding the visible answering page. The tests cover
 * submitting, listing by review state, editing and deleting, grading each question type, 押 and its
 * cancel, and the contribution ranking.
 */
package ssyx.longlive.yatilist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.stay.pull.lib.PullToRefreshListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ssyx.longlive.host.AppHost;
import ssyx.longlive.lmkmain.fragment.MainActivityTest;
import ssyx.longlive.yatilist.dao.Tab_app_usertopic_dao;
import ssyx.longlive.yatilist.entity.GongXianBangCache;
import ssyx.longlive.yatilist.entity.GongXianBangTopicCacheModel;
import ssyx.longlive.yatilist.entity.SelectTopicModel;
import ssyx.longlive.yatilist.entity.TaGongXianCache;
import ssyx.longlive.yatilist.entity.Tab_app_usertopic;
import ssyx.longlive.yatilist.fragment.GongXianBang_Fargment;
import ssyx.longlive.yatilist.fragment.TabMySet_1_Fragment;
import ssyx.longlive.yatilist.fragment.TabMySet_2_Fragment;
import ssyx.longlive.yatilist.util.PublicFinals;
import ssyx.longlive.yatilist.views.CuoWuDialog;
import ssyx.longlive.yatilist.views.ZhengQueDialog;

/** User-contributed questions of the seeded account: writing, my questions, answering and 押, with the stub server. */
@RunWith(RobolectricTestRunner.class)
public class UserTopicTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Null if the login stored no token; tearDown then skips all cleanup.
     */
    private String token;

    @Before
    public void setUp() {
        // Each test starts from a freshly made local database.
        BankHost.freshDb();
        // not the first run (guide pages seen): the start opens the login screen
        app.getSharedPreferences("fs", Context.MODE_PRIVATE).edit().putString("isfs", "no").commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The count from BankHost.downloads is taken before the login and passed to
        // BankHost.downloaded after it.
        int downloads = BankHost.downloads();
        MainActivityTest.mainFromLogin();
        token = app.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("user_token", null);
        BankHost.downloaded(downloads);
    }

    /** The seeded account is left as it was found: no written question, no 押 of a seeded user question. */
    @After
    public void tearDown() throws Exception {
        // Pending requests are finished before the cleanup calls reach the server.
        AppHost.finishRequests();
        if (token == null) {
            return;
        }
        // Deletes by tid every question listed for the account, including any a failed test left
        // behind.
        JSONArray mine = myQuestions();
        for (int i = 0; i < mine.length(); i++) {
            BankHost.get("delete/usertopic?token=" + token + "&tid=" + mine.getJSONObject(i).getString("tid"));
        }
        // The 押 is cancelled only on the seeded tids that isYa reports as supported.
        for (String tid : new String[] { "95001", "95002", "95003", "95004" }) {
            if (isYa(tid)) {
                BankHost.get("update/unSupportUserTopic?token=" + token + "&tid=" + tid);
            }
        }
    }

    private JSONArray myQuestions() throws Exception {
        // Lists the account's questions for category 12, sub-category 121, page 1 only, and
        // returns data.list from the reply.
        return new JSONObject(BankHost.get("read/downloadMyQuestion?cat_id=12&cat_id_2=121&page=1&token=" + token))
                .getJSONObject("data").getJSONArray("list");
    }

    private boolean isYa(String tid) throws Exception {
        // True only when data.is_ya is exactly "1"; getString throws if either key is missing.
        return "1".equals(new JSONObject(BankHost.get("read/isYaGong?tid=" + tid + "&token=" + token))
                .getJSONObject("data").getString("is_ya"));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Taps a row of the category screen and picks the item of the list it opens; the label shown. */
    private static String pick(Activity fenLei, int row, int item, int label) {
        // The latest AlertDialog is the list the row opened; clickOnItem picks by index. For
        // example, pick(fenLei, Linear1, 1, textView1) chooses the second paper and returns the
        // text of textView1.
        fenLei.findViewById(row).performClick();
        AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(list).clickOnItem(item);
        return text(fenLei, label);
    }

    /** From 我贡献的题 through 我要贡献 and 文字上传 to the editor of a single-choice question. */
    private static Activity openEditor(Activity tab) {
        // 我要贡献 leads to the type screen, and its button1 leads to the category screen.
        tab.findViewById(R.id.btn_gong_xian).performClick();
        Activity gongXian = AppHost.follow(tab);
        assertEquals("选择题类型", text(gongXian, R.id.shang_text));
        gongXian.findViewById(R.id.button1).performClick();
        Activity fenLei = AppHost.follow(gongXian);
        fenLei.findViewById(R.id.button1).performClick();
        // The next button refuses until a paper is picked and, further on, until a chapter is
        // picked.
        assertEquals("卷子不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals("2023年西药真题（一）", pick(fenLei, R.id.Linear1, 1, R.id.textView1));
        assertEquals("药学专业知识（一）", pick(fenLei, R.id.Linear2, 0, R.id.textView2));
        fenLei.findViewById(R.id.button1).performClick();
        assertEquals("章节不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals("药物的结构与作用", pick(fenLei, R.id.Linear3, 1, R.id.textView3));
        // Row ids do not follow label ids: Linear5 fills textView4 and Linear4 fills textView5.
        assertEquals("药物剂型", pick(fenLei, R.id.Linear5, 0, R.id.textView4));
        assertEquals("单选题", pick(fenLei, R.id.Linear4, 0, R.id.textView5));
        fenLei.findViewById(R.id.button1).performClick();
        return AppHost.follow(fenLei);
    }

    /**
     * Sets the text directly, with no key events.
     */
    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static Activity tabs() {
        // Waits up to 20 s until the pager holder has both list pages.
        Activity tab = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), TabMySetActivity.class));
        ViewGroup holder = tab.findViewById(R.id.llTabSwipPager);
        assertTrue(AppHost.idleUntil(() -> holder.getChildCount() == 2, 20000));
        return tab;
    }

    private static ListView list(Activity tab, Class<?> fragment) {
        // Lets the fragments attach before the support fragment manager is searched;
        // AssertionError if no fragment is of the class.
        AppHost.settle(200);
        for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) tab).getSupportFragmentManager()
                .getFragments()) {
            if (fragment.isInstance(f)) {
                return f.getView().findViewById(R.id.listView1);
            }
        }
        throw new AssertionError("no " + fragment.getSimpleName());
    }

    private static View row(ListView list, int i) {
        // Builds a new row view on each call (no convertView), so the checks and clicks act on
        // that view.
        return list.getAdapter().getView(i, null, list);
    }

    @Test
    public void aQuestionWrittenFromTheLocalBankIsPostedForReviewAndMissingPartsAreRefused() throws Exception {
        Activity editor = openEditor(tabs());
        assertEquals("2023年西药真题（一）", editor.getIntent().getStringExtra("juan_name"));
        // The chars and pid extras come from the choices made in openEditor.
        assertEquals("62", editor.getIntent().getStringExtra("chars"));
        assertEquals("72", editor.getIntent().getStringExtra("pid"));
        type(editor, R.id.editText1, "下列属于解热镇痛药的是");
        type(editor, R.id.editText2, "阿司匹林");
        type(editor, R.id.editText3, "青霉素");
        type(editor, R.id.editText4, "地西泮");
        type(editor, R.id.editText5, "胰岛素");
        // no answer ticked: the server refuses it and the editor stays
        editor.findViewById(R.id.button1).performClick();
        assertTrue(AppHost.idleUntil(() -> "答案不能为空".equals(ShadowToast.getTextOfLatestToast()), 20000));
        assertFalse(editor.isFinishing());
        // checkBox1 is answer A, as the stored answer "A" shows below.
        editor.findViewById(R.id.checkBox1).performClick();
        editor.findViewById(R.id.button1).performClick();
        assertTrue(AppHost.idleUntil(editor::isFinishing, 20000));
        assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast());

        JSONArray mine = myQuestions();
        assertEquals(1, mine.length());
        JSONObject q = mine.getJSONObject(0);
        // status "0" is a question still waiting for review.
        assertEquals("0", q.getString("status"));
        assertEquals("1", q.getString("qtype"));
        // The question, options and answer are stored as JSON strings and parsed again; editText2
        // is option a, so editText3 ("青霉素") is option b.
        assertEquals("下列属于解热镇痛药的是", new JSONObject(q.getString("question")).getString("text"));
        assertEquals("青霉素", new JSONObject(q.getString("option")).getJSONObject("b").getString("text"));
        assertEquals("A", new JSONObject(q.getString("answer")).getString("text"));
        assertEquals("31", q.getString("subject_id"));
        assertEquals("1001", q.getString("juan_id"));
    }

    @Test
    public void myQuestionsAreListedByReviewAndOneIsEditedInPlaceThenDeleted() throws Exception {
        Activity tab = tabs();
        Activity editor = openEditor(tab);
        type(editor, R.id.editText1, "阿司匹林属于哪类药");
        type(editor, R.id.editText2, "解热镇痛药");
        type(editor, R.id.editText3, "抗生素");
        type(editor, R.id.editText4, "镇静药");
        type(editor, R.id.editText5, "降糖药");
        editor.findViewById(R.id.checkBox1).performClick();
        editor.findViewById(R.id.button1).performClick();
        assertTrue(AppHost.idleUntil(editor::isFinishing, 20000));

        // later the user opens 我贡献的题 again: the question waits for review under 未通过
        tab = tabs();
        // TabMySet_1_Fragment lists approved questions and TabMySet_2_Fragment the ones waiting or
        // refused.
        assertEquals(0, list(tab, TabMySet_1_Fragment.class).getAdapter().getCount());
        ListView waiting = list(tab, TabMySet_2_Fragment.class);
        assertEquals(1, waiting.getAdapter().getCount());
        assertEquals("单选题：阿司匹林属于哪类药", text(row(waiting, 0), R.id.tv_set_tongguo_question));
        assertEquals("审核中", text(row(waiting, 0), R.id.tv_set_tongguo_status));
        // Kept to show that the edit changes this question rather than adding one.
        String tid = myQuestions().getJSONObject(0).getString("tid");

        // edit: the editor opens prefilled and posts the change to the same question
        row(waiting, 0).findViewById(R.id.btn_set_tongguo_edit).performClick();
        // Peeked before follow takes it from the queue; receiveResult needs this intent later.
        Intent editIntent = shadowOf(tab).peekNextStartedActivityForResult().intent;
        Activity edit = AppHost.follow(tab);
        assertEquals("修改试题", text(edit, R.id.title_name_textview));
        assertEquals("阿司匹林属于哪类药", text(edit, R.id.editText1));
        assertEquals("抗生素", text(edit, R.id.editText3));
        assertTrue(((CompoundButton) edit.findViewById(R.id.checkBox1)).isChecked());
        type(edit, R.id.editText1, "阿司匹林属于下列哪类药");
        edit.findViewById(R.id.checkBox1).performClick();
        edit.findViewById(R.id.button1).performClick();
        assertTrue(AppHost.idleUntil(edit::isFinishing, 20000));
        assertEquals("修改成功，请等待审核", ShadowToast.getTextOfLatestToast());
        assertEquals(1, myQuestions().length());
        // Still one question with the same tid: the edit updated it in place.
        assertEquals(tid, myQuestions().getJSONObject(0).getString("tid"));
        assertEquals("阿司匹林属于下列哪类药",
                new JSONObject(myQuestions().getJSONObject(0).getString("question")).getString("text"));
        // back from the editor the list is downloaded again
        shadowOf(tab).receiveResult(editIntent, Activity.RESULT_CANCELED, null);
        ListView tabWaiting = list(tab, TabMySet_2_Fragment.class);
        assertTrue(AppHost.idleUntil(() -> "单选题：阿司匹林属于下列哪类药".equals(
                text(row(tabWaiting, 0), R.id.tv_set_tongguo_question)), 20000));

        // the staff approve it: 已通过; then they turn it down: back under 未通过, where it is deleted
        BankHost.get("test/reviewUserTopic?tid=" + tid + "&status=1");
        // The tabs are opened again after each review so the lists show the new status.
        tab = tabs();
        assertEquals(1, list(tab, TabMySet_1_Fragment.class).getAdapter().getCount());
        assertEquals(0, list(tab, TabMySet_2_Fragment.class).getAdapter().getCount());
        BankHost.get("test/reviewUserTopic?tid=" + tid + "&status=2");
        tab = tabs();
        ListView refused = list(tab, TabMySet_2_Fragment.class);
        assertEquals("未通过", text(row(refused, 0), R.id.tv_set_tongguo_status));
        // The delete removes the question from the list on screen, from the local app_usertopic
        // table and from the server.
        row(refused, 0).findViewById(R.id.btn_set_tongguo_del).performClick();
        assertTrue(AppHost.idleUntil(() -> "试题删除成功".equals(ShadowToast.getTextOfLatestToast()), 20000));
        assertEquals(0, list(tab, TabMySet_2_Fragment.class).getAdapter().getCount());
        assertEquals(0, BankHost.count("select count(*) from app_usertopic where tid=?", tid));
        assertEquals(0, myQuestions().length());
    }

    /** The 初级会计 user questions, as the lists that open the answering pages keep them. */
    private static void cacheAccountingQuestions(String token) {
        for (int page = 1; page <= 2; page++) {
            // Pages 1 and 2 of category 21 with updatetime 0 are each passed to
            // Tab_app_usertopic.json; the query below reads them back from the local app_usertopic
            // table.
            Tab_app_usertopic.json(BankHost.get("read/downloadUserQuestion?cat_id=21&cat_id_2=&updatetime=0&page=" + page
                    + "&token=" + token));
        }
        Tab_app_usertopic_dao dao = new Tab_app_usertopic_dao();
        dao.openDefaultDatabase();
        // Ordered by tid, so 95001 to 95004 become pages 0 to 3: single choice, multiple choice,
        // true/false and written answer.
        TaGongXianCache.setTopics(dao.rawQuery("select * from app_usertopic where cat_id='21' and tid like '950%' order by tid", null));
        // Releases the DAO once the query has filled the cache.
        dao.Release();
    }

    static View page(Activity a) {
        // Uses the platform fragment manager; the page is the UserTopicFragment whose pageindex
        // equals the pager's current item.
        ViewPager pager = a.findViewById(R.id.pager);
        // A one-element array lets the lambda hand the view out.
        View[] found = new View[1];
        AppHost.idleUntil(() -> {
            for (Fragment f : a.getFragmentManager().getFragments()) {
                if (f instanceof UserTopicFragment && f.getView() != null
                        && ((UserTopicFragment) f).getPageindex() == pager.getCurrentItem()) {
                    found[0] = f.getView();
                    return true;
                }
            }
            return false;
        }, 5000);
        // Null if no page matched within 5 s, because idleUntil's result is ignored here.
        return found[0];
    }

    /** 我押的题 opens its user questions with 取消押题 (TabYaTi_BaseFragment), TA贡献的题 with 押题. */
    private static Activity topics(Class<? extends Activity> screen, int pageNo) {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra(BaseUserTopicGroup_Cache_Activity.BUNDLE_KEY_PAGENO, pageNo);
        if (screen == ZuoYaTaGongxian_Activity.class) {
            // Only this screen gets the cancel extra; the other screen keeps 押题.
            in.putExtra(PublicFinals.EXTRA_ACTION_CANEL_YATI, "true");
        }
        return AppHost.launch(in);
    }

    private static int recordIsTrue(String tid) {
        // Uses BankHost.count to read the is_true column of the record for this tid.
        return BankHost.count("select is_true from app_user_record where tid=?", tid);
    }

    @Test
    public void eachTypeOfUserQuestionIsGradedAndShowsItsAnswerAndAnalysisOnceAnswered() {
        cacheAccountingQuestions(token);
        Activity a = topics(ZuoYaTaGongxian_Activity.class, 0);
        ViewPager pager = a.findViewById(R.id.pager);
        // One page for each of the four cached questions.
        assertEquals(4, pager.getAdapter().getCount());

        View single = page(a);
        assertEquals("我押的题", text(single, R.id.title_name_textview));
        assertEquals("库存现金清查中发现短缺，查明原因前应先记入", text(single, R.id.textView3));
        assertEquals("b:待处理财产损溢", text(single, R.id.d_radio1));
        // The answer panel stays hidden until an answer is given.
        assertEquals(View.GONE, single.findViewById(R.id.da_an_Linear).getVisibility());
        // Option a is wrong: the error dialog appears, and the panel shows the right answer, B.
        single.findViewById(R.id.d_radio0).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CuoWuDialog);
        assertEquals(View.VISIBLE, single.findViewById(R.id.da_an_Linear).getVisibility());
        assertEquals("B", text(single, R.id.textView5));
        // Choosing b then shows the correct dialog and records my_answer B.
        single.findViewById(R.id.d_radio1).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ZhengQueDialog);
        assertEquals(1, BankHost.count("select count(*) from app_user_record where tid='95001' and my_answer='B'"));
        // self-assessment keeps the answer given
        single.findViewById(R.id.hui_linear).performClick();
        assertEquals(1, BankHost.count("select count(*) from app_user_record where tid='95001' and my_answer='B' and is_true=1"));
        // the analysis is filled but opens for members only (UserRoleService: 查看解析)
        assertEquals("先记入待处理财产损溢，查明原因后再转出", text(single, R.id.textView9));
        single.findViewById(R.id.is_show_jie_xi_Linear).performClick();
        // The analysis panel stays hidden after the tap.
        assertEquals(View.GONE, single.findViewById(R.id.wen_jie_Linear).getVisibility());

        pager.setCurrentItem(1);
        View multi = page(a);
        ListView options = multi.findViewById(R.id.listView2);
        assertEquals(4, options.getAdapter().getCount());
        // A and B alone are graded wrong; adding D gives ABD, the right answer, and that is the
        // answer recorded.
        row(options, 0).performClick();
        row(options, 1).performClick();
        multi.findViewById(R.id.button2).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CuoWuDialog);
        row(options, 3).performClick();
        multi.findViewById(R.id.button2).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ZhengQueDialog);
        assertEquals(1, BankHost.count("select count(*) from app_user_record where tid='95002' and my_answer='ABD'"));
        assertEquals("ABD", text(multi, R.id.textView5));

        pager.setCurrentItem(2);
        View judge = page(a);
        // The answer of this question is "0", so the wrong button is the correct choice.
        judge.findViewById(R.id.pan_right_radio0).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CuoWuDialog);
        judge.findViewById(R.id.pan_wrong_radio1).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ZhengQueDialog);
        assertEquals("0", text(judge, R.id.textView5));
        assertEquals("可以一借多贷、多借一贷", text(judge, R.id.textView9));

        pager.setCurrentItem(3);
        View subjective = page(a);
        subjective.findViewById(R.id.hui_linear).performClick();
        // Self-assessment is refused until an answer is given.
        assertEquals("请先答题", ShadowToast.getTextOfLatestToast());
        ((EditText) subjective.findViewById(R.id.editText1)).setText("核算");
        subjective.findViewById(R.id.button_ask_wenda).performClick();
        // Submitting the written answer shows the reference answer; it is not graded.
        assertEquals(View.VISIBLE, subjective.findViewById(R.id.da_an_Linear).getVisibility());
        assertEquals("核算和监督", text(subjective, R.id.textView5));
        // self-assessment: 会 is stored, a second tap changes nothing
        subjective.findViewById(R.id.hui_linear).performClick();
        subjective.findViewById(R.id.bu_hui_linear).performClick();
        // is_true 1 confirms that the later 不会 did not replace the stored 会.
        assertEquals(1, recordIsTrue("95004"));

        // the contribution ranking's pages are the same answering page
        GongXianBangCache.clear();
        GongXianBangTopicCacheModel m = new GongXianBangTopicCacheModel();
        m.setTid("95003");
        m.setRanking("1");
        m.setSupport("0");
        GongXianBangCache.putToCache(m);
        SelectTopicModel st = new SelectTopicModel();
        Bundle bundle = new Bundle();
        bundle.putSerializable("st_info", st);
        Activity bang = AppHost.launch(new Intent(app, ZuoGongXianBangTopicActivity.class).putExtra("bundle", bundle));
        View bangPage = page(bang);
        assertEquals("一笔会计分录的借方只能有一个账户", text(bangPage, R.id.textView3));
        // The header joins the ranking with the type of the cached question.
        assertEquals("第1名 判断题", text(bangPage, R.id.textView1));
    }

    @Test
    public void aUserQuestionIsSupportedOnceAnsweredAndTheSupportIsCancelledFromTheSupportedList() throws Exception {
        cacheAccountingQuestions(token);
        Activity a = topics(ZuoTaGongXian_Activity.class, 0);
        View single = page(a);
        TextView ya = single.findViewById(R.id.button1);
        // The button's text comes from the server, so the test waits up to 20 s for it.
        assertTrue(AppHost.idleUntil(() -> "押题".equals(ya.getText().toString()), 20000));
        ya.performClick();
        // 押 is refused until the question is answered.
        assertEquals("请先答题", ShadowToast.getTextOfLatestToast());
        single.findViewById(R.id.d_radio1).performClick();
        ya.performClick();
        assertTrue(AppHost.idleUntil(() -> "已押".equals(ya.getText().toString()), 20000));
        assertEquals("押题成功", ShadowToast.getTextOfLatestToast());
        // After a 押 the button stops responding, the server reports it, and a local app_ya_top row
        // is stored.
        assertFalse(ya.isClickable());
        assertTrue(isYa("95001"));
        assertEquals(1, BankHost.count("select count(*) from app_ya_top where tid='95001'"));

        // opened again, the button shows the server's state
        TextView again = page(topics(ZuoTaGongXian_Activity.class, 0)).findViewById(R.id.button1);
        assertTrue(AppHost.idleUntil(() -> "已押".equals(again.getText().toString()), 20000));

        // from the list of supported questions: 取消押题
        View cancelPage = page(topics(ZuoYaTaGongxian_Activity.class, 0));
        TextView cancel = cancelPage.findViewById(R.id.button1);
        assertEquals("取消押题", cancel.getText().toString());
        cancel.performClick();
        assertTrue(AppHost.idleUntil(() -> "取消押题成功".equals(ShadowToast.getTextOfLatestToast()), 20000));
        // The cancel button is hidden once the cancel succeeds.
        assertEquals(View.GONE, cancel.getVisibility());
        assertFalse(isYa("95001"));
    }

    /** 贡献榜 (which nothing else opens) in HomeActivity, with the juans of its newest year loaded. */
    private static android.support.v4.app.Fragment gongXianBang() {
        android.support.v4.app.Fragment bang = new GongXianBang_Fargment();
        // commitNow attaches the fragment at once, so its view exists for the spinner lookup; the
        // test then waits up to 10 s for the paper spinner's adapter.
        RankingsTest.home(0).getSupportFragmentManager().beginTransaction().replace(R.id.fragment_layout, bang).commitNow();
        Spinner juans = bang.getView().findViewById(R.id.spinner2);
        assertTrue(AppHost.idleUntil(() -> juans.getAdapter() != null, 10000));
        return bang;
    }

    private static ListView bangList(android.support.v4.app.Fragment bang) {
        // The rows sit in the ListView inside PullToRefreshListView; the wait lasts until
        // RankingsTest.rows(list, 1) holds or 10 s pass.
        ListView list = ((PullToRefreshListView) bang.getView().findViewById(R.id.listView1)).getRefreshableView();
        assertTrue(AppHost.idleUntil(() -> RankingsTest.rows(list, 1), 10000));
        return list;
    }

    @Test
    public void aSeedQuestionOpenedFromTheContributionRankingShowsItsTextAndOptionsAndIsGraded() {
        android.support.v4.app.Fragment bang = gongXianBang();
        ListView list = bangList(bang);
        assertTrue(RankingsTest.row(list, 0).startsWith("[题号90001,"));
        // Clicks the first row, seed question 90001, whose answer opens with the follower's first
        // page.
        list.performItemClick(row(list, 0), 0, 0);
        View single = page(AppHost.follow(bang.getActivity()));
        assertEquals("阿司匹林的主要不良反应是", text(single, R.id.textView3));
        assertEquals("a:胃肠道反应", text(single, R.id.d_radio0));
        assertEquals("d:耳鸣", text(single, R.id.d_radio3));
        // Option b is graded wrong and option a right.
        single.findViewById(R.id.d_radio1).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CuoWuDialog);
        single.findViewById(R.id.d_radio0).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ZhengQueDialog);
    }

    @Test
    public void aQuestionWrittenForAPaperIsListedUnderThatPaperByTheContributionRankingOnceApproved() throws Exception {
        Activity editor = openEditor(tabs());
        type(editor, R.id.editText1, "阿司匹林属于哪类药");
        type(editor, R.id.editText2, "解热镇痛药");
        type(editor, R.id.editText3, "抗生素");
        type(editor, R.id.editText4, "镇静药");
        type(editor, R.id.editText5, "降糖药");
        editor.findViewById(R.id.checkBox1).performClick();
        editor.findViewById(R.id.button1).performClick();
        assertTrue(AppHost.idleUntil(editor::isFinishing, 20000));
        String tid = myQuestions().getJSONObject(0).getString("tid");
        // The test endpoint approves the new question (status 1), so the ranking can list it.
        BankHost.get("test/reviewUserTopic?tid=" + tid + "&status=1");

        android.support.v4.app.Fragment bang = gongXianBang();
        ListView list = bangList(bang);
        assertEquals("2023", ((Spinner) bang.getView().findViewById(R.id.spinner1)).getSelectedItem());
        Spinner juans = bang.getView().findViewById(R.id.spinner2);
        // Two papers for 2023; index 1 is the one chosen in openEditor.
        assertEquals(2, juans.getAdapter().getCount());
        assertEquals("2023年西药真题（一）", juans.getAdapter().getItem(1));
        juans.setSelection(1);
        // a late reply for 未分卷 may still add its row (the page appends each reply): the question is among the rows
        assertTrue(AppHost.idleUntil(() -> java.util.stream.IntStream.range(0, list.getAdapter().getCount())
                .anyMatch(i -> RankingsTest.row(list, i).startsWith("[题号" + tid + ",")), 10000));
    }
}
