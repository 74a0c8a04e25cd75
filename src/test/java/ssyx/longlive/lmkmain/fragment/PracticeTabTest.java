/*
 * Robolectric tests for the main screen's practice tab and the screens it leads to: the module
 * grid, the VIP list and title buttons, routing by module id through
 * Charge_Product_IntentActivity.startZuoTiIntent, pay and update dialogs, past papers answered and
 * resumed, daily tasks, key points, grouped cases, mnemonics, the collection, frequency modules
 * and a stale token. Tests start either from practiceLoaded, with the seeded member logged in, or
 * from BankHost seeding a fresh database and a new guest or member before launching MainActivity
 * directly. Helpers find grid cells and list rows by their visible text and wait with
 * AppHost.idleUntil for adapters that the stub server's replies fill. Two tests mark a module paid
 * on the server and undo it in a finally block, so the shared account is unpaid for later tests.
 */
package ssyx.longlive.lmkmain.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ssyx.longlive.host.AppHost;
import ssyx.longlive.host.StubServerProcess;
import ssyx.longlive.lmknew.activity.CouponsActivity;
import ssyx.longlive.lmknew.activity.Login_Modify_Activity;
import ssyx.longlive.lmknew.activity.Zuo_NewAdd_Point_Activity;
import ssyx.longlive.lmkutil.FragmentContent;
import ssyx.longlive.yatilist.views.Dialog_Buy_Active;
import ssyx.longlive.lmknew.activity.ZuoZhenTi_Activity;
import ssyx.longlive.yatilist.BankHost;
import ssyx.longlive.yatilist.fragment.ZuoTi_Cache_Fragment;
import ssyx.longlive.lmknew.activity.Active_Coupon_Activity;
import ssyx.longlive.lmknew.activity.Case_Juan_Activity;
import ssyx.longlive.lmknew.activity.Charpter_Juan_Activity;
import ssyx.longlive.lmknew.activity.FrequencyExamActivity;
import ssyx.longlive.lmknew.activity.FrequencyWrongActivity;
import ssyx.longlive.lmknew.activity.GodActivity;
import ssyx.longlive.lmknew.activity.Grouping_Cases_Activity;
import ssyx.longlive.lmknew.activity.Lecture_Info_Activity;
import ssyx.longlive.lmknew.activity.MyWrongActivity;
import ssyx.longlive.lmknew.activity.NewAdd_Point_Activity;
import ssyx.longlive.lmknew.activity.NewOccupation_CategoryActivity;
import ssyx.longlive.lmknew.activity.Optimization_CollectionActivity;
import ssyx.longlive.lmknew.activity.Rember_ShortHand_Activity;
import ssyx.longlive.lmknew.activity.SecretImage_Activity;
import ssyx.longlive.lmknew.activity.ShortAnswer_Activity;
import ssyx.longlive.lmknew.activity.SimulationJuan_Activity;
import ssyx.longlive.lmknew.activity.TaskActivity;
import ssyx.longlive.lmknew.activity.Test_Home_Activity;
import ssyx.longlive.lmknew.activity.YaTi_Module_Activity;
import ssyx.longlive.lmknew.activity.ZhenTi_Juan_Activity;
import ssyx.longlive.lmkutil.Charge_Product_IntentActivity;
import ssyx.longlive.lmkutil.Dialog_New_Pay;
import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.Ti_Report_Activity;
import ssyx.longlive.yatilist.views.Dialog_ZuoTi;

/** The practice tab of the main screen, from the app's start with the seeded member logged in. */
@RunWith(RobolectricTestRunner.class)
public class PracticeTabTest {

    @Before
    public void setUp() {
        // Same start state as the mine tab tests: the "fs" preference written synchronously and
        // storage permission granted before any activity runs.
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("fs", Context.MODE_PRIVATE).edit().putString("isfs", "no").commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        // Runs after every test, failed ones included, to finish AppHost's open requests.
        AppHost.finishRequests();
    }

    /** The main screen after login, switched to the practice tab and loaded (its module grid filled). */
    static Activity practiceLoaded() {
        // Login through MainActivityTest, then a click on the practice label; the module grid's
        // adapter appears only once the tab's load has answered.
        Activity main = MainActivityTest.mainFromLogin();
        main.findViewById(R.id.tv_main_tab_zuoti).performClick();
        AppHost.settle(100);
        assertTrue(main.findViewById(R.id.tv_main_tab_zuoti).isSelected());
        AdapterView<?> modules = main.findViewById(R.id.gv_zuoti_modify_module);
        assertTrue(AppHost.idleUntil(() -> modules.getAdapter() != null, 20000));
        return main;
    }

    static Fragment_Zuoti_Modify practiceTab(Activity main) {
        // Goes from the fragment in the content frame to its manager's full list and takes the
        // first practice fragment; Optional.get throws NoSuchElementException if there is none.
        return (Fragment_Zuoti_Modify) ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.fl_main_content)
                .getFragmentManager().getFragments().stream().filter(f -> f instanceof Fragment_Zuoti_Modify).findFirst().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the grid cell of the module with this name; the screen it started, or null. */
    private static Intent tapModule(Activity main, String name) {
        // Each cell is built anew with getView(i, null, grid) only to read its text; the same view
        // is then passed to the click so the listener gets a real cell.
        AdapterView<?> grid = main.findViewById(R.id.gv_zuoti_modify_module);
        ListAdapter adapter = (ListAdapter) grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View cell = adapter.getView(i, null, grid);
            if (AppHost.texts(cell).contains(name)) {
                grid.performItemClick(cell, i, i);
                // Returns the oldest queued started intent, or null when the tap opened a dialog
                // instead of a screen.
                return shadowOf(main).getNextStartedActivity();
            }
        }
        // A name missing from every cell fails the test here rather than returning null.
        throw new AssertionError("no module " + name);
    }

    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void practiceTabLoadsForTheCategory() {
        Activity main = practiceLoaded();
        // The category button shows the seeded member's category.
        assertEquals("西药", text(main, R.id.title_btn_normal_tab_cat));
        AdapterView<?> grid = main.findViewById(R.id.gv_zuoti_modify_module);
        assertEquals(10, grid.getAdapter().getCount());
        AdapterView<?> vips = main.findViewById(R.id.lv_zuoti_modify_viplist);
        // Three VIP rows; row 1 names the key-points bank and shows it as not bought.
        assertEquals(3, vips.getAdapter().getCount());
        assertTrue(AppHost.texts(vips.getAdapter().getView(1, null, vips)).contains("新加重点题库"));
        assertTrue(AppHost.texts(vips.getAdapter().getView(1, null, vips)).contains("未购买"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_zuoti_experience).getVisibility());
        assertEquals("您有一张3天体验卡", text(main, R.id.tv_zuoti_experience_time));
        assertEquals("体验卡详情", text(main, R.id.tv_zuoti_experience_info));
        // The totals are checked only for format (digits, a percentage, minutes), since other
        // tests may add answers to the shared account.
        assertTrue(text(main, R.id.tv_zuoti_modify_donum).matches("\\d+"));
        assertTrue(text(main, R.id.tv_zuoti_modify_correct_rate).matches("\\d+%"));
        assertTrue(text(main, R.id.tv_zuoti_modify_timeline).matches("\\d+分钟"));
        // the shared account has done no past paper: the empty layout instead of the continue panel
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_zuoti_modify_none).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rl_zuoti_modify_continue_data).getVisibility());
    }

    @Test
    public void modulesOpenTheirScreensByIdAndVipLectureOpensTheCourse() {
        Activity main = practiceLoaded();
        Intent zhenti = tapModule(main, "历年真题");
        assertEquals(ZhenTi_Juan_Activity.class.getName(), screen(zhenti));
        // The past-papers screen is started with first 11, type "1" and the paper-list tip as
        // extras.
        assertEquals(11, zhenti.getIntExtra("first", 0));
        assertEquals("1", zhenti.getStringExtra("type"));
        assertEquals("历年真题卷", zhenti.getStringExtra("tip_b"));
        assertEquals(NewAdd_Point_Activity.class.getName(), screen(tapModule(main, "新加重点")));
        assertEquals(FrequencyWrongActivity.class.getName(), screen(tapModule(main, "易错题")));
        // a paid module opens the pay dialog, an id this version does not know the update message
        assertNull(tapModule(main, "考前押题"));
        // The pay dialog must be showing, and it is dismissed so the next getLatestDialog check
        // sees a new dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof Dialog_New_Pay);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        assertNull(tapModule(main, "语音讲题"));
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update instanceof Dialog_ZuoTi);
        // The update dialog reuses a layout whose explanation field carries the update text.
        assertEquals("更新为最新版本即可观看", ((TextView) update.findViewById(R.id.tv_coupons_explain)).getText().toString());
        update.dismiss();

        AdapterView<?> vips = main.findViewById(R.id.lv_zuoti_modify_viplist);
        // VIP row 0 opens a lecture with id "41" and its title; row 1 opens the key-points screen.
        vips.performItemClick(vips.getAdapter().getView(0, null, vips), 0, 0);
        Intent lecture = shadowOf(main).getNextStartedActivity();
        assertEquals(Lecture_Info_Activity.class.getName(), screen(lecture));
        assertEquals("41", lecture.getStringExtra("id"));
        assertEquals("药理学精讲", lecture.getStringExtra("title_name"));
        vips.performItemClick(vips.getAdapter().getView(1, null, vips), 1, 1);
        assertEquals(NewAdd_Point_Activity.class.getName(), screen(shadowOf(main).getNextStartedActivity()));
    }

    /** The one mapping (Charge_Product_IntentActivity.startZuoTiIntent): module id to screen, for result 199. */
    @Test
    public void moduleIdRoutingTable() {
        Activity main = practiceLoaded();
        Fragment tab = practiceTab(main);
        // Each row pairs a module id with the screen expected from it; some screens serve two ids,
        // such as 9 and 10 or 14 and 15.
        Object[][] table = {
            {"1", ZhenTi_Juan_Activity.class}, {"2", FrequencyWrongActivity.class}, {"3", SecretImage_Activity.class},
            {"4", FrequencyExamActivity.class}, {"6", SimulationJuan_Activity.class}, {"8", Charpter_Juan_Activity.class},
            {"9", Case_Juan_Activity.class}, {"10", Case_Juan_Activity.class}, {"11", Grouping_Cases_Activity.class},
            {"13", SecretImage_Activity.class}, {"14", ShortAnswer_Activity.class}, {"15", ShortAnswer_Activity.class},
            {"17", TaskActivity.class}, {"18", GodActivity.class}, {"19", Ti_Report_Activity.class},
            {"20", MyWrongActivity.class}, {"21", YaTi_Module_Activity.class}, {"22", Optimization_CollectionActivity.class},
            {"25", FrequencyExamActivity.class}, {"26", FrequencyWrongActivity.class}, {"30", Rember_ShortHand_Activity.class},
            {"36", NewAdd_Point_Activity.class}, {"39", Test_Home_Activity.class},
        };
        for (Object[] row : table) {
            String id = (String) row[0];
            // The fragment overload is called with a generated title and tip per id, such as "模块8"
            // and "说明8".
            Charge_Product_IntentActivity.startZuoTiIntent(main, tab, id, "模块" + id, "说明" + id);
            Intent started = shadowOf(main).getNextStartedActivity();
            // The id is the failure message, so a wrong row is named when it fails.
            assertEquals(id, ((Class<?>) row[1]).getName(), screen(started));
            // Ids 3 and 13 start the same screen and are told apart only by the module_id extra,
            // which must echo the id.
            if (id.equals("3") || id.equals("13")) {
                assertEquals(id, started.getStringExtra("module_id"));
            }
            // from the home tab (no fragment) the same mapping starts the same screen
            Charge_Product_IntentActivity.startZuoTiIntent(main, id, "模块" + id, "说明" + id);
            assertEquals(id, ((Class<?>) row[1]).getName(), screen(shadowOf(main).getNextStartedActivity()));
        }
        // Paid ids 23 and 24 each show the pay dialog, dismissed so the next check sees a fresh
        // one.
        for (String paid : new String[] {"23", "24"}) {
            Charge_Product_IntentActivity.startZuoTiIntent(main, tab, paid, "付费", "购买后可做");
            assertTrue(ShadowDialog.getLatestDialog() instanceof Dialog_New_Pay);
            ShadowDialog.getLatestDialog().dismiss();
        }
        Dialog before = ShadowDialog.getLatestDialog();
        // Id 7 starts nothing and shows no dialog: the queue is empty (which also shows that 23
        // and 24 started no screen) and the latest dialog is unchanged.
        Charge_Product_IntentActivity.startZuoTiIntent(main, tab, "7", "", "");
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(before, ShadowDialog.getLatestDialog());
        // Unknown ids, the empty string included, show the update dialog.
        for (String unknown : new String[] {"5", "28", ""}) {
            Charge_Product_IntentActivity.startZuoTiIntent(main, tab, unknown, "", "");
            assertTrue(ShadowDialog.getLatestDialog() instanceof Dialog_ZuoTi);
            ShadowDialog.getLatestDialog().dismiss();
        }
    }

    @Test
    public void titleActionsOpenTheirScreensAndTheCategoryPickerReloads() {
        Activity main = practiceLoaded();
        main.findViewById(R.id.title_btn_normal_tab_cat).performClick();
        Intent picker = shadowOf(main).getNextStartedActivity();
        assertEquals(NewOccupation_CategoryActivity.class.getName(), screen(picker));
        // The category picker is started with child "1" and occupation "11".
        assertEquals("1", picker.getStringExtra("child"));
        assertEquals("11", picker.getStringExtra("occupation"));
        AdapterView<?> grid = main.findViewById(R.id.gv_zuoti_modify_module);
        Object before = grid.getAdapter();
        // Hands back result code 6 with category 6; the tab reloads, so the grid gets a new
        // adapter object, compared by identity, again with 10 cells.
        shadowOf(main).receiveResult(picker, 6, new Intent().putExtra("category", 6));
        assertTrue(AppHost.idleUntil(() -> grid.getAdapter() != before, 20000));
        assertEquals(10, grid.getAdapter().getCount());

        // The right title button opens GodActivity, the card details open the coupon screen with
        // click_which 1, and the report link opens the report screen.
        main.findViewById(R.id.title_btn_normal_right_tab).performClick();
        assertEquals(GodActivity.class.getName(), screen(shadowOf(main).getNextStartedActivity()));
        main.findViewById(R.id.tv_zuoti_experience_info).performClick();
        Intent card = shadowOf(main).getNextStartedActivity();
        assertEquals(Active_Coupon_Activity.class.getName(), screen(card));
        assertEquals(1, card.getIntExtra("click_which", 0));
        main.findViewById(R.id.tv_zuoti_modify_report).performClick();
        assertEquals(Ti_Report_Activity.class.getName(), screen(shadowOf(main).getNextStartedActivity()));
    }

    /** The answering page the pager shows at its current item, once its views are there. */
    private static View page(Activity a) {
        android.support.v4.view.ViewPager pager = a.findViewById(R.id.pager);
        // The answering pages are platform fragments, so the activity's platform manager is
        // searched; the pager keeps neighbouring pages alive, so the position argument selects the
        // one at the current item.
        java.util.function.Supplier<View> current = () -> a.getFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ZuoTi_Cache_Fragment && f.getView() != null
                        && f.getArguments().getInt(ZuoTi_Cache_Fragment.ARG_POSITION) == pager.getCurrentItem())
                .map(android.app.Fragment::getView).findFirst().orElse(null);
        // Fails after 5000 ms if the current page has not created its view.
        assertTrue(AppHost.idleUntil(() -> current.get() != null, 5000));
        return current.get();
    }

    private static void choose(View page, String letter) {
        ViewGroup group = page.findViewById(R.id.radioGroup2);
        for (int i = 0; i < group.getChildCount(); i++) {
            // Matches the option whose text starts with the letter and a dot, so "A" picks the
            // "A." option; only RadioButton children count.
            if (group.getChildAt(i) instanceof RadioButton && ((TextView) group.getChildAt(i)).getText().toString().startsWith(letter + ".")) {
                group.getChildAt(i).performClick();
                // Answering opens a dialog; it is dismissed so the page can be used again, and
                // getLatestDialog returning null would fail here.
                ShadowDialog.getLatestDialog().dismiss();
                return;
            }
        }
        throw new AssertionError("no option " + letter);
    }

    /** The paper list after loading, and the row of the paper with this name tapped: the paper screen. */
    private static Activity openPaper(Activity list, String name) {
        android.widget.ListView papers = list.findViewById(R.id.lv_zhenti_juan);
        assertTrue(AppHost.idleUntil(() -> papers.getAdapter() != null, 20000));
        for (int i = 0; i < papers.getAdapter().getCount(); i++) {
            View row = papers.getAdapter().getView(i, null, papers);
            if (AppHost.texts(row).contains(name)) {
                AppHost.settle(300); // the row's update check
                // The click goes to the row's button area; follow builds the screen that click
                // started.
                row.findViewById(R.id.rl_btn_bg).performClick();
                return AppHost.follow(list);
            }
        }
        throw new AssertionError("no paper " + name);
    }

    /** A member new to the category (guest account with 执业药师(西药), the main screen downloads its bank) does a past paper. */
    @Test
    public void pastPaperAnsweredToItsEndAndContinuedAtTheRightQuestion() {
        // Starts from an empty question bank and a new guest of category 12 and sub-category 121,
        // with the sub-category name kept as "西药".
        BankHost.freshDb();
        BankHost.newGuest("12", "121");
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0).edit().putString("cat_name2", "西药").commit();
        // listZhenTi is static, so it is emptied to keep questions from an earlier test out of
        // this one.
        ZuoZhenTi_Activity.listZhenTi.clear();
        // The download count taken before the launch is passed to BankHost.downloaded after it.
        int downloads = BankHost.downloads();
        Activity main = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        BankHost.downloaded(downloads);
        main.findViewById(R.id.tv_main_tab_zuoti).performClick();
        AppHost.settle(100);
        AdapterView<?> grid = main.findViewById(R.id.gv_zuoti_modify_module);
        assertTrue(AppHost.idleUntil(() -> grid.getAdapter() != null, 20000));
        // With no paper done yet, the tab shows the empty layout.
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_zuoti_modify_none).getVisibility());
        Intent zhenti = tapModule(main, "历年真题");
        // Built through a controller kept for later, so the list screen can be paused and resumed
        // to make it reload.
        org.robolectric.android.controller.ActivityController<ZhenTi_Juan_Activity> listScreen =
                org.robolectric.Robolectric.buildActivity(ZhenTi_Juan_Activity.class, zhenti).setup();
        Activity list = listScreen.get();
        android.widget.ListView papers = list.findViewById(R.id.lv_zhenti_juan);
        assertTrue(AppHost.idleUntil(() -> papers.getAdapter() != null, 20000));
        // Two rows, and the first row's title field holds "2024-05".
        assertEquals(2, papers.getAdapter().getCount());
        assertEquals("2024-05", ((TextView) papers.getAdapter().getView(0, null, papers).findViewById(R.id.title)).getText().toString());

        Activity paper = openPaper(list, "2023年西药真题（一）");
        assertEquals("2023年西药真题（一）", ((TextView) paper.findViewById(R.id.title_name_textview)).getText().toString());
        android.support.v4.view.ViewPager pager = paper.findViewById(R.id.pager);
        // The paper has 4 questions and opens at question 0; one answer is given, then back, and
        // the upload is finished.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        choose(page(paper), "A");
        paper.findViewById(R.id.title_back_btn).performClick();
        AppHost.finishRequests();

        Object oldList = papers.getAdapter();
        // Pausing and resuming makes the list reload; the new adapter object shows the reply
        // arrived.
        listScreen.pause().resume();
        assertTrue(AppHost.idleUntil(() -> papers.getAdapter() != oldList, 20000));
        Activity again = openPaper(list, "2023年西药真题（一）");
        pager = again.findViewById(R.id.pager);
        // Reopened, the paper resumes at question 1, the one after the answered question.
        assertEquals(1, pager.getCurrentItem());
        // Two more answers are given after goto_last moves, making three in total for this paper.
        again.findViewById(R.id.goto_last).performClick();
        choose(page(again), "B");
        again.findViewById(R.id.goto_last).performClick();
        choose(page(again), "A");
        again.findViewById(R.id.title_back_btn).performClick();
        AppHost.finishRequests();

        // its record on the server: the practice tab's continue panel, reloaded on coming back
        Object before = grid.getAdapter();
        // A cancelled result from the past-papers screen makes the tab reload; its continue panel
        // now names the paper, with 3 done and 3 right.
        shadowOf(main).receiveResult(zhenti, Activity.RESULT_CANCELED, null);
        assertTrue(AppHost.idleUntil(() -> grid.getAdapter() != before, 20000));
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_zuoti_modify_continue_data).getVisibility());
        assertEquals("2023年西药真题（一）", text(main, R.id.tv_zuoti_continue_module_name));
        assertEquals("3", text(main, R.id.tv_zuoti_continue_total));
        assertEquals("答对：3", text(main, R.id.tv_zuoti_continue_right));
        String reply = BankHost.get("read/getJuanList?token=" + RuntimeEnvironment.getApplication()
                .getSharedPreferences("user_info", 0).getString("user_token", "") + "&cat_id=12&cat_id_2=121");
        // The server's own paper list must carry this paper with flag "2" and number "4".
        assertTrue(reply, reply.contains("\"juan_id\":\"1001\",\"juan_name\":\"2023年西药真题（一）\",\"year_month\":\"2023-10\",\"flag\":\"2\",\"number\":\"4\""));
    }

    /** A new member of 执业药师(西药) on a fresh install: the main screen, once its own bank download has ended, on the practice tab. */
    private static Activity freshMemberPractice() {
        BankHost.freshDb();
        // A new member rather than a guest, in the same category and sub-category, on an empty
        // bank.
        BankHost.newMember("12", "121");
        int downloads = BankHost.downloads();
        Activity main = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        BankHost.downloaded(downloads);
        main.findViewById(R.id.tv_main_tab_zuoti).performClick();
        AppHost.settle(100);
        AdapterView<?> grid = main.findViewById(R.id.gv_zuoti_modify_module);
        assertTrue(AppHost.idleUntil(() -> grid.getAdapter() != null, 20000));
        // clearNextStartedActivities empties the queue, so later taps read only their own intents.
        shadowOf(main).clearNextStartedActivities(); // the category screen, as no category name is kept
        return main;
    }

    private static int pages(Activity a, int pagerId) {
        // The number of pages in the pager with the given id, one per question.
        return ((android.support.v4.view.ViewPager) a.findViewById(pagerId)).getAdapter().getCount();
    }

    /** Past papers open with their questions on a fresh install, and after switching to 中药. */
    @Test
    public void pastPapersHaveTheirQuestionsOnAFreshInstallAndAfterSwitchingCategory() {
        Activity main = freshMemberPractice();
        // Taps the module, launches the list, opens the paper and counts its pages: the "西药" paper
        // has 4.
        assertEquals(4, pages(openPaper(AppHost.launch(tapModule(main, "历年真题")), "2023年西药真题（一）"), R.id.pager));

        main.findViewById(R.id.title_btn_normal_tab_cat).performClick();
        Activity picker = AppHost.follow(main);
        android.widget.ExpandableListView categories = picker.findViewById(R.id.eplv_mycenter_category);
        assertTrue(AppHost.idleUntil(() -> categories.getExpandableListAdapter() != null, 20000));
        // Child 1 of group 0 in the category picker is "中药"; clicking it starts a new bank
        // download, which is awaited.
        View chinese = categories.getExpandableListAdapter().getChildView(0, 1, true, null, categories);
        assertTrue(AppHost.texts(chinese).contains("中药"));
        int downloads = BankHost.downloads();
        chinese.performClick();
        BankHost.downloaded(downloads);
        // After the switch, the "中药" paper opens with 3 questions.
        assertEquals(3, pages(openPaper(AppHost.launch(tapModule(main, "历年真题")), "2023年中药真题（一）"), R.id.pager));
    }

    /** A past paper's answers (one right, one wrong) reach 练习记录 and the practice and mine tabs' totals. */
    @Test
    public void aPastPapersAnswersCountInTheRecordsAndTheTotals() {
        Activity main = freshMemberPractice();
        Intent zhenti = tapModule(main, "历年真题");
        Activity paper = openPaper(AppHost.launch(zhenti), "2023年西药真题（一）");
        // Answers question 0, skips question 1 with two goto_last moves, and answers question 2,
        // both with A.
        choose(page(paper), "A");
        paper.findViewById(R.id.goto_last).performClick();
        paper.findViewById(R.id.goto_last).performClick();
        choose(page(paper), "A");
        // Counts logged successful submits before leaving; exactly two more must appear after
        // back, one per answer.
        int uploads = StubServerProcess.logged("POST update/submitAnswer 200");
        paper.findViewById(R.id.title_back_btn).performClick();
        assertTrue(AppHost.idleUntil(() -> StubServerProcess.logged("POST update/submitAnswer 200") == uploads + 2, 20000));

        AdapterView<?> grid = main.findViewById(R.id.gv_zuoti_modify_module);
        Object before = grid.getAdapter();
        shadowOf(main).receiveResult(zhenti, Activity.RESULT_CANCELED, null);
        assertTrue(AppHost.idleUntil(() -> grid.getAdapter() != before, 20000));
        // Two answers with one right give 2 done and 1 of 2 right, shown as "50%".
        assertEquals("2", text(main, R.id.tv_zuoti_modify_donum));
        assertEquals("50%", text(main, R.id.tv_zuoti_modify_correct_rate));
        main.findViewById(R.id.tv_zuoti_modify_report).performClick();
        Activity records = AppHost.follow(main);
        android.widget.ExpandableListView papers = records.findViewById(R.id.eplv_mokuai_report);
        // The records list must have exactly one group, this paper.
        assertTrue(AppHost.idleUntil(() -> papers.getExpandableListAdapter() != null && papers.getExpandableListAdapter().getGroupCount() == 1, 20000));
        View record = papers.getExpandableListAdapter().getChildView(0, 0, true, null, papers);
        // Of the paper's 4 questions, 2 were done, 2 remain and 1 was right.
        assertTrue(AppHost.texts(record).contains("已做2题，还有2题未做，答对1题。"));
        android.widget.ListView subjects = record.findViewById(R.id.lv_treport_mokuai);
        // The subject row reads 1 of 3 twice and 33%.
        assertEquals(java.util.Arrays.asList("药物与药学专业知识", "1/3", "1/3", "33%"), AppHost.texts(subjects.getAdapter().getView(0, null, subjects)));
        // The mine tab shows the same two totals as the practice tab.
        View mine = MineTabTest.mineTab(main);
        assertEquals("2", ((TextView) mine.findViewById(R.id.tv_answer_num)).getText().toString());
        assertEquals("50%", ((TextView) mine.findViewById(R.id.tv_listen_times)).getText().toString());
    }

    /**
     * 每日任务 on the practice tab lists the member's tasks; one not begun opens its
     * introduction, which shares it and begins its paper with the questions; handed in, its report opens and its row then
     * reads 查看报告, the counts one up.
     */
    @Test
    public void dailyTaskBegunFromItsIntroductionIsHandedInAndCounted() {
        Activity main = freshMemberPractice();
        // Subscribes the member to task 1 on the server before the task list loads.
        BankHost.get("task/subscribe?sub_status=0&task_id=1&token=" + RuntimeEnvironment.getApplication()
                .getSharedPreferences("user_info", 0).getString("user_token", ""));
        Activity tasks = AppHost.launch(tapModule(main, "每日任务"));
        android.widget.ListView list = tasks.findViewById(R.id.lv_task);
        assertTrue(AppHost.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 20000));
        // Both the challenge and completion counters start at "0次".
        assertEquals(java.util.Arrays.asList("0次", "0次"), java.util.Arrays.asList(text(tasks, R.id.tv_task_challenge_times), text(tasks, R.id.tv_task_compolete_times)));
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("去挑战", ((TextView) first.findViewById(R.id.tv_item_task_status)).getText().toString());
        list.performItemClick(first, 0, 0);
        Intent introduction = shadowOf(tasks).getNextStartedActivity();
        Activity intro = AppHost.launch(introduction);
        assertTrue(AppHost.texts(intro.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("每日十题：药理学", "每天十道药理学真题", "限时20分钟")));
        TextView share = intro.findViewById(R.id.btn_task_introduction_share);
        assertEquals("分享任务", share.getText().toString());
        share.performClick();
        // The share action records the title it was opened with; since no share platform is
        // present, the failure toast follows.
        assertEquals("每日十题：药理学", com.umeng.socialize.ShareAction.openedTitle);
        assertEquals("WEIXIN 分享失败啦", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        TextView begin = intro.findViewById(R.id.btn_task_introduction_begin);
        assertEquals("开始挑战", begin.getText().toString());
        begin.performClick();
        // Pressing begin finishes the introduction, and follow builds the paper it started.
        assertTrue(intro.isFinishing());
        Activity paper = AppHost.follow(intro);
        assertEquals(4, pages(paper, R.id.vp_zuo_task));
        paper.findViewById(R.id.tv_zuo_task_submit).performClick();
        // Handing in shows the hand-in dialog once the server answers; its share button then
        // starts the task report.
        assertTrue(AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ssyx.longlive.yatilist.views.Dialog_JiaoJuan, 20000));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_invite_share).performClick();
        assertTrue(AppHost.idleUntil(() -> shadowOf(paper).peekNextStartedActivity() != null, 20000));
        assertEquals(ssyx.longlive.lmknew.activity.TaskReport_Activity.class.getName(), screen(shadowOf(paper).getNextStartedActivity()));
        // Delivering the introduction's cancelled result to the task list makes it reload.
        shadowOf(tasks).receiveResult(introduction, Activity.RESULT_CANCELED, null);
        // the emptied list is laid out again, at a new size, before the reload answers
        list.layout(0, 0, list.getWidth(), list.getHeight() + 1);
        // The reloaded first row now offers the report, and both counters read "1次".
        assertTrue(AppHost.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0 && AppHost.texts(list.getAdapter().getView(0, null, list)).contains("查看报告"), 20000));
        assertEquals(java.util.Arrays.asList("1次", "1次"), java.util.Arrays.asList(text(tasks, R.id.tv_task_challenge_times), text(tasks, R.id.tv_task_compolete_times)));
    }

    /** The key-points screen, built as the system would from the intent, with its first year's list loaded. */
    private static FragmentActivity keyPoints(Intent intent) {
        FragmentActivity points = (FragmentActivity) AppHost.launch(intent);
        android.support.v4.view.ViewPager years = points.findViewById(R.id.vp_newadd_point);
        // Ready once the pager has two year pages, the shown page's list has an adapter, and the
        // static list_NewAdd holds 4 questions.
        assertTrue(AppHost.idleUntil(() -> years.getAdapter().getCount() == 2 && pointList(points) != null
                && pointList(points).getAdapter() != null && NewAdd_Point_Activity.list_NewAdd.size() == 4, 20000));
        return points;
    }

    /** The question list of the key-points page now showing. */
    private static android.widget.ListView pointList(FragmentActivity points) {
        android.support.v4.view.ViewPager years = points.findViewById(R.id.vp_newadd_point);
        // The support FragmentPagerAdapter marks only its primary page as menu-visible, so
        // isMenuVisible picks the page now shown; the result is null until that page has a view.
        return points.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FragmentContent && f.getView() != null && f.isMenuVisible())
                .map(f -> (android.widget.ListView) f.getView().findViewById(R.id.lv_newadd_point)).findFirst().orElse(null);
    }

    private static void tapPoint(FragmentActivity points, int position) {
        android.widget.ListView list = pointList(points);
        // The row view is built anew and passed with its position as the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static Dialog_New_Pay payDialogShown() {
        // Waits until the latest dialog is a pay dialog and is showing, since it appears only
        // after the coupon check has answered.
        assertTrue(AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof Dialog_New_Pay
                && ShadowDialog.getLatestDialog().isShowing(), 20000));
        return (Dialog_New_Pay) ShadowDialog.getLatestDialog();
    }

    @Test
    public void keyPointsOneTabAYearUnpaidShowsThePayDialogPaidOpensTheQuestion() {
        Activity main = practiceLoaded();
        FragmentActivity points = keyPoints(tapModule(main, "新加重点"));
        android.support.v4.view.ViewPager years = points.findViewById(R.id.vp_newadd_point);
        // One tab per year in ascending order, "2023" then "2024", with the screen's title below.
        assertEquals("2023", years.getAdapter().getPageTitle(0));
        assertEquals("2024", years.getAdapter().getPageTitle(1));
        assertEquals("新加重点", ((TextView) points.findViewById(R.id.tv_newadd_point_title)).getText().toString());
        assertEquals(4, pointList(points).getAdapter().getCount());
        assertTrue(AppHost.texts(pointList(points).getAdapter().getView(0, null, pointList(points))).contains("1. 下列属于解热镇痛药的是"));

        // unpaid: the coupon check, then the pay dialog with the module's tip and its lecture
        tapPoint(points, 0);
        Dialog_New_Pay pay = payDialogShown();
        assertEquals("新加重点为付费模块，购买后可做全部考点题", ((TextView) pay.findViewById(R.id.tv_frequency_remind)).getText().toString());
        // The seeded member has no coupon, so the coupons button is hidden.
        assertEquals(View.GONE, pay.findViewById(R.id.btn_frequency_coupons).getVisibility());
        // The dialog's lecture link opens lecture "41".
        pay.findViewById(R.id.tv_buy_dialog_lecture).performClick();
        Intent lecture = shadowOf(points).getNextStartedActivity();
        assertEquals(Lecture_Info_Activity.class.getName(), screen(lecture));
        assertEquals("41", lecture.getStringExtra("id"));
        // The check button replaces the pay dialog with the buy dialog; no screen is started.
        pay.findViewById(R.id.btn_frequency_check).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof Dialog_Buy_Active);
        assertTrue(!pay.isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        assertNull(shadowOf(points).getNextStartedActivity());

        // TEST HOOK: the module bought for the shared account, announced as a purchase is ("buy_juan"), then undone
        BankHost.get("test/setModulePaid?tel=13800000000&module_id=36&paid=1");
        // The finally block marks the module unpaid again even when an assertion fails, since
        // later tests rely on the shared account being unpaid.
        try {
            Object before = pointList(points).getAdapter();
            // The "buy_juan" broadcast makes the list reload; a new adapter object shows the paid
            // state was read.
            points.sendBroadcast(new Intent("buy_juan"));
            assertTrue(AppHost.idleUntil(() -> pointList(points).getAdapter() != before, 20000));
            // Now paid, row 2 opens the question screen with a bundle holding position 2, size 4
            // and the paper's id.
            tapPoint(points, 2);
            Intent question = shadowOf(points).getNextStartedActivity();
            assertEquals(Zuo_NewAdd_Point_Activity.class.getName(), screen(question));
            android.os.Bundle bundle = question.getBundleExtra("bundle");
            assertEquals(2, bundle.getInt("position"));
            assertEquals(4, bundle.getInt("size"));
            assertEquals("1001", bundle.getString("juan_id"));
            Activity zuo = AppHost.launch(question);
            // The question screen's pager opens at that position, out of 4 pages.
            assertEquals(2, ((android.support.v4.view.ViewPager) zuo.findViewById(R.id.pager)).getCurrentItem());
            assertEquals(4, ((android.support.v4.view.ViewPager) zuo.findViewById(R.id.pager)).getAdapter().getCount());
        } finally {
            BankHost.get("test/setModulePaid?tel=13800000000&module_id=36&paid=0");
        }
    }

    @Test
    public void aGuestGetsTheToastOnKeyPointsAndLoginFromThePayDialog() {
        BankHost.newGuest("12", "121");
        // Built directly with type "36", the key-points id in the routing table.
        FragmentActivity points = keyPoints(new Intent(RuntimeEnvironment.getApplication(), NewAdd_Point_Activity.class)
                .putExtra("type", "36").putExtra("title_name", "新加重点").putExtra("tip_b", "").putExtra("tip_c", ""));
        Dialog before = ShadowDialog.getLatestDialog();
        tapPoint(points, 0);
        // A guest gets a toast and no new dialog, checked by identity against the dialog shown
        // before.
        assertEquals("请切换到账号登录查看", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(before, ShadowDialog.getLatestDialog());

        Activity main = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.tv_main_tab_zuoti).performClick();
        AppHost.settle(100);
        AdapterView<?> grid = main.findViewById(R.id.gv_zuoti_modify_module);
        assertTrue(AppHost.idleUntil(() -> grid.getAdapter() != null, 20000));
        shadowOf(main).clearNextStartedActivities();
        tapModule(main, "考前押题");
        Dialog_New_Pay pay = payDialogShown();
        // For a guest, the pay dialog's check button starts the login screen with login_style
        // 10000, and the dialog stays open.
        pay.findViewById(R.id.btn_frequency_check).performClick();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(Login_Modify_Activity.class.getName(), screen(login));
        assertEquals(10000, login.getIntExtra("login_style", 0));
        assertTrue(pay.isShowing());
    }

    @Test
    public void leavingKeyPointsBeforeTheirRepliesIsQuiet() {
        BankHost.newGuest("12", "121");
        // Built through a controller so the test can run the lifecycle to destruction itself.
        org.robolectric.android.controller.ActivityController<NewAdd_Point_Activity> host = org.robolectric.Robolectric
                .buildActivity(NewAdd_Point_Activity.class, new Intent(RuntimeEnvironment.getApplication(), NewAdd_Point_Activity.class)
                        .putExtra("type", "36").putExtra("title_name", "新加重点").putExtra("tip_b", "").putExtra("tip_c", "")).setup();
        // the year's page has sent its pay-status request when the user leaves
        assertTrue(AppHost.idleUntil(() -> pointList(host.get()) != null, 20000));
        // Destroys the screen with its request still open, then lets the replies arrive; the test
        // passes if nothing throws.
        host.pause().stop().destroy();
        AppHost.finishRequests();
        AppHost.settle(300);
    }

    /** A member with a coupon (earned by sharing) sees the coupons button on the pay dialog. */
    @Test
    public void theCouponsButtonOpensTheCouponsForAMemberWithACoupon() {
        // A clock-based "136" number, built like the one in the mine tab test, registers a member.
        String phone = String.format("136%08d", System.currentTimeMillis() % 100000000);
        Activity login = AppHost.follow(AppHost.launchStart());
        login.findViewById(R.id.tv_login_regist).performClick();
        Activity reg = AppHost.follow(login);
        ((android.widget.EditText) reg.findViewById(R.id.et_register_phone)).setText(phone);
        reg.findViewById(R.id.tv_register_get_code).performClick();
        assertTrue(AppHost.idleUntil(() -> "验证码已发送，请注意查收".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 20000));
        ((android.widget.EditText) reg.findViewById(R.id.et_register_nickname)).setText("新同学");
        ((android.widget.EditText) reg.findViewById(R.id.et_register_password)).setText("abc123");
        ((android.widget.EditText) reg.findViewById(R.id.et_register_confirm_password)).setText("abc123");
        ((android.widget.EditText) reg.findViewById(R.id.et_register_code)).setText(StubServerProcess.lastCode(phone));
        reg.findViewById(R.id.btn_register_new_version).performClick();
        assertTrue(AppHost.idleUntil(() -> shadowOf(reg).peekNextStartedActivity() != null, 20000));
        android.content.SharedPreferences user = RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0);
        // Sets the member's category ids to 12 and 121, the same pair the share record below is
        // filed under.
        user.edit().putString("cat_id", "12").putString("cat_id2", "121").commit();
        // A share record filed for the member in that category gives the coupon this test needs.
        BankHost.get("coupon/addShareRecord?token=" + user.getString("user_token", "") + "&cat_id=12&cat_id_2=121");

        FragmentActivity points = keyPoints(new Intent(RuntimeEnvironment.getApplication(), NewAdd_Point_Activity.class)
                .putExtra("type", "36").putExtra("title_name", "新加重点").putExtra("tip_b", "").putExtra("tip_c", ""));
        tapPoint(points, 1);
        Dialog_New_Pay pay = payDialogShown();
        // With a coupon, the pay dialog shows the coupons button; it opens the coupons screen and
        // closes the dialog.
        assertEquals(View.VISIBLE, pay.findViewById(R.id.btn_frequency_coupons).getVisibility());
        pay.findViewById(R.id.btn_frequency_coupons).performClick();
        assertEquals(CouponsActivity.class.getName(), screen(shadowOf(points).getNextStartedActivity()));
        assertTrue(!pay.isShowing());
    }

    @Test
    public void groupedCasesAndMnemonicsListTheirItems() {
        Activity main = practiceLoaded();
        Activity cases = AppHost.launch(tapModule(main, "分组案例"));
        android.widget.ExpandableListView groups = cases.findViewById(R.id.elv_practice_list);
        assertTrue(AppHost.idleUntil(() -> groups.getExpandableListAdapter() != null, 20000));
        assertEquals("分组案例", ((TextView) cases.findViewById(R.id.tv_practice_list_title)).getText().toString());
        android.widget.ExpandableListAdapter months = groups.getExpandableListAdapter();
        // Two month groups: group 0's row reads "2024-05（3题）", and the first child of group 1 is
        // the paper with its 4 questions.
        assertEquals(2, months.getGroupCount());
        assertTrue(AppHost.texts(months.getGroupView(0, false, null, groups)).contains("2024-05（3题）"));
        assertTrue(AppHost.texts(months.getChildView(1, 0, true, null, groups)).contains("2023年西药真题（一）（4题）"));

        Activity mnemonics = AppHost.launch(tapModule(main, "速记"));
        android.widget.ExpandableListView subjects = mnemonics.findViewById(R.id.elv_practice_list);
        assertTrue(AppHost.idleUntil(() -> subjects.getExpandableListAdapter() != null, 20000));
        android.widget.ExpandableListAdapter books = subjects.getExpandableListAdapter();
        assertEquals(2, books.getGroupCount());
        // The first subject row shows its name and count; its second child shows "抗菌药" with 5.
        assertEquals(java.util.Arrays.asList("药理学", "17"), AppHost.texts(books.getGroupView(0, false, null, subjects)));
        assertEquals(2, books.getChildrenCount(0));
        assertEquals(java.util.Arrays.asList("抗菌药", "5"), AppHost.texts(books.getChildView(0, 1, true, null, subjects)));
        // The member's own list has one entry, with count 1.
        android.widget.ListView mine = mnemonics.findViewById(R.id.lv_practice_list);
        assertEquals(1, mine.getAdapter().getCount());
        assertEquals(java.util.Arrays.asList("片剂不是液体", "1"), AppHost.texts(mine.getAdapter().getView(0, null, mine)));
    }

    /** A new member's collection: the topic it marked (update/support, the answering page's button) with the day. */
    @Test
    public void theCollectionListsTheMarkedTopicsWithTheirDay() {
        String token = BankHost.newGuest("12", "121");
        // Marks topic 10003 for the new guest's token on the server before the main screen loads.
        BankHost.get("update/support?token=" + token + "&tid=10003");
        Activity main = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.tv_main_tab_zuoti).performClick();
        AppHost.settle(100);
        AdapterView<?> grid = main.findViewById(R.id.gv_zuoti_modify_module);
        assertTrue(AppHost.idleUntil(() -> grid.getAdapter() != null, 20000));
        shadowOf(main).clearNextStartedActivities();
        Activity collection = AppHost.launch(tapModule(main, "优化集合"));
        android.widget.ListView list = collection.findViewById(R.id.lv_practice_list);
        assertTrue(AppHost.idleUntil(() -> list.getAdapter() != null, 20000));
        assertEquals(1, list.getAdapter().getCount());
        // The row shows the topic and today's date as "MM-dd".
        assertEquals(java.util.Arrays.asList("1. 处方药可以在大众媒体上做广告", new java.text.SimpleDateFormat("MM-dd").format(new java.util.Date())),
                AppHost.texts(list.getAdapter().getView(0, null, list)));
    }

    @Test
    public void frequencyModulesUnpaidShowTheGateAndCloseOnGaopinFinishPaidListTheirTopics() {
        Activity main = practiceLoaded();
        Activity wrong = AppHost.launch(tapModule(main, "易错题"));
        // Opened unpaid, the screen shows the coupon gate dialog; its check button leads to the
        // buy dialog, and the list gets no adapter.
        assertTrue(AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ssyx.longlive.yatilist.util.Frequency_CouponsDialog, 20000));
        Dialog gate = ShadowDialog.getLatestDialog();
        assertEquals("易错题为付费模块，购买后可做全部易错题", ((TextView) gate.findViewById(R.id.tv_frequency_remind)).getText().toString());
        assertEquals(View.GONE, gate.findViewById(R.id.btn_frequency_coupons).getVisibility());
        gate.findViewById(R.id.btn_frequency_check).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof Dialog_Buy_Active);
        ShadowDialog.getLatestDialog().dismiss();
        assertNull(((android.widget.ListView) wrong.findViewById(R.id.lv_practice_list)).getAdapter());
        // The "gaopin_finish" broadcast makes the screen finish itself.
        wrong.sendBroadcast(new Intent("gaopin_finish"));
        AppHost.settle(100);
        assertTrue(wrong.isFinishing());

        // TEST HOOK: 易考题 bought for the shared account, then undone
        BankHost.get("test/setModulePaid?tel=13800000000&module_id=4&paid=1");
        try {
            // Once paid, the exam-frequency screen lists 7 topics, matching its static list.
            Activity exam = AppHost.launch(tapModule(main, "易考题"));
            android.widget.ListView topics = exam.findViewById(R.id.lv_practice_list);
            assertTrue(AppHost.idleUntil(() -> topics.getAdapter() != null, 20000));
            assertEquals(7, topics.getAdapter().getCount());
            assertEquals(7, FrequencyExamActivity.list_Frequency_Exam.size());
        } finally {
            BankHost.get("test/setModulePaid?tel=13800000000&module_id=4&paid=0");
        }
    }

    /** A login elsewhere (the server no longer knows the token): the practice tab's load shows the offline dialog. */
    @Test
    public void aStaleTokenOnThePracticeTabShowsTheOfflineDialog() {
        BankHost.newGuest("12", "121");
        Activity main = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Settles 2000 ms with the valid token before it is replaced.
        AppHost.settle(2000);
        // Replaces the kept token so the tab's next load goes out with "stale".
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0).edit().putString("user_token", "stale").commit();
        Dialog before = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        // Counts successful module-list replies before the tab click; the wait below needs one
        // more.
        int replies = StubServerProcess.logged("GET home/getModuleList 200");
        main.findViewById(R.id.tv_main_tab_zuoti).performClick();
        assertTrue(AppHost.idleUntil(() -> StubServerProcess.logged("GET home/getModuleList 200") > replies, 20000));
        // Then a new alert dialog must appear, compared by identity with the one shown before,
        // carrying the message about logging in elsewhere.
        assertTrue(AppHost.idleUntil(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != before, 5000));
        assertEquals("您的账号已在其他设备登录,请重新登录", shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
