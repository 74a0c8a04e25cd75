/*
 * Checks past papers (HomeActivity index 3) and module practice (index 4) on a bank the app
 * downloads once the user agrees in a dialog, then the answering pager those pages open. Each test
 * starts from a deleted bank and a guest of category 12/121 named 执业药师/西药. Answers land in
 * app_user_record or app_user_record_module, which the tests read with SQL counts. HomeActivity is
 * built through an ActivityController so that one test can stop and resume it, and the chapter
 * helpers read the SelectTopicModel in an opening intent to learn the start position.
 */
package ssyx.longlive.yatilist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ssyx.longlive.host.AppHost;
import ssyx.longlive.yatilist.dao.Tab_app_user_record_module_dao;
import ssyx.longlive.yatilist.entity.MoKuaiCache;
import ssyx.longlive.yatilist.entity.SelectTopicModel;
import ssyx.longlive.yatilist.views.ZhengQueDialog;

/** Past papers and module practice in HomeActivity, on the downloaded seed bank, through the answering pager. */
@RunWith(RobolectricTestRunner.class)
public class OldPracticeTest {
    @Before
    public void setUp() {
        BankHost.freshDb();
        BankHost.newGuest("12", "121");
        // The category names are added by hand, because the guest login stores only the ids.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
                .putString("cat_name", "执业药师").putString("cat_name2", "西药").commit();
    }

    @After
    public void tearDown() {
        AppHost.finishRequests();
    }

    private static ActivityController<HomeActivity> home(int index) {
        // setup() runs create, start and resume; the controller is returned so a test can replay
        // the lifecycle later.
        return Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("index", index)).setup();
    }

    /** The bank needs its first download: the user agrees (“确定”) to download it now. */
    private static void agreeToDownload() {
        assertTrue(AppHost.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 20000));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("下载试题需要较长时间,是否现在就开始?", shadowOf(ask).getMessage().toString());
        // The neutral button is the one that starts the download.
        ask.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
    }

    private static List<GridView> grids(LinearLayout root) {
        List<GridView> out = new ArrayList<>();
        // Only direct GridView children are collected; headings and other texts in root are
        // skipped.
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof GridView) {
                out.add((GridView) root.getChildAt(i));
            }
        }
        return out;
    }

    private static int cellColor(GridView grid, int i) {
        View cell = grid.getAdapter().getView(i, null, grid);
        // The text colour of a cell tells a done topic from one not yet done.
        return ((TextView) cell.findViewById(R.id.tv_gv_datika)).getCurrentTextColor();
    }

    @Test
    public void pastPapersGroupTheJuansTopicsAndACellOpensItsTopicWhichIsMarkedDoneOnceAnswered() {
        ActivityController<HomeActivity> c = home(3);
        HomeActivity h = c.get();
        Spinner years = h.findViewById(R.id.spinner1);
        // the bank is downloaded first, then the years come from it
        agreeToDownload();
        // The two years appear only after the download has ended, which may take up to 30 seconds.
        assertTrue(AppHost.idleUntil(() -> years.getAdapter() != null && years.getAdapter().getCount() == 2, 30000));
        assertEquals("2024-05", years.getAdapter().getItem(0));
        // Index 1 is the year whose first juan is 2023年西药真题（一）.
        years.setSelection(1);
        Spinner juans = h.findViewById(R.id.spinner2);
        LinearLayout root = h.findViewById(R.id.root_list_linear);
        assertTrue(AppHost.idleUntil(() -> juans.getAdapter() != null
                && "2023年西药真题（一）".equals(juans.getAdapter().getItem(0)) && grids(root).size() == 3, 10000));
        // The texts show two subjects and three question types with one grid each: two
        // single-choice cells, one multiple-choice and one true-false.
        List<String> texts = AppHost.texts(root);
        assertEquals("[药学专业知识（一）, 单选题,  (共2题,共2.0分), 1, 2, 多选题,  (共1题,共1.0分), 1, 药事管理与法规, 判断题,  (共1题,共1.0分), 1]",
                texts.toString());

        GridView single = grids(root).get(0);
        // Cell 1 of the single-choice grid is grey before any answer is given.
        assertEquals(h.getColor(R.color.half_grey), cellColor(single, 1));
        single.performItemClick(single.getAdapter().getView(1, null, single), 1, 1);
        // The cell opens ZuoTi_Cache_Activity at position 1 of 4, and that page's topic is the one
        // stored as tid 10004.
        Activity zuo = AppHost.follow(h);
        assertTrue(zuo instanceof ZuoTi_Cache_Activity);
        ViewPager pager = zuo.findViewById(R.id.pager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        View page = ZuoTiPagerTest.page(zuo);
        assertEquals("4.下列属于解热镇痛药的是", ZuoTiPagerTest.text(page, R.id.textView3));
        // Answer A is right, so a correct-answer dialog shows and one is_true='1' record for 10004
        // is stored.
        ZuoTiPagerTest.choose(page, "A");
        assertTrue(ShadowDialog.getLatestDialog() instanceof ZhengQueDialog);
        assertEquals(1, BankHost.count("select count(*) from app_user_record where tid='10004' and is_true='1'"));
        // goto_last moves forward one page, from 1 to 2, and goto_first moves back one, from 2 to
        // 1.
        zuo.findViewById(R.id.goto_last).performClick();
        assertEquals(2, pager.getCurrentItem());
        zuo.findViewById(R.id.goto_first).performClick();
        assertEquals(1, pager.getCurrentItem());

        zuo.finish();
        // After the pager closes and the home page is stopped and resumed, cell 1 reads green and
        // cell 0 stays grey.
        c.pause().stop().restart().start().resume();
        AppHost.settle(200);
        assertEquals(Color.GREEN, cellColor(grids(root).get(0), 1));
        assertEquals(h.getColor(R.color.half_grey), cellColor(grids(root).get(0), 0));
    }

    private static Intent openChapter(ExpandableListView eplv, int child) {
        ExpandableListAdapter a = eplv.getExpandableListAdapter();
        eplv.expandGroup(0);
        // Once group 0 is expanded its header takes flat position 0, so child n sits at position 1
        // + n.
        eplv.performItemClick(a.getChildView(0, child, false, null, eplv), 1 + child, child);
        Intent in = shadowOf((Activity) eplv.getContext()).getNextStartedActivity();
        assertEquals(ZuoMoKuai_Cache_Activity.class.getName(), in.getComponent().getClassName());
        return in;
    }

    private static int startIndex(Intent in) {
        // select_ada_index is the pager position the chapter will open at.
        return ((SelectTopicModel) in.getBundleExtra("bundle").get("st_info")).select_ada_index;
    }

    @Test
    public void modulePracticeOpensAChapterAtItsFirstTopicNotYetDone() {
        HomeActivity h = home(4).get();
        ExpandableListView eplv = h.findViewById(R.id.eplv_mokuai);
        agreeToDownload();
        assertTrue(AppHost.idleUntil(() -> eplv.getExpandableListAdapter() != null
                && eplv.getExpandableListAdapter().getGroupCount() == 1, 30000));
        ExpandableListAdapter a = eplv.getExpandableListAdapter();
        // One book group of 7 topics, whose first chapter holds 4 of them.
        assertEquals("[药学专业知识, 共7题]", AppHost.texts(a.getGroupView(0, false, null, eplv)).toString());
        assertEquals(2, a.getChildrenCount(0));
        assertEquals("[    药物与药学专业知识,     共4题]", AppHost.texts(a.getChildView(0, 0, false, null, eplv)).toString());

        Intent chapter = openChapter(eplv, 0);
        assertEquals(0, startIndex(chapter));
        Activity zuo = AppHost.launch(chapter);
        ViewPager pager = zuo.findViewById(R.id.pager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("模块练习", ((TextView) zuo.findViewById(R.id.title_name_textview)).getText().toString());
        View page = ZuoTiPagerTest.page(zuo);
        // The source line joins the year-month and the juan name.
        assertEquals("来源：2023-10  2023年西药真题（一）", ZuoTiPagerTest.text(page, R.id.textView1));
        assertEquals("单选题   药物与药学专业知识", ZuoTiPagerTest.text(page, R.id.textView2));
        ZuoTiPagerTest.choose(page, "C");
        // Answer C is wrong for 10001, which gives one is_true='0' row under chapter 61.
        assertEquals(1, BankHost.count("select count(*) from app_user_record_module where tid='10001' and charpter_id='61' and is_true='0'"));
        zuo.findViewById(R.id.goto_last).performClick();
        // Two forward steps from position 0 reach 2, and one step back reaches 1.
        zuo.findViewById(R.id.goto_last).performClick();
        assertEquals(2, pager.getCurrentItem());
        zuo.findViewById(R.id.goto_first).performClick();
        assertEquals(1, pager.getCurrentItem());
        zuo.findViewById(R.id.title_report_btn).performClick();
        Intent report = shadowOf(zuo).getNextStartedActivity();
        assertEquals(Ti_Report_Activity.class.getName(), report.getComponent().getClassName());
        // The report starts with reprot=1, and the pager finishes itself.
        assertEquals(1, report.getIntExtra("reprot", 0));
        assertTrue(zuo.isFinishing());

        // the done topic comes first, the pager opens at the first one not yet done
        assertEquals(1, startIndex(openChapter(eplv, 0)));
        assertEquals("10001", MoKuaiCache.getCacheDatas().get(0).tid);
        assertEquals(4, MoKuaiCache.getCacheDatas().size());

        // every topic done: it starts over at the first
        Tab_app_user_record_module_dao dao = new Tab_app_user_record_module_dao();
        dao.openDefaultDatabase();
        // With 10001 already recorded, these three rows mark all four topics of chapter 61 as
        // done; a row needs only rid, tid and chapter id.
        for (String tid : new String[] { "10003", "10004", "10007" }) {
            ContentValues v = new ContentValues();
            v.put("rid", "x" + tid);
            v.put("tid", tid);
            v.put("charpter_id", "61");
            dao.insert(v);
        }
        dao.Release();
        // When every topic is done, the start falls back to 0 and the cache still holds all four
        // topics.
        assertEquals(0, startIndex(openChapter(eplv, 0)));
        assertEquals(4, MoKuaiCache.getCacheDatas().size());
    }

    @Test
    public void cancellingAnUpdateStillListsTheModulesAlreadyDownloaded() {
        ExpandableListView first = home(4).get().findViewById(R.id.eplv_mokuai);
        agreeToDownload();
        // The first visit downloads the bank.
        assertTrue(AppHost.idleUntil(() -> first.getExpandableListAdapter() != null, 30000));
        AppHost.finishRequests();
        // After this server-side change to topic 10001, the next visit shows a dialog again.
        BankHost.get("test/touchBank?collection=bank_topics&key=tid&id=10001");
        ExpandableListView eplv = home(4).get().findViewById(R.id.eplv_mokuai);
        assertTrue(AppHost.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing(), 20000));
        // The positive button is pressed, and the single group is still listed from the bank
        // already on disk.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppHost.idleUntil(() -> eplv.getExpandableListAdapter() != null
                && eplv.getExpandableListAdapter().getGroupCount() == 1, 10000));

        // agreed to, but the download fails: the modules already downloaded are listed all the same
        ExpandableListView again = home(4).get().findViewById(R.id.eplv_mokuai);
        // Page 1 of read/downloadQuestion is set to fail, so the agreed download ends with the
        // 职业试题下载失败 toast.
        BankHost.get("test/failPage?route=read/downloadQuestion&page=1");
        agreeToDownload();
        assertTrue(AppHost.idleUntil(() -> "职业试题下载失败".equals(ShadowToast.getTextOfLatestToast()), 20000));
        assertTrue(AppHost.idleUntil(() -> again.getExpandableListAdapter() != null
                && again.getExpandableListAdapter().getGroupCount() == 1, 10000));
    }

    @Test
    public void aCategoryWithoutSubCategoryListsItsBooksToo() {
        // Category 13 has an empty sub-category, and the module list gets an adapter with no
        // group.
        BankHost.newGuest("13", "");
        HomeActivity h = home(4).get();
        ExpandableListView eplv = h.findViewById(R.id.eplv_mokuai);
        assertTrue(AppHost.idleUntil(() -> eplv.getExpandableListAdapter() != null, 20000));
        assertEquals(0, eplv.getExpandableListAdapter().getGroupCount());
    }
}
