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
import ssyx.longlive.lmknew.activity.ZuoZhenTi_Activity;
import ssyx.longlive.yatilist.BankHost;
import ssyx.longlive.yatilist.fragment.ZuoTi_Cache_Fragment;
import ssyx.longlive.yatilist.service.DownCategoryJob;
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
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("fs", Context.MODE_PRIVATE).edit().putString("isfs", "no").commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        AppHost.finishRequests();
    }

    /** The main screen after login, switched to the practice tab and loaded (its module grid filled). */
    static Activity practiceLoaded() {
        Activity main = MainActivityTest.mainFromLogin();
        main.findViewById(R.id.tv_main_tab_zuoti).performClick();
        AppHost.settle(100);
        assertTrue(main.findViewById(R.id.tv_main_tab_zuoti).isSelected());
        AdapterView<?> modules = main.findViewById(R.id.gv_zuoti_modify_module);
        assertTrue(AppHost.idleUntil(() -> modules.getAdapter() != null, 20000));
        return main;
    }

    static Fragment_Zuoti_Modify practiceTab(Activity main) {
        return (Fragment_Zuoti_Modify) ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.fl_main_content)
                .getFragmentManager().getFragments().stream().filter(f -> f instanceof Fragment_Zuoti_Modify).findFirst().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the grid cell of the module with this name; the screen it started, or null. */
    private static Intent tapModule(Activity main, String name) {
        AdapterView<?> grid = main.findViewById(R.id.gv_zuoti_modify_module);
        ListAdapter adapter = (ListAdapter) grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View cell = adapter.getView(i, null, grid);
            if (AppHost.texts(cell).contains(name)) {
                grid.performItemClick(cell, i, i);
                return shadowOf(main).getNextStartedActivity();
            }
        }
        throw new AssertionError("no module " + name);
    }

    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void practiceTabLoadsForTheCategory() {
        Activity main = practiceLoaded();
        assertEquals("西药", text(main, R.id.title_btn_normal_tab_cat));
        AdapterView<?> grid = main.findViewById(R.id.gv_zuoti_modify_module);
        assertEquals(9, grid.getAdapter().getCount());
        AdapterView<?> vips = main.findViewById(R.id.lv_zuoti_modify_viplist);
        assertEquals(3, vips.getAdapter().getCount());
        assertTrue(AppHost.texts(vips.getAdapter().getView(1, null, vips)).contains("新加重点题库"));
        assertTrue(AppHost.texts(vips.getAdapter().getView(1, null, vips)).contains("未购买"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_zuoti_experience).getVisibility());
        assertEquals("您有一张3天体验卡", text(main, R.id.tv_zuoti_experience_time));
        assertEquals("体验卡详情", text(main, R.id.tv_zuoti_experience_info));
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
        assertEquals(11, zhenti.getIntExtra("first", 0));
        assertEquals("1", zhenti.getStringExtra("type"));
        assertEquals("历年真题卷", zhenti.getStringExtra("tip_b"));
        assertEquals(NewAdd_Point_Activity.class.getName(), screen(tapModule(main, "新加重点")));
        assertEquals(FrequencyWrongActivity.class.getName(), screen(tapModule(main, "易错题")));
        // a paid module opens the pay dialog, an id this version does not know the update message
        assertNull(tapModule(main, "考前押题"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof Dialog_New_Pay);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        assertNull(tapModule(main, "语音讲题"));
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update instanceof Dialog_ZuoTi);
        assertEquals("更新为最新版本即可观看", ((TextView) update.findViewById(R.id.tv_coupons_explain)).getText().toString());
        update.dismiss();

        AdapterView<?> vips = main.findViewById(R.id.lv_zuoti_modify_viplist);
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
            Charge_Product_IntentActivity.startZuoTiIntent(main, tab, id, "模块" + id, "说明" + id);
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(id, ((Class<?>) row[1]).getName(), screen(started));
            if (id.equals("3") || id.equals("13")) {
                assertEquals(id, started.getStringExtra("module_id"));
            }
            // from the home tab (no fragment) the same mapping starts the same screen
            Charge_Product_IntentActivity.startZuoTiIntent(main, id, "模块" + id, "说明" + id);
            assertEquals(id, ((Class<?>) row[1]).getName(), screen(shadowOf(main).getNextStartedActivity()));
        }
        for (String paid : new String[] {"23", "24"}) {
            Charge_Product_IntentActivity.startZuoTiIntent(main, tab, paid, "付费", "购买后可做");
            assertTrue(ShadowDialog.getLatestDialog() instanceof Dialog_New_Pay);
            ShadowDialog.getLatestDialog().dismiss();
        }
        Dialog before = ShadowDialog.getLatestDialog();
        Charge_Product_IntentActivity.startZuoTiIntent(main, tab, "7", "", "");
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(before, ShadowDialog.getLatestDialog());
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
        assertEquals("1", picker.getStringExtra("child"));
        assertEquals("11", picker.getStringExtra("occupation"));
        AdapterView<?> grid = main.findViewById(R.id.gv_zuoti_modify_module);
        Object before = grid.getAdapter();
        shadowOf(main).receiveResult(picker, 6, new Intent().putExtra("category", 6));
        assertTrue(AppHost.idleUntil(() -> grid.getAdapter() != before, 20000));
        assertEquals(9, grid.getAdapter().getCount());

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
        java.util.function.Supplier<View> current = () -> a.getFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ZuoTi_Cache_Fragment && f.getView() != null
                        && f.getArguments().getInt(ZuoTi_Cache_Fragment.ARG_POSITION) == pager.getCurrentItem())
                .map(android.app.Fragment::getView).findFirst().orElse(null);
        assertTrue(AppHost.idleUntil(() -> current.get() != null, 5000));
        return current.get();
    }

    private static void choose(View page, String letter) {
        ViewGroup group = page.findViewById(R.id.radioGroup2);
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof RadioButton && ((TextView) group.getChildAt(i)).getText().toString().startsWith(letter + ".")) {
                group.getChildAt(i).performClick();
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
                row.findViewById(R.id.rl_btn_bg).performClick();
                return AppHost.follow(list);
            }
        }
        throw new AssertionError("no paper " + name);
    }

    /** A member new to the category (guest account with 执业药师(西药) and its bank downloaded) does a past paper. */
    @Test
    public void pastPaperAnsweredToItsEndAndContinuedAtTheRightQuestion() {
        BankHost.freshDb();
        BankHost.newGuest("12", "121");
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0).edit().putString("cat_name2", "西药").commit();
        new DownCategoryJob(RuntimeEnvironment.getApplication()).executeDownload();
        ZuoZhenTi_Activity.listZhenTi.clear();
        Activity main = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.tv_main_tab_zuoti).performClick();
        AppHost.settle(100);
        AdapterView<?> grid = main.findViewById(R.id.gv_zuoti_modify_module);
        assertTrue(AppHost.idleUntil(() -> grid.getAdapter() != null, 20000));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_zuoti_modify_none).getVisibility());
        Intent zhenti = tapModule(main, "历年真题");
        org.robolectric.android.controller.ActivityController<ZhenTi_Juan_Activity> listScreen =
                org.robolectric.Robolectric.buildActivity(ZhenTi_Juan_Activity.class, zhenti).setup();
        Activity list = listScreen.get();
        android.widget.ListView papers = list.findViewById(R.id.lv_zhenti_juan);
        assertTrue(AppHost.idleUntil(() -> papers.getAdapter() != null, 20000));
        assertEquals(2, papers.getAdapter().getCount());
        assertEquals("2024-05", ((TextView) papers.getAdapter().getView(0, null, papers).findViewById(R.id.title)).getText().toString());

        Activity paper = openPaper(list, "2023年西药真题（一）");
        assertEquals("2023年西药真题（一）", ((TextView) paper.findViewById(R.id.title_name_textview)).getText().toString());
        android.support.v4.view.ViewPager pager = paper.findViewById(R.id.pager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        choose(page(paper), "A");
        paper.findViewById(R.id.title_back_btn).performClick();
        AppHost.finishRequests();

        Object oldList = papers.getAdapter();
        listScreen.pause().resume();
        assertTrue(AppHost.idleUntil(() -> papers.getAdapter() != oldList, 20000));
        Activity again = openPaper(list, "2023年西药真题（一）");
        pager = again.findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        again.findViewById(R.id.goto_last).performClick();
        choose(page(again), "B");
        again.findViewById(R.id.goto_last).performClick();
        choose(page(again), "A");
        again.findViewById(R.id.title_back_btn).performClick();
        AppHost.finishRequests();

        // its record on the server: the practice tab's continue panel, reloaded on coming back
        Object before = grid.getAdapter();
        shadowOf(main).receiveResult(zhenti, Activity.RESULT_CANCELED, null);
        assertTrue(AppHost.idleUntil(() -> grid.getAdapter() != before, 20000));
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_zuoti_modify_continue_data).getVisibility());
        assertEquals("2023年西药真题（一）", text(main, R.id.tv_zuoti_continue_module_name));
        assertEquals("3", text(main, R.id.tv_zuoti_continue_total));
        assertEquals("答对：3", text(main, R.id.tv_zuoti_continue_right));
        String reply = BankHost.get("read/getJuanList?token=" + RuntimeEnvironment.getApplication()
                .getSharedPreferences("user_info", 0).getString("user_token", "") + "&cat_id=12&cat_id_2=121");
        assertTrue(reply, reply.contains("\"juan_id\":\"1001\",\"juan_name\":\"2023年西药真题（一）\",\"year_month\":\"2023-10\",\"flag\":\"2\",\"number\":\"4\""));
    }
}
