/*
 * Shows the signed-in user's daily task screen: a header filled from the "user_info" preferences,
 * then a task list fetched by an HTTP GET whose JSON reply operationTask turns into header counts
 * and list rows. onCreate must call initView before getData, because the request callback writes
 * into the views that initView looks up. Tapping a row opens one of three screens chosen by the
 * row's task_status. Returning from the subscribe screen or from a task screen started for a
 * result clears the list and fetches it again. Two broadcast receivers, registered in onCreate and
 * unregistered in onDestroy, close the screen from elsewhere in the app.
 */
package ssyx.longlive.lmknew.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.lmkutil.Base_Activity;
import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.adapter.Task_Adapter;
import ssyx.longlive.yatilist.models.TaskUser_Modle;
import ssyx.longlive.yatilist.models.Task_Modle;
import ssyx.longlive.yatilist.util.CustomProgressDialog;
import ssyx.longlive.yatilist.util.PublicFinals;
import ssyx.longlive.yatilist.util.PublicMethod;
import ssyx.longlive.yatilist.util.SharePreferenceUtil;
import ssyx.longlive.yatilist.util.Utils;
import ssyx.longlive.yatilist.views.NoScorllListView;
import ssyx.longlive.yatilist.views.RoundImageView;

public class TaskActivity extends Base_Activity implements View.OnClickListener {
    private TextView tv_Title, tv_Title_Normal;
    private RelativeLayout rl_Title_Back;
    private RoundImageView img_Task_Avatar;
    private TextView tv_Nickname, tv_NO, tv_Challenge_Times, tv_Complete_Times, tv_Task_Time, tv_Task_None;
    private ImageView img_Production, img_Shade_Tip;
    private NoScorllListView lv_Task;

    private SharePreferenceUtil spUtil;
    private ImageLoader mImageLoader;
    /**
     * Rows behind the list. The constructor creates it so onActivityResult can clear it even
     * before any load succeeds. Each successful load replaces it with a new list, and the item
     * click handler reads this field at click time, so clicks always see the latest load.
     */
    private List<Task_Modle> cachelist;
    private Task_Adapter task_Adapter;
    /**
     * Both are filled by operationTask from the reply's task object and then passed on to the
     * screens opened from a row.
     */
    private String task_Date, module_id;
    private CustomProgressDialog dialog_loading;
    private View sortPopView;
    private PopupWindow pop_Shade;
    private Gson gson = new Gson();
    private ProgressDialog pd;
    /**
     * Comes from the launching intent and defaults to 0. It is passed through unchanged to every
     * screen this one opens.
     */
    private int task_or_plan;
    private BroadcastReceiver mReceiver_Quit, mReceiver_Buy;


    public TaskActivity() {
        cachelist = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task);
        // The "user_info" preferences file supplies the token, avatar, nickname, uid, category ids
        // and version used below.
        spUtil = new SharePreferenceUtil(this, "user_info");
        mImageLoader = PublicFinals.initImageLoader(this, mImageLoader, "task_avatar");
        task_or_plan = getIntent().getIntExtra("task_or_plan", 0);
        initView();
        getData();
        // Both receivers must be registered before onDestroy runs, since unregisterReceiver throws
        // IllegalArgumentException for a receiver that was never registered.
        acceptQuitBroadcast();//接受退出的广播
        acceptBuyBroadcast();//接受购买后的广播
        double i = 0;
        Utils.Log_i(PublicFinals.LOG, "输出精度", "+++" + i);

    }

    @Override
    protected void onDestroy() {
        // Unregisters what acceptQuitBroadcast and acceptBuyBroadcast registered, so the receivers
        // do not outlive the activity.
        unregisterReceiver(mReceiver_Quit);
        unregisterReceiver(mReceiver_Buy);
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The key is the literal text "user_tokentip_task", not the user's token value, so the
        // flag is shared across accounts. This runs on every focus change, gained or lost. The
        // first call shows the tip and stores the flag, and later calls, including the one caused
        // by the focusable popup taking focus, find the flag set and do nothing.
        if (StringUtils.isEmpty(spUtil.getData("user_token" + "tip_task"))) {
            initPopShade();
        }
    }

    /**
     * 点击订阅菜单的提示
     */
    private void initPopShade() {
        sortPopView = getLayoutInflater().inflate(R.layout.pop_shade_tip, null);
        img_Shade_Tip = (ImageView) sortPopView.findViewById(R.id.img_pop_shade_tip);
        img_Shade_Tip.setBackgroundResource(R.drawable.tip_mytask);
        pop_Shade = new PopupWindow(sortPopView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置pop获得焦点，
        pop_Shade.setFocusable(true);
        // An empty background drawable is set because, on older platform versions, a PopupWindow
        // without a background ignores outside touches and the back key, so it could not be
        // dismissed.
        pop_Shade.setBackgroundDrawable(new BitmapDrawable());
        pop_Shade.showAsDropDown(findViewById(R.id.title_normal_right)); // 设置pop显示的位置。
        pop_Shade.setOutsideTouchable(true);// 如果外面区域被触摸，则会关闭。
        pop_Shade.update(); // 刷新状态
        // The flag is written as soon as the popup is shown, so the tip appears at most once even
        // if the user never looks at it.
        spUtil.addStringData("user_token" + "tip_task", "1");
    }

    /**
     * 接收购买后发出的广播
     */
    private void acceptBuyBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("buy_task");
        mReceiver_Buy = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                System.out.println("OK");
                Utils.Log_i(PublicFinals.LOG, "yaaaaaaaaaaaaaa押题榜", "执行了吗");
                // The Runnable is run directly on the receiver's thread, so this has the same
                // effect as calling finish() right away.
                Runnable nextPage = new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                };
                nextPage.run();
            }
        };
        // Any broadcast with the action "buy_task" closes this screen.
        this.registerReceiver(mReceiver_Buy, intentFilter);
    }

    /**
     * 接收退出界面的广播
     */
    private void acceptQuitBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("finish_main_activity");
        mReceiver_Quit = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                System.out.println("OK");
                Utils.Log_i(PublicFinals.LOG, "yaaaaaaaaaaaaaa押题榜", "执行了吗");
                Runnable nextPage = new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                };
                nextPage.run();
            }
        };
        // Any broadcast with the action "finish_main_activity" closes this screen as well.
        this.registerReceiver(mReceiver_Quit, intentFilter);
    }

    /**
     * 初始化一级页面视图
     */
    private void initView() {
        tv_Title = (TextView) findViewById(R.id.title_normal);
        tv_Title.setText("我的每日任务");
        rl_Title_Back = (RelativeLayout) findViewById(R.id.title_rl_left_back);
        rl_Title_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_Title_Normal = (TextView) findViewById(R.id.title_normal_right);
        tv_Title_Normal.setVisibility(View.VISIBLE);
        tv_Title_Normal.setOnClickListener(this);
        tv_Title_Normal.setText("订阅");

        img_Task_Avatar = (RoundImageView) findViewById(R.id.img_task_avatar);
        // The avatar URL comes from preferences, not from the task reply, so it shows the value
        // stored at sign-in.
        mImageLoader.displayImage(spUtil.getData("user_avatar"), img_Task_Avatar);
        tv_Nickname = (TextView) findViewById(R.id.tv_task_nickname);
        tv_Nickname.setText("昵称：" + spUtil.getData("user_nickname"));
        tv_NO = (TextView) findViewById(R.id.tv_task_NO);
        tv_NO.setText("学号：" + spUtil.getData("user_uid"));
        tv_Challenge_Times = (TextView) findViewById(R.id.tv_task_challenge_times);
        tv_Complete_Times = (TextView) findViewById(R.id.tv_task_compolete_times);
        tv_Task_Time = (TextView) findViewById(R.id.tv_task_time);
        img_Production = (ImageView) findViewById(R.id.img_task_production);
        tv_Task_None = (TextView) findViewById(R.id.tv_task_none);
        lv_Task = (NoScorllListView) findViewById(R.id.lv_task);
    }

    /**
     * 获取任务列表的数据
     */
    private void getData() {
        // A new dialog is made on each load, including reloads from onActivityResult. Both request
        // callbacks hide it.
        dialog_loading = new CustomProgressDialog(this, "正在加载中", R.drawable.loading);
        PublicMethod.showProgress(dialog_loading);
        // The query carries token, cat_id, cat_id_2, a fixed device=2, ver and a fixed release=1,
        // all appended as they stand. channel_name_id is added from a string resource when the
        // request is sent.
        StringBuffer url = new StringBuffer();
        url.append(PublicFinals.WEB_IP + "task/getMyTaskList");
        url.append("?token=");
        url.append(spUtil.getData("user_token"));
        url.append("&cat_id=" + spUtil.getData("cat_id"));
        url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
        url.append("&device=2");
        url.append("&ver=" + spUtil.getData("version"));
        url.append("&release=1");
        Utils.Log("会员中心的url", url.toString() + "__", PublicFinals.LOG);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, url.toString() + "&channel_name_id=" + getResources().getString(R.string.channel_operate), new RequestCallBack<String>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                Utils.Log("onLoading", total + "_", PublicFinals.LOG);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String str = responseInfo.result;
                Utils.Log_i(PublicFinals.LOG, "huiyuanzhongxin", "+++" + str);
                // The progress dialog is hidden before parsing, so a reply that fails to parse
                // still leaves the screen usable.
                PublicMethod.hideProgress(dialog_loading);
                operationTask(str);//操作任务数据
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                PublicMethod.hideProgress(dialog_loading);
                Toast.makeText(TaskActivity.this, "网络异常：请检查您的网络设置", Toast.LENGTH_LONG)
                        .show();
            }
        });
    }

    /**
     * 将获得的任务数据处理
     *
     * @param result 获取的服务器数据
     */
    private void operationTask(String result) {
        Utils.Log_i(PublicFinals.LOG, "任务数据", "+++" + result);
        Gson gson = new Gson();
        try {
            // A status of 8918 shows the offline dialog and 200 fills the screen, while any other
            // status leaves the screen as it was. A missing key makes getInt or getJSONObject
            // throw JSONException, which the catch below only prints.
            JSONObject jobg = new JSONObject(result);
            if (jobg.getInt("status") == 8918) {
                PublicMethod.showOffLineDialog(this);
            } else if (jobg.getInt("status") == 500) {

            } else if (jobg.getInt("status") == 200) {
                JSONObject data = jobg.getJSONObject("data");
                // The "user" member is read back as a JSON string and handed to Gson to build the
                // header model.
                TaskUser_Modle user = gson.fromJson(data.getString("user"), TaskUser_Modle.class);
                JSONObject task = data.getJSONObject("task");
                //添加用户信息
                if (user != null) {
                    //设置挑战次数
                    tv_Challenge_Times.setText(user.getTask_count() + "次");
                    //设置完成次数
                    tv_Complete_Times.setText(user.getTask_finish_count() + "次");
                    // The advert image is shown only when the reply gives a non-empty URL.
                    // Otherwise it is hidden with GONE so it takes no space.
                    if (StringUtils.isNotEmpty(user.getAdImg())) {
                        img_Production.setVisibility(View.VISIBLE);
                        mImageLoader.displayImage(user.getAdImg(), img_Production);
                    } else {
                        img_Production.setVisibility(View.GONE);
                    }
                }
                if (task != null) {
                    module_id = task.getString("module_id");
                    // When is_task is 0, the list and date are hidden and the server's tip text is
                    // shown. When it is 1, the list and date are shown. Any other value leaves
                    // visibility unchanged.
                    if (task.getInt("is_task") == 0) {//没有任务
                        lv_Task.setVisibility(View.GONE);
                        tv_Task_Time.setVisibility(View.GONE);
                        tv_Task_None.setVisibility(View.VISIBLE);
                        tv_Task_None.setText(task.getString("tip"));
                    } else if (task.getInt("is_task") == 1) {//有任务
                        lv_Task.setVisibility(View.VISIBLE);
                        tv_Task_Time.setVisibility(View.VISIBLE);
                        task_Date = task.getString("date");
                        tv_Task_Time.setText(task.getString("date"));
                        tv_Task_None.setVisibility(View.GONE);
                        // Gson builds a new List<Task_Modle> from the "list" string through a
                        // TypeToken, and setAdapter then wraps that new list in a fresh adapter.
                        cachelist = gson.fromJson(task.getString("list"), new TypeToken<List<Task_Modle>>() {
                        }.getType());
                        setAdapter();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置任务的适配器
     */
    private void setAdapter() {
        task_Adapter = new Task_Adapter(TaskActivity.this, cachelist);
        task_Adapter.notifyDataSetChanged();
        lv_Task.setAdapter(task_Adapter);
        // The click listener is set again on every load. Because it reads cachelist only when
        // clicked, a new listener is not strictly tied to the new data.
        setListener();
    }

    /**
     * 设置任务列表的监听事件
     */
    private void setListener() {
        lv_Task.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                String time = "";
                // When task_status is "0", the intro screen opens with its extras packed in a
                // Bundle under "bundle", request code 30. When it is "1", the task screen opens
                // with flat extras, code 20. When it is "2", the report opens with startActivity,
                // so coming back from a report does not reload. Any other status does nothing.
                if (cachelist.get(position).getTask_status().equals("0")) {
                    if (StringUtils.isNotEmpty(cachelist.get(position).getAddtime())) {
                        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                        // addtime holds Unix seconds, so it is multiplied by 1000 to get the
                        // milliseconds that SimpleDateFormat expects, and shown in the device time
                        // zone. For example, "3600" becomes 3,600,000 ms, which is "01:00:00" in
                        // UTC or "09:00:00" at UTC+8. The result is appended to task_Date after
                        // two spaces.
                        time = sdf.format(Long.parseLong(cachelist.get(position).getAddtime()) * 1000);
                    }
                    intent.setClass(TaskActivity.this, TaskIntroduction_Activity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "任务简介");
                    bundle.putString("juan_id", cachelist.get(position).getJuan_id());
                    bundle.putString("task_id", cachelist.get(position).getTask_id());
                    bundle.putString("time", task_Date + "  " + time);
                    bundle.putString("button0", cachelist.get(position).getButton0());
                    bundle.putString("button1", cachelist.get(position).getButton1());
                    bundle.putString("task_name", cachelist.get(position).getTask_name());
                    bundle.putString("task_tip", cachelist.get(position).getTask_tip());
                    bundle.putInt("task_or_plan", task_or_plan);
                    bundle.putString("intro", cachelist.get(position).getIntro());
                    bundle.putString("module_id", module_id);
                    // The share data goes in through putSerializable, so whatever type getShare()
                    // returns must be Serializable.
                    bundle.putSerializable("task_share", cachelist.get(position).getShare());
                    intent.putExtra("bundle", bundle);
                    startActivityForResult(intent, 30);
                } else if (cachelist.get(position).getTask_status().equals("1")) {
                    intent.setClass(TaskActivity.this, ZuoTask_Activity.class);
                    intent.putExtra("title", "任务简介");
                    intent.putExtra("time", "2016-06-16 00:00:00");
                    intent.putExtra("juan_id", cachelist.get(position).getJuan_id());
                    intent.putExtra("task_id", cachelist.get(position).getTask_id());
                    intent.putExtra("task_name", cachelist.get(position).getTask_name());
                    intent.putExtra("task_status", cachelist.get(position).getTask_status());
                    intent.putExtra("time_do_continue", cachelist.get(position).getDo_time());
                    intent.putExtra("task_or_plan", task_or_plan);
                    intent.putExtra("module_id", module_id);
                    startActivityForResult(intent, 20);
                } else if (cachelist.get(position).getTask_status().equals("2")) {
                    intent.setClass(TaskActivity.this, TaskReport_Activity.class);
                    intent.putExtra("title", "任务报告");
                    intent.putExtra("juan_id", cachelist.get(position).getJuan_id());
                    intent.putExtra("task_id", cachelist.get(position).getTask_id());
                    intent.putExtra("do_time", cachelist.get(position).getDo_time());
                    intent.putExtra("task_name", cachelist.get(position).getTask_name());
                    intent.putExtra("task_status", cachelist.get(position).getTask_status());
                    intent.putExtra("module_id", module_id);
                    intent.putExtra("task_or_plan", task_or_plan);
                    intent.putExtra("report", true);
                    startActivity(intent);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The subscribe button opens the subscribe screen with request code 20. Its return
            // goes through onActivityResult and triggers a reload.
            case R.id.title_normal_right://订阅
                Intent intent = new Intent();
                intent.setClass(TaskActivity.this, TaskSubscribeActivity.class);
                intent.putExtra("task_or_plan", task_or_plan);
                startActivityForResult(intent, 20);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every return is handled the same way, whatever the request code or result code,
        // including a cancel. The list is cleared and the current adapter notified, so the old
        // rows disappear before getData brings the fresh data.
        if (cachelist != null) {
            cachelist.clear();
            if (task_Adapter != null) {
                task_Adapter.notifyDataSetChanged();
            }
        }
        getData();
    }
}
