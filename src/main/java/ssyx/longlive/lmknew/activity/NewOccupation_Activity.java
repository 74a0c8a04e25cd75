/*
 * Shows a two-level, always-expanded list of occupation categories fetched from the server, with
 * the user's saved category in the title. onCreate registers two broadcast receivers that finish
 * the screen. It reads the saved names from the "user_info" preferences and then calls initView,
 * which finds the views and starts getCategoryData. The asynchronous GET hands its body to
 * operationOccupationJSON, which fills the parent list and one child list per parent, then calls
 * setExpendAdapter. spUtil must be assigned before getCategoryData runs, because the request URL
 * reads the token and version from it; onDestroy unregisters both receivers.
 */
package ssyx.longlive.lmknew.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.lmkutil.Base_Activity;
import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.adapter.NewOccupation_Adapter;
import ssyx.longlive.yatilist.models.Mine_Modle;
import ssyx.longlive.yatilist.models.NewOccupation_Child;
import ssyx.longlive.yatilist.models.NewOccupation_Parent;
import ssyx.longlive.yatilist.util.PublicFinals;
import ssyx.longlive.yatilist.util.PublicMethod;
import ssyx.longlive.yatilist.util.SharePreferenceUtil;
import ssyx.longlive.yatilist.util.Utils;

public class NewOccupation_Activity extends Base_Activity implements
        View.OnClickListener
{

    private TextView tv_Title;
    private RelativeLayout rl_Title_Back;
    private ExpandableListView eplv_MyCenter;
    private Mine_Modle mine_Module;

    /**
     * Top-level rows, replaced in full by each successful response through Gson.
     */
    private ArrayList<NewOccupation_Parent> occupation_Parent = new ArrayList<NewOccupation_Parent>();
    /**
     * Scratch reference to the child list of the parent being parsed; it is reassigned on each
     * pass of the parse loop.
     */
    private ArrayList<NewOccupation_Child> occupation_Child = new ArrayList<NewOccupation_Child>();
    /**
     * One child list per parent, appended in the order of the response's "list" array, so entry i
     * belongs to occupation_Parent entry i when the adapter pairs them.
     */
    private ArrayList<ArrayList<NewOccupation_Child>> occupation_Child_all = new ArrayList<ArrayList<NewOccupation_Child>>();
    private ProgressDialog pd;
    private BroadcastReceiver mReceiver_ChangeCategory,
            mReceiver_ChangeDone;
    private SharePreferenceUtil spUtil;
    /**
     * Value of the "occupation" intent extra, 0 when absent; it is passed unchanged to the
     * adapter.
     */
    private int where_occupation;
    private NewOccupation_Adapter adapter;
    /**
     * Saved first- and second-level category names; the literal text "null" is treated as no
     * selection.
     */
    private String cat_name1, cat_name2;
    private Button btn_Title_Back;

    /**
     * Listens for "action_category_change". On receipt it reloads both saved names and then
     * finishes the activity, so the reloaded names are never shown on this screen.
     */
    private void noticeOccupation(final Activity activity)
    {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_category_change");// 切换职业
        mReceiver_ChangeCategory = new BroadcastReceiver()
        {

            @Override
            public void onReceive(Context context, Intent intent)
            {
                System.out.println("OK");
                Utils.Log_i(PublicFinals.LOG, "我的页面刷新", "执行了吗");
                Runnable updateUiRunable = new Runnable()
                {
                    @Override
                    public void run()
                    {
                        Utils.Log_i(PublicFinals.LOG, "anrrrrrr", "111");
                        // A new preference helper is built on the activity passed in, replacing
                        // the one made in onCreate.
                        spUtil = new SharePreferenceUtil(activity,
                                "user_info");
                        Utils.Log_i(PublicFinals.LOG, "anrrrrrr", "执222");

                        cat_name1 = spUtil
                                .getData("cat_name");
                        cat_name2 = spUtil
                                .getData("cat_name2");
                        finish();

                    }
                };
                // run() executes the body directly on the receiver's thread; nothing is posted or
                // queued.
                updateUiRunable.run();
                Utils.Log_i(PublicFinals.LOG, "anrrrrrr", "执行了吗");
            }
        };
        // Registered on the given activity; onDestroy unregisters it through this activity, which
        // is the same object because onCreate passes this.
        activity.registerReceiver(mReceiver_ChangeCategory, intentFilter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_occupation);

        // The receiver is registered before the preferences are read, and its handler assigns
        // spUtil again when it fires.
        noticeOccupation(this);
        // 读取已选职业
        spUtil = new SharePreferenceUtil(this, "user_info");
        cat_name1 = spUtil.getData("cat_name");
        cat_name2 = spUtil
                .getData("cat_name2");
        // Defaults to 0 when the starting intent carries no "occupation" extra.
        where_occupation = getIntent().getIntExtra("occupation", 0);

        // Registers the second receiver, which finishes the screen when a category change
        // completes.
        acceptBroadcast();
        // Must run last: it triggers the network request, and the response handler writes to
        // tv_Title and eplv_MyCenter.
        initView();

    }

    private void initView()
    {
        tv_Title = (TextView) findViewById(R.id.title_normal);
        // Title rule: both names are concatenated when the second is non-empty and not "null". For
        // example, "A" and "B" give "AB", while "A" with "null" gives "A".
        if (StringUtils.isNotEmpty(cat_name2) && !cat_name2.equals("null"))
        {
            tv_Title.setText(cat_name1 + cat_name2);
        } else
        {
            tv_Title.setText(cat_name1);
        }

        // Runs after either branch above, so a first name stored as "null" always wins and the
        // prompt text replaces any concatenation.
        if (cat_name1.equals("null"))
        {
            tv_Title.setText("选择职业");
        }
        rl_Title_Back = (RelativeLayout) findViewById(R.id.title_rl_left_back);
        rl_Title_Back.setOnClickListener(this);

        eplv_MyCenter = (ExpandableListView) findViewById(R.id.eplv_mycenter_category);

        btn_Title_Back = (Button) findViewById(R.id.title_left_btn_normal);
        btn_Title_Back.setVisibility(View.VISIBLE);

        // Reached only after spUtil, tv_Title and eplv_MyCenter are set, which the request and its
        // handler rely on.
        getCategoryData();

    }

    // 显示设备冲突dialog
    private void showOffLineDialog()
    {
        // The dialog cannot be cancelled with Back, so the only way out is the button, which leads
        // to the login screen.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setCancelable(false);
        builder.setMessage("您的账号已经在其他设备登录，请重新登录。");
        builder.setNeutralButton("确定", new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int whichButton)
            {
                // The login screen is started with "offline" set to 1; finish_main_activity is
                // broadcast, and this screen finishes.
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setClass(NewOccupation_Activity.this,
                        Login_Modify_Activity.class);
                intent.putExtra("offline", 1);
                startActivity(intent);
                sendBroadQuit();
                finish();
            }
        });
        builder.show();
    }

    // 发送Action广播
    private void sendBroadQuit()
    {
        // Implicit broadcast; any receiver registered for "finish_main_activity" gets it.
        Intent notify_change = new Intent();
        notify_change.setAction("finish_main_activity");
        sendBroadcast(notify_change);
    }

    @Override
    public void onResume()
    {
        super.onResume();

    }

    @Override
    public void onClick(View v)
    {
        // Intent is built but not used by either case.
        Intent intent = new Intent();
        switch (v.getId())
        {
            case R.id.title_rl_left_back:
                finish();
                break;

            case R.id.title_normal:
                // The title is reset to the prompt, then the category request is sent again.
                tv_Title.setText("选择职业");
                getCategoryData();
                break;

        }
    }

    /**
     * @Description:获取分类数据
     */
    private void getCategoryData()
    {
        pd = new ProgressDialog(this);
        // ProgressDialog.show replaces the instance from the line above. It is created
        // non-cancelable, then switched to cancelable so Back can dismiss it, and its content is
        // swapped for a custom layout.
        pd = ProgressDialog.show(this, "加载中。。。", "", true, false);
        pd.setCancelable(true);
        pd.setContentView(R.layout.pb_dialog);
        pd.show();

        // The URL is WEB_IP +
        // "category/getCategoryList?token=<user_token>&page=1&ver=<version>&device=...&release=...",
        // with the preference values appended as stored.
        StringBuffer url = new StringBuffer();
        url.append(PublicFinals.WEB_IP + "category/getCategoryList");
        url.append("?token=");
        url.append(spUtil.getData("user_token"));
        url.append("&page=1");
        url.append("&ver="
                + spUtil.getData("version"));
        url.append("&device=" + PublicFinals.device);
        url.append("&release=" + PublicFinals.release);
        Utils.Log("新版职业选择页面", url.toString() + "__", PublicFinals.LOG);

        HttpUtils http = new HttpUtils();
        // Asynchronous GET. On failure only the dialog is closed, and the list stays empty with no
        // message.
        http.send(HttpRequest.HttpMethod.GET, url.toString(),
                new RequestCallBack<String>()
                {
                    @Override
                    public void onFailure(HttpException error, String msg)
                    {
                        pd.dismiss();
                    }

                    @Override
                    public void onStart()
                    {
                    }

                    @Override
                    public void onLoading(long total, long current,
                                          boolean isUploading)
                    {
                        Utils.Log("onLoading", total + "_", PublicFinals.LOG);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo)
                    {
                        String response = responseInfo.result;

                        Utils.Log_i(PublicFinals.LOG, "新职业数据", "+++" + response);
                        // Dismissing the dialog is left to operationOccupationJSON.
                        operationOccupationJSON(response);
                    }

                });
    }

    /**
     * @Description:解析并且设置适配器数据
     * @param result
     */
    protected void operationOccupationJSON(String result)
    {
        // Dismissed first, so the spinner closes whatever the status and even when parsing later
        // throws.
        pd.dismiss();
        Utils.Log_i(PublicFinals.LOG, "新版职业布局", "+++" + result);
        Gson gson = new Gson();
        try
        {
            JSONObject jobg = new JSONObject(result);
            if (jobg.getInt("status") == 200)
            {

                // Repeats the title rule from initView once the data has loaded successfully.
                if (StringUtils.isNotEmpty(cat_name2)
                        && !cat_name2.equals("null"))
                {
                    tv_Title.setText(cat_name1 + cat_name2);
                } else
                {
                    tv_Title.setText(cat_name1);
                }

                if (cat_name1.equals("null"))
                {
                    tv_Title.setText("选择职业");
                }

                JSONObject data = jobg.getJSONObject("data");

                // Gson maps each element of data.list to a parent. The same array is then walked
                // again by index to pull out each element's nested "list".
                occupation_Parent = gson.fromJson(data.getJSONArray("list")
                        .toString(),
                        new TypeToken<List<NewOccupation_Parent>>()
                        {
                        }.getType());
                JSONArray jsonArray = data.getJSONArray("list");
                for (int m = 0; m < jsonArray.length(); m++)
                {
                    // Element m is re-parsed from its own text so its nested "list" field can be
                    // read.
                    JSONObject json1 = new JSONObject(jsonArray.get(m)
                            .toString());
                    Utils.Log_i(PublicFinals.LOG, "二级", json1.toString() + "+++"
                            + jsonArray.get(m));
                    // getString on an array field returns its JSON text, which Gson turns into a
                    // child list. For example, a parent whose "list" holds two objects adds a
                    // two-entry list. A parent without "list" throws, and the catch below skips
                    // setExpendAdapter.
                    occupation_Child = gson.fromJson(json1.getString("list")
                                    .toString(),
                            new TypeToken<List<NewOccupation_Child>>()
                            {
                            }.getType());
                    Utils.Log_i(PublicFinals.LOG, "新职业", ""
                            + occupation_Child.toString());
                    occupation_Child_all.add(occupation_Child);
                }

                // Called only on status 200 with every parent parsed.
                setExpendAdapter();
            } else if (jobg.getInt("status") == 500)
            {
            }
            else if (jobg.getInt("status") == 8918)
            {
                // Status 8918 shows the shared offline dialog; status 500 and any other status
                // leave the screen as is.
                PublicMethod.showOffLineDialog(this);
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * @Description:设置adapter
     */
    private void setExpendAdapter()
    {

        Utils.Log_i(PublicFinals.LOG, "dfadfasdf", "+++"
                + occupation_Child_all.size());
        // Both lists are fields initialized at declaration; the check guards against Gson
        // returning null for parents.
        if (occupation_Parent != null && occupation_Child_all != null)
        {

            // The adapter gets parents, child lists and where_occupation together; a new adapter
            // replaces any earlier one.
            adapter = new NewOccupation_Adapter(this, occupation_Parent,
                    occupation_Child_all, where_occupation);
            adapter.notifyDataSetChanged();
            eplv_MyCenter.setAdapter(adapter);
            eplv_MyCenter.setGroupIndicator(null);
            // 默认展开一级目录
            for (int i = 0; i < occupation_Parent.size(); i++)
            {
                // Every group is expanded so all children show at once.
                eplv_MyCenter.expandGroup(i);
            }

            // 一级目录展开策略
            eplv_MyCenter.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()
            {

                @Override
                public boolean onGroupClick(ExpandableListView parent, View v,
                                            int groupPosition, long id)
                {
                    // Returning true consumes every group click, so the default collapse never
                    // happens and groups stay open.
                    return true;// true 设置目录永远处于展开状态，不可收缩
                }
            });

            eplv_MyCenter
                    .setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener()
                    {
                        // 一级目录展开监听事件
                        @Override
                        public void onGroupExpand(int groupPosition)
                        {
                        }
                    });

            eplv_MyCenter
                    .setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener()
                    {
                        // 一级目录收缩监听，不起作用
                        @Override
                        public void onGroupCollapse(int groupPosition)
                        {
                        }
                    });

            eplv_MyCenter.setOnChildClickListener(new ExpandableListView.OnChildClickListener()
            {

                @Override
                public boolean onChildClick(ExpandableListView parent, View v,
                                            int groupPosition, int childPosition, long id)
                {
                    // Returning false leaves child clicks unhandled here, so the list's default
                    // handling goes on.
                    return false;
                }
            });

        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Each receiver is unregistered only if it was created.
        if (mReceiver_ChangeCategory != null)
        {
            unregisterReceiver(mReceiver_ChangeCategory);
        }
        if (mReceiver_ChangeDone != null)
        {
            unregisterReceiver(mReceiver_ChangeDone);
        }
    }

    /**
     * @Description:广播监听
     */
    private void acceptBroadcast()
    {
        IntentFilter intentFilter = new IntentFilter();
        // Any broadcast with this action finishes the screen.
        intentFilter.addAction(PublicFinals.ACTION_CATETORY_CHANGE_DONE);// 切换职业
        mReceiver_ChangeDone = new BroadcastReceiver()
        {

            @Override
            public void onReceive(Context context, Intent intent)
            {
                System.out.println("OK");
                Utils.Log_i(PublicFinals.LOG, "且换完职业结束", "执行了吗");
                Runnable updateUiRunable = new Runnable()
                {
                    @Override
                    public void run()
                    {
                        finish();

                    }
                };
                // As in noticeOccupation, run() executes synchronously rather than being posted.
                updateUiRunable.run();
            }
        };
        registerReceiver(mReceiver_ChangeDone, intentFilter);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Branches on resultCode, not requestCode, so any launched activity returning result 6 is
        // handled here.
        switch (resultCode)
        {
            case 6:
                if (data != null)
                {
                    // "category" defaults to 2 when absent. Only 10 finishes this screen and then
                    // falls through to super; any other value returns without calling super.
                    int back_category = data.getIntExtra("category", 2);
                    Utils.Log_i(PublicFinals.LOG, "切换科目", resultCode + "+++"
                            + data + "++" + back_category);
                    if (back_category == 10)
                    {

                        finish();
                        break;

                    }
                    return;

                }
                // Result 6 with no data intent falls through to the super call.
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

}
