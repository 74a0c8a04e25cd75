/*
 * A Fragment that builds a practice home screen from one server call to "home/getModuleList".
 * onCreateView binds the views and calls getData. The reply comes back through the Http_CallBack
 * methods onResponse or onCache, and both pass it to operateJson. operateJson fills the model
 * fields and calls setDataAdapter, which fills the grid, the VIP list, the trial-card strip and
 * the continue panel. Three things run getData again: the "action_home_category_change" receiver,
 * the "buy_juan" receiver, and any result from an activity this fragment started. The occupation
 * flag records whether the reload came from a broadcast (false) or from the fragment itself
 * (true).
 */
package ssyx.longlive.lmkmain.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.lmknew.activity.Active_Coupon_Activity;
import ssyx.longlive.lmknew.activity.Active_Dialog_Activity;
import ssyx.longlive.lmknew.activity.Case_Juan_Activity;
import ssyx.longlive.lmknew.activity.Charpter_Juan_Activity;
import ssyx.longlive.lmknew.activity.FrequencyExamActivity;
import ssyx.longlive.lmknew.activity.FrequencyWrongActivity;
import ssyx.longlive.lmknew.activity.GodActivity;
import ssyx.longlive.lmknew.activity.Grouping_Cases_Activity;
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
import ssyx.longlive.lmknew.activity.ZhenTi_Juan_Activity;
import ssyx.longlive.lmkutil.Charge_Product_IntentActivity;
import ssyx.longlive.lmkutil.Dialog_New_Pay;
import ssyx.longlive.lmkutil.Http_CallBack;
import ssyx.longlive.lmkutil.Http_Request_Utils;
import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.Ti_Report_Activity;
import ssyx.longlive.yatilist.adapter.Zuoti_Modify_Module_Adapter;
import ssyx.longlive.yatilist.adapter.Zuoti_Vip_Adapter;
import ssyx.longlive.yatilist.models.Active_Dialog_Modle;
import ssyx.longlive.yatilist.models.Home_ZuoTi_Modle;
import ssyx.longlive.yatilist.models.Zuoti_Modify_Experience_Modle;
import ssyx.longlive.yatilist.models.Zuoti_Modify_User_Modle;
import ssyx.longlive.yatilist.models.Zuoti_Modify_Vip_List_Modle;
import ssyx.longlive.yatilist.util.PublicFinals;
import ssyx.longlive.yatilist.util.PublicMethod;
import ssyx.longlive.yatilist.util.SharePreferenceUtil;
import ssyx.longlive.yatilist.util.Utils;
import ssyx.longlive.yatilist.views.Dialog_ZuoTi;
import ssyx.longlive.yatilist.views.NoScorllGridView;
import ssyx.longlive.yatilist.views.NoScorllListView;

public class Fragment_Zuoti_Modify extends Fragment implements View.OnClickListener, Http_CallBack {

    /**
     * Host activity, set in onCreateView and again by the category receiver. Requests, intents and
     * receiver unregistration in onDestroy all go through it, so it must be the activity the
     * receivers were registered on.
     */
    private Activity activity_module;
    private Zuoti_Modify_Module_Adapter module_Adapter;
    /**
     * operateJson replaces this list wholesale, and setDataAdapter gives the same reference to a
     * new adapter, so the grid's click positions index the same items the grid shows.
     */
    private List<Home_ZuoTi_Modle> list_modleList = new ArrayList<>();
    /**
     * Same replacement pattern as list_modleList; the VIP list click handler reads item fields by
     * position from this list.
     */
    private List<Zuoti_Modify_Vip_List_Modle> list_viplist = new ArrayList<>();
    private SharePreferenceUtil spUtil;
    /**
     * Request tag for the only request this fragment sends; getData sets it to 1 before each call.
     */
    private int which_request;
    private Zuoti_Vip_Adapter vip_Adapter;

    private LinearLayout ll_Zuoti_None;
    // 职业分类名称
    private TextView tv_Title_Cat;
    // 职业接收的广播
    private BroadcastReceiver mReceiver_ChangeCategory;
    private BroadcastReceiver mReceiver_BuyJuan;
    /**
     * True for loads started by the fragment (creation, activity result) and false for loads
     * started by a broadcast; operateJson shows the forced-logout dialog for status 8918 only
     * while this is true.
     */
    private boolean occupation = true;
    // 体验卡要用到的变量
    private LinearLayout ll_Experience;
    private TextView tv_Experience_Time;
    private TextView tv_Experience_Info;
    private NoScorllGridView gv_Module;
    private NoScorllListView lv_VipList;
    private RelativeLayout rl_Zuoti_Data;
    private TextView tv_Continue_Module_Name, tv_Continue_Cat_Name, tv_Continue_Date,
                        tv_Continue_Total, tv_Continue_Right;
    private TextView tv_DONum, tv_Rate, tv_TimeLine;
    private Button btn_Continue_Do, btn_Zuoti_God;
    private TextView tv_Report;

    // 记录体验卡信息
    private Zuoti_Modify_Experience_Modle experience_data;
    /**
     * Null until the first reply with status 200 is parsed; the continue button and setDataAdapter
     * read it without a null check.
     */
    private Zuoti_Modify_User_Modle user_Top_Data;
    private Active_Dialog_Modle active_Data;



    /**
     * Both receivers were registered on the activity passed to onAttach; unregistering goes
     * through activity_module, which onCreateView sets to getActivity(), the same host.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mReceiver_ChangeCategory != null) {
            activity_module.unregisterReceiver(mReceiver_ChangeCategory);
        }
        if (mReceiver_BuyJuan != null) {
            activity_module.unregisterReceiver(mReceiver_BuyJuan);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // Receivers are created and registered before super.onAttach, and a second attach
        // overwrites the fields with new receivers.
        noticeOccupation(activity);
        acceptBuyVip(activity);
        super.onAttach(activity);
    }

    // 我的页面刷新的广播
    // 设置接收广播属性
    private void noticeOccupation(final Activity activity) {
        // The filter matches only the category-change action, which another screen sends after the
        // user picks a new category.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_home_category_change");
        mReceiver_ChangeCategory = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {


                System.out.println("OK");
                Utils.Log_i(PublicFinals.LOG, "我的页面刷新", "执行了吗");
                // run() is called directly rather than posted, so the refresh runs synchronously
                // inside onReceive on the thread that delivers the broadcast.
                Runnable updateUiRunable = new Runnable() {

                    @Override
                    public void run() {

                        // 需要更新的方法
                        Utils.Log_i(PublicFinals.LOG, "anrrrrrr", "111");
                        // The preferences are re-read so that the title below shows the newly
                        // saved "cat_name2".
                        spUtil = new SharePreferenceUtil(activity, "user_info");



                        Utils.Log_i(PublicFinals.LOG, "anrrrrrr", "执222");
                        // A reload triggered by the broadcast must not open the forced-logout
                        // dialog, so status 8918 from this request is ignored.
                        occupation = false;
                        activity_module = activity;
                        // tv_Title_Cat is bound in initView, so this line relies on the view
                        // having been created before the broadcast arrives.
                        tv_Title_Cat.setText(spUtil.getData("cat_name2"));
                        getData();
                    }
                };
                updateUiRunable.run();

                Utils.Log_i(PublicFinals.LOG, "anrrrrrr", "执行了吗");
            }
        };
        // 注册接收者
        activity.registerReceiver(mReceiver_ChangeCategory, intentFilter);
    }

    /**
     * Works like noticeOccupation but listens for "buy_juan", so the module and VIP lists reload
     * after a purchase; unlike the category receiver, it leaves activity_module as it is.
     */
    private void acceptBuyVip(final Activity activity) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("buy_juan");
        mReceiver_BuyJuan = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {


                System.out.println("OK");
                Utils.Log_i(PublicFinals.LOG, "yaaaaaaaaaaaaayyyyy", "goyati执行了吗");
                Runnable updateUiRunable = new Runnable() {

                    @Override
                    public void run() {

                        // 需要更新的方法
                        spUtil = new SharePreferenceUtil(activity, "user_info");
                        occupation = false;
                        tv_Title_Cat.setText(spUtil.getData("cat_name2"));
                        getData();

                        Utils.Log_i(PublicFinals.LOG, "anrrrrrr", "执行了吗");
                    }
                };
                updateUiRunable.run();
            }
        };
        // 注册接收者
        activity.registerReceiver(mReceiver_BuyJuan, intentFilter);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order matters: spUtil must exist before initView, which reads "cat_name2", and the
        // views must be bound before getData, because setDataAdapter writes to them when a reply
        // or cached copy arrives.
        activity_module = this.getActivity();
        spUtil = new SharePreferenceUtil(activity_module, "user_info");
        View view = inflater.inflate(R.layout.fragment_zuoti_new_version, null);
        initView(view);
        // A load started by the fragment itself may show the forced-logout dialog.
        occupation = true;
        getData();
        setListener();
        return view;
    }


    private void setListener() {
        // A grid tap passes the tapped module's id, name and tip_b to startZuoTiIntent.
        gv_Module.setOnItemClickListener((parent, view, position, id) -> {

            Log.i("+++111", "+++" + list_modleList.size());
            startZuoTiIntent(activity_module,
                    list_modleList.get(position).getModule_id(),
                    list_modleList.get(position).getModule_name(),
                    list_modleList.get(position).getTip_b());
        });

        lv_VipList.setOnItemClickListener((parent, view, position, id) -> {

            // VIP items whose module_id is "28" open through startLectureActivity, passing id,
            // payname, pay_status and intro. Every other item goes through startZuoTiIntent, with
            // payname as the title and intro as the tip.
            if (list_viplist.get(position).getModule_id().equals("28")) {
                Charge_Product_IntentActivity
                        .startLectureActivity(activity_module, "", list_viplist
                                .get(position).getId(), list_viplist.get(position)
                                .getPayname(), list_viplist.get(position)
                                .getPay_status(), list_viplist.get(position)
                                .getIntro());
            } else {
                startZuoTiIntent(activity_module,
                        list_viplist.get(position).getModule_id(),
                        list_viplist.get(position).getPayname(),
                        list_viplist.get(position).getIntro());
            }
        });
    }

    /**
     * Sends the module-list request with this fragment as the callback. Results come back
     * asynchronously through onResponse, onCache, onError, onCancel and onFinish.
     */
    private void getData() {
        which_request = 1;
        String url = PublicFinals.WEB_IP + "home/getModuleList";
        Http_Request_Utils http_request_utils = new Http_Request_Utils(activity_module);
        http_request_utils.executeInstantResponse(activity_module, this, url,
                true, which_request);
    }

    /**
     * Finds every view setDataAdapter writes to, makes the title and trophy button visible, and
     * attaches this fragment as the click listener for the title, trophy, trial-card info, report
     * and continue views.
     */
    private void initView(View view) {
        tv_Title_Cat = (TextView) view.findViewById(R.id.title_btn_normal_tab_cat);
        tv_Title_Cat.setText(spUtil.getData("cat_name2"));
        tv_Title_Cat.setVisibility(View.VISIBLE);
        tv_Title_Cat.setOnClickListener(this);

        btn_Zuoti_God = (Button) view.findViewById(R.id.title_btn_normal_right_tab);
        btn_Zuoti_God.setBackgroundResource(R.drawable.zuoti_trophy);
        btn_Zuoti_God.setOnClickListener(this);
        btn_Zuoti_God.setVisibility(View.VISIBLE);

        ll_Experience = (LinearLayout) view.findViewById(R.id.ll_zuoti_experience);
        tv_Experience_Time = (TextView) view.findViewById(R.id.tv_zuoti_experience_time);
        tv_Experience_Info = (TextView) view.findViewById(R.id.tv_zuoti_experience_info);
        tv_Experience_Info.setOnClickListener(this);
        tv_DONum = (TextView) view.findViewById(R.id.tv_zuoti_modify_donum);
        tv_Rate = (TextView) view.findViewById(R.id.tv_zuoti_modify_correct_rate);
        tv_TimeLine = (TextView) view.findViewById(R.id.tv_zuoti_modify_timeline);
        gv_Module = (NoScorllGridView) view.findViewById(R.id.gv_zuoti_modify_module);
        lv_VipList = (NoScorllListView) view.findViewById(R.id.lv_zuoti_modify_viplist);

        tv_Continue_Module_Name = (TextView) view.findViewById(R.id.tv_zuoti_continue_module_name);
        tv_Continue_Cat_Name = (TextView) view.findViewById(R.id.tv_zuoti_continue_cat_name);
        tv_Continue_Date = (TextView) view.findViewById(R.id.tv_zuoti_continue_time);
        tv_Continue_Total = (TextView) view.findViewById(R.id.tv_zuoti_continue_total);
        tv_Continue_Right = (TextView) view.findViewById(R.id.tv_zuoti_continue_right);

        btn_Continue_Do = (Button) view.findViewById(R.id.btn_zuoti_continue_continue);
        btn_Continue_Do.setOnClickListener(this);

        tv_Report = (TextView) view.findViewById(R.id.tv_zuoti_modify_report);
        tv_Report.setOnClickListener(this);

        ll_Zuoti_None = (LinearLayout) view.findViewById(R.id.ll_zuoti_modify_none);
        rl_Zuoti_Data = (RelativeLayout) view.findViewById(R.id.rl_zuoti_modify_continue_data);
    }

    /**
     * One Intent is created per click and each case sets its own target and extras; ids that match
     * no case fall through to the default and do nothing.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.title_btn_normal_tab_cat:
                // 职业分类

                intent.putExtra("cat_id", spUtil.getData("cat_id"));
                intent.putExtra("cat_name", spUtil.getData("cat_name"));
                intent.putExtra("child", "1");
                intent.putExtra("occupation", "11");
                intent.putExtra("switch_title", true);
                intent.putExtra("icon", "http://app.example/images/last.png");
                intent.setClass(activity_module, NewOccupation_CategoryActivity.class);
                // Request code 6; onActivityResult ignores both the code and the result, so
                // returning from the category screen always reloads.
                startActivityForResult(intent, 6);
                break;
            case R.id.title_btn_normal_right_tab:
                // 成就
                intent.setClass(activity_module, GodActivity.class);
                activity_module.startActivity(intent);
                break;
            case R.id.tv_zuoti_experience_time:
                intent.setClass(activity_module, GodActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_zuoti_experience_info:
                // 体验卡详情跳转
                intent.setClass(activity_module, Active_Coupon_Activity.class);
                // The trial-card detail screen is opened with click_which 1 and a total_fee of
                // "0".
                intent.putExtra("click_which", 1);
                intent.putExtra("total_fee", "0");
                activity_module.startActivity(intent);
                break;
            case R.id.tv_zuoti_modify_report:
                intent.setClass(activity_module, Ti_Report_Activity.class);
                startActivity(intent);
                break;
            case R.id.btn_zuoti_continue_continue:
                // The continue button resumes the last module from the user block, and module_name
                // is passed as both the title and the tip.
                startZuoTiIntent(activity_module,
                        user_Top_Data.getModule_id(),
                        user_Top_Data.getModule_name(),
                        user_Top_Data.getModule_name());
                break;

            default:
                break;
        }

    }

    @Override
    public void onResponse(String response, int which_response) {
        // The check reads the field, not which_response; because getData only ever sets it to 1,
        // every reply goes to operateJson.
        if (which_request == 1) {
            operateJson(response);
        }
    }

    /**
     * On status 200 it parses "data" into active_Data and opens Active_Dialog_Activity with
     * which_dialog 1; any other status, including 500, does nothing. JSON errors are only printed.
     */
    private void operateDialogTip(String response) {
        Gson gson = new Gson();
        try {
            JSONObject jobg = new JSONObject(response);
            if (jobg.getInt("status") == 200) {
                active_Data = gson.fromJson(jobg.getString("data"), Active_Dialog_Modle.class);
                Intent intent = new Intent();
                intent.putExtra("which_dialog", 1);
                intent.setClass(activity_module, Active_Dialog_Activity.class);
                startActivity(intent);
            } else if (jobg.getInt("status") == 500) {
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Status 200 parses data.user twice, once as the stats model and once as the trial-card model,
     * then module_list and vip_list, then redraws. Status 500 returns without touching the screen.
     * Status 8918 shows the logout dialog only when occupation is true. If a JSONException is
     * thrown partway through, the fields assigned before it keep their new values, the rest keep
     * their old ones, and setDataAdapter is skipped.
     */
    private void operateJson(String response) {
        Gson gson = new Gson();
        try {
            JSONObject jobg = new JSONObject(response);
            if (jobg.getInt("status") == 200) {
                // 记录总数据
                user_Top_Data = gson.fromJson(jobg.getJSONObject("data").getString("user"),
                        Zuoti_Modify_User_Modle.class);

                // 记录体验卡数据
                experience_data = gson.fromJson(jobg.getJSONObject("data").getString("user"),
                        Zuoti_Modify_Experience_Modle.class);
                // 首页所有模块列表
                list_modleList = gson.fromJson(jobg.getJSONObject("data").getString("module_list"),
                        new TypeToken<List<Home_ZuoTi_Modle>>() {
                        }.getType());
                // If "vip_list" is missing, getString throws, so setDataAdapter does not run and
                // the screen keeps its previous state.
                list_viplist = gson.fromJson(jobg.getJSONObject("data").getString("vip_list"),
                        new TypeToken<List<Zuoti_Modify_Vip_List_Modle>>() {
                        }.getType());
                setDataAdapter();
            } else if (jobg.getInt("status") == 500) {
                return;
            } else if (jobg.getInt("status") == 8918) {
                if (occupation) {
                    // 异地登录，踢出
                    PublicMethod.showOffLineDialog(activity_module);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * New adapters are built from the current lists on every call; notifying before setAdapter has
     * no visible effect, because setting the adapter makes the view draw the data anyway.
     */
    private void setDataAdapter() {
        // 显示结果部分

        module_Adapter = new Zuoti_Modify_Module_Adapter(activity_module, list_modleList);
        module_Adapter.notifyDataSetChanged();
        gv_Module.setAdapter(module_Adapter);


        Log.i("收费产品+++", "+++" + list_viplist.size());
        vip_Adapter = new Zuoti_Vip_Adapter(activity_module, list_viplist);
        vip_Adapter.notifyDataSetChanged();
        lv_VipList.setAdapter(vip_Adapter);


        // A null or empty day_txt hides the whole trial-card strip. For example, with day_txt "3天"
        // and is_click 1, the strip shows "3天" together with the "体验卡详情" link; with is_click 0,
        // only the text shows.
        if (StringUtils.isNotEmpty(experience_data.getDay_txt())) {
            ll_Experience.setVisibility(View.VISIBLE);
            if (experience_data.getIs_click() == 1) {
                tv_Experience_Info.setVisibility(View.VISIBLE);
                tv_Experience_Info.setText("体验卡详情");
            } else {
                tv_Experience_Info.setVisibility(View.GONE);
            }
            tv_Experience_Time.setText(experience_data.getDay_txt());
        } else {
            ll_Experience.setVisibility(View.GONE);
        }

        // The done count, rate and timeline strings go straight from the user block into the three
        // stat views.
        tv_DONum.setText(user_Top_Data.getDo_num());
        tv_Rate.setText(user_Top_Data.getRate());
        tv_TimeLine.setText(user_Top_Data.getTimeline());

        // continue_do_status 1 shows the continue panel and hides the empty-state layout; any
        // other value, 0 for example, shows the empty state instead.
        if (user_Top_Data.getContinue_do_status() == 1) {
            ll_Zuoti_None.setVisibility(View.GONE);
            rl_Zuoti_Data.setVisibility(View.VISIBLE);

            tv_Continue_Module_Name.setText(user_Top_Data.getTitle());
            tv_Continue_Date.setText(user_Top_Data.getDateline());
            tv_Continue_Total.setText(user_Top_Data.getCharpter_do_count());
            // The correct count is prefixed with the label "答对：", so a count of "12" shows as
            // "答对：12".
            tv_Continue_Right.setText("答对：" + user_Top_Data.getCharpter_r_count());

        } else {
            ll_Zuoti_None.setVisibility(View.VISIBLE);
            rl_Zuoti_Data.setVisibility(View.GONE);
        }
    }


    /**
     * A cancelled request leaves the screen as it was.
     */
    @Override
    public void onCancel(String cancel, int which_response) {
    }

    /**
     * Network errors are not shown; whatever was drawn before, from the cache or an earlier reply,
     * stays on screen.
     */
    @Override
    public void onError(String error, int which_response) {
    }

    /**
     * A cached body is parsed the same way as a live one, so the screen can fill before the
     * network reply arrives; this path does not check which_request.
     */
    @Override
    public void onCache(String cache, int which_response) {
        operateJson(cache);
    }

    /**
     * Nothing is done when the request finishes; any loading indicator is left to
     * Http_Request_Utils.
     */
    @Override
    public void onFinish(boolean finish, int which_response) {
    }

    // 获得返回值
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every return from a started activity, including a cancelled one, reloads the data with
        // the logout dialog allowed again.
        occupation = true;
        getData();
    }

    /**
     * 点击跳转的方法
     */
    private void startZuoTiIntent(Activity mContext, String type,
                                  String title_name, String tip_b) {
        // 对应关系只此一份，在 Charge_Product_IntentActivity；由本页 startActivityForResult(199)，返回时重新加载
        Charge_Product_IntentActivity.startZuoTiIntent(mContext, this, type, title_name, tip_b);
    }
}
