/*
 * Shows the report for a finished task and the goods recommended after it. onCreate reads the
 * paper, task and module identifiers from the launching Intent, builds the views, and asks the
 * server for plan/createReport. The answer comes back through the Http_CallBack methods.
 * operationLearningReport fills the score texts and icon, then Gson-decodes the recommendation
 * list into list_Recommend and binds it to the list view. The share button first passes through a
 * storage-permission check whose answer arrives in onRequestPermissionsResult. The resolve button
 * reopens the paper in ZuoTask_Activity with the same identifiers.
 */
package ssyx.longlive.lmknew.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

import ssyx.longlive.lmkutil.AppToast;
import ssyx.longlive.lmkutil.Base_Activity;
import ssyx.longlive.lmkutil.Charge_Product_IntentActivity;
import ssyx.longlive.lmkutil.Http_CallBack;
import ssyx.longlive.lmkutil.Http_Request_Utils;
import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.adapter.Learning_Task_Adapter;
import ssyx.longlive.yatilist.models.Learning_Report_Bean;
import ssyx.longlive.yatilist.util.PublicFinals;
import ssyx.longlive.yatilist.util.PublicMethod;
import ssyx.longlive.yatilist.util.Utils;
import ssyx.longlive.yatilist.views.NoScorllListView;

/**
 * 学习报告页面
 */
public class Learning_Report_Activity extends Base_Activity implements View.OnClickListener, Http_CallBack {
    private TextView tv_Title;
    private RelativeLayout rl_Title_Back;
    private TextView tv_Share;
    private TextView tv_Right_Num;//答对数目
    private TextView tv_Time;//做题时间
    private TextView tv_Test_Result;//完成结果
    private TextView tv_Resolve;//解析按钮
    private ImageView img_Score;//分数
    private NoScorllListView lv_Recommend;

    /**
     * Each of these is read once in onCreate; an absent extra stays null and is later concatenated
     * as the text "null" into URLs and extras.
     */
    private String juan_id;//卷ID
    private String task_id;//任务ID
    private String do_time;//做题时间
    private String task_name;
    private String module_id;
    private String lecture_id;
    private String pay_id;
    /**
     * Starts empty and is replaced wholesale by the Gson result, so item clicks always index the
     * list the current adapter was built from.
     */
    private List<Learning_Report_Bean> list_Recommend = new ArrayList<>();
    private Learning_Task_Adapter learning_task_adapter;

    /**
     * Extras must be read before initData, because the request URL is built from juan_id, task_id
     * and do_time. initView must run before setListener, because setListener uses lv_Recommend.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learning_report);
        Intent intent = getIntent();
        juan_id = intent.getStringExtra("juan_id");
        task_id = intent.getStringExtra("task_id");
        do_time = intent.getStringExtra("do_time");
        task_name = intent.getStringExtra("task_name");
        module_id = intent.getStringExtra("module_id");
        pay_id = intent.getStringExtra("pay_id");
        lecture_id = intent.getStringExtra("lecture_id");
        initView();
        initData();
        setListener();
    }

    /**
     * A tapped row is looked up by position in list_Recommend, and its module id, name and intro
     * are handed to the practice screen launcher.
     */
    private void setListener() {
        lv_Recommend.setOnItemClickListener(((parent, view, position, id) ->
                Charge_Product_IntentActivity.startZuoTiIntent(this, list_Recommend.get(position).getModule_id(), list_Recommend.get(position).getModule_name(), list_Recommend.get(position).getIntro())));

    }

    /**
     * Finds the title bar and report views and routes the back, share and resolve clicks to
     * onClick. The share label is made visible here because the shared title layout may hide it.
     */
    private void initView() {
        tv_Title = (TextView) findViewById(R.id.title_normal_white_center);
        tv_Title.setText("任务报告");
        rl_Title_Back = (RelativeLayout) findViewById(R.id.title_rl_left_back_white);
        rl_Title_Back.setOnClickListener(this);
        tv_Share = (TextView) findViewById(R.id.title_normal_right_white);
        tv_Share.setText("分享");
        tv_Share.setOnClickListener(this);
        tv_Share.setVisibility(View.VISIBLE);
        tv_Right_Num = (TextView) findViewById(R.id.tv_learning_report_right_num);
        tv_Time = (TextView) findViewById(R.id.tv_learning_report_time);
        tv_Test_Result = (TextView) findViewById(R.id.tv_learning_report_test_result);
        tv_Resolve = (TextView) findViewById(R.id.tv_learning_report_resolve);
        img_Score = (ImageView) findViewById(R.id.img_learning_report_score);
        lv_Recommend = (NoScorllListView) findViewById(R.id.lv_learning_report_recommend);
        lv_Recommend.setFocusable(false);
        tv_Resolve.setOnClickListener(this);
    }

    /**
     * Sends one request whose query carries the three report keys. For example juan_id 5, task_id
     * 9 and do_time 120 give "plan/createReport?juan_id=5&task_id=9&do_time=120". The reply
     * arrives in onResponse.
     */
    private void initData() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(PublicFinals.WEB_IP + "plan/createReport");
        stringBuffer.append("?juan_id=" + juan_id);
        stringBuffer.append("&task_id=" + task_id);
        stringBuffer.append("&do_time=" + do_time);
        Http_Request_Utils http_request_utils = new Http_Request_Utils(this);
        http_request_utils.executeInstantResponse(this, this, stringBuffer.toString(), true, 1);
    }

    /**
     * Returns true when sharing may go ahead at once: the API level is below 23 or write-storage
     * is already granted. Otherwise it starts a permission request with code 0 and returns false,
     * and sharing is deferred to onRequestPermissionsResult.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean mayRequestStorage() {
        Utils.Log_i(PublicFinals.LOG, "版本检测", Build.VERSION.SDK_INT + "***" + 23);
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                } else {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                }
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Utils.Log_i(PublicFinals.LOG, "TAG", "onRequestPermissionsResult");
        if (requestCode == 0) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                PublicFinals.setShare(this);
            } else
                showHelperDialog();
        }
    }

    /**
     * "Settings" opens this app's system details page through a "package:" URI so the user can
     * grant storage there. "Cancel" closes the whole report screen.
     */
    private void showHelperDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("帮助");

        builder.setMessage("当前应用缺少必要权限(存储权限)。请点击“设置”—“权限”，打开所需权限");
        builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.parse("package:" + Learning_Report_Activity.this.getPackageName());
                intent.setData(uri);
                startActivity(intent);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.show();
    }


    /**
     * The Intent is created up front but only the resolve and analysis branches fill and start it,
     * each with request code 20.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.title_rl_left_back_white:
                finish();
                break;

            case R.id.title_normal_right_white:
                // When mayRequestStorage returns false, sharing is not dropped; it resumes from
                // the permission callback if the user grants.
                if (mayRequestStorage())
                    PublicFinals.setShare(this);
                break;
            case R.id.title_normal_right:
                PublicFinals.setShare(this);
                break;
            // Reopens the paper in review mode: task_status "2" plus report=true, with the same
            // juan_id, task_id and module_id this screen received.
            case R.id.tv_learning_report_resolve://答题解析
                intent.setClass(this, ZuoTask_Activity.class);
                intent.putExtra("title", "任务简介");
                intent.putExtra("time", "2016-06-16 00:00:00");
                intent.putExtra("juan_id", juan_id);
                intent.putExtra("task_id", task_id);
                intent.putExtra("task_name", task_name);
                intent.putExtra("task_status", "2");
                // Concatenating with "" turns a null do_time into the string "null" rather than
                // passing null.
                intent.putExtra("time_do_continue", do_time+"");
                intent.putExtra("module_id", module_id);
                intent.putExtra("report", true);
                startActivityForResult(intent, 20);
                break;
            // A module_id of "17" goes to ZuoTask_Activity with a title. Any other module goes to
            // Follow_Practice_Activity, which also gets lecture_id and pay_id. A null module_id
            // would throw here.
            case R.id.btn_task_report_analysis://解析报告

                if (module_id.equals("17")) {
                    intent.setClass(this, ZuoTask_Activity.class);
                    intent.putExtra("title", "任务简介");
                    intent.putExtra("time", "2016-06-16 00:00:00");
                    intent.putExtra("juan_id", juan_id);
                    intent.putExtra("task_id", task_id);
                    intent.putExtra("task_name", task_name);
                    intent.putExtra("task_status", "2");
                    intent.putExtra("time_do_continue", do_time+"");
                    intent.putExtra("module_id", module_id);
                    intent.putExtra("report", true);
                    startActivityForResult(intent, 20);
                } else {
                    intent.setClass(this, Follow_Practice_Activity.class);
                    intent.putExtra("time", "2016-06-16 00:00:00");
                    intent.putExtra("juan_id", juan_id);
                    intent.putExtra("task_id", task_id);
                    intent.putExtra("task_name", task_name);
                    intent.putExtra("task_status", "2");
                    intent.putExtra("time_do_continue", do_time+"");
                    intent.putExtra("module_id", module_id);
                    intent.putExtra("report", true);
                    intent.putExtra("lecture_id", lecture_id);
                    intent.putExtra("pay_id", pay_id);
                    startActivityForResult(intent, 20);
                }
                break;
        }
    }

    /**
     * Cancel, error, cache and finish are ignored, so a failed request leaves the report views at
     * their layout defaults.
     */
    @Override
    public void onCancel(String cancel, int which_response) {

    }

    @Override
    public void onError(String error, int which_response) {

    }

    /**
     * Only one request is issued by this screen, so the response is parsed without checking
     * which_response.
     */
    @Override
    public void onResponse(String response, int which_response) {
        operationLearningReport(response);
    }

    /**
     * Status 200 fills the report, 500 toasts the server message, and 8918 shows the offline
     * dialog. Any other status does nothing. A missing key throws JSONException partway through,
     * so texts already set stay set and the list is not rebound.
     */
    private void operationLearningReport(String response) {
        Gson gson = new Gson();
        try {
            JSONObject jobg = new JSONObject(response);
            int status = jobg.getInt("status");
            if (status == 200) {
                JSONObject data = jobg.getJSONObject("data");
                JSONObject report = data.getJSONObject("report");
                // The server supplies the display fragments; only the Chinese prefixes are added
                // here. For example num_right_txt "8/10" shows as "答对8/10".
                tv_Right_Num.setText("答对" + report.getString("num_right_txt"));
                tv_Time.setText("用时：" + report.getString("do_time"));
                tv_Test_Result.setText("测试结果：" + report.getString("rate_tip"));
                // The score graphic is loaded from the task_icon URL with the shared image
                // options.
                x.image().bind(img_Score, report.getString("task_icon"), PublicMethod.initUtilsImage());
                Log.i("+++", data.getJSONObject("recommend").getString("goods_list") + "+++");
                // goods_list is re-serialised to a string so Gson can map it onto
                // Learning_Report_Bean objects; an empty array yields an empty list.
                list_Recommend = gson.fromJson(data.getJSONObject("recommend").getJSONArray("goods_list").toString(), new TypeToken<List<Learning_Report_Bean>>() {
                }.getType());
                setAdapter();
            } else if (status == 500) {
                //服务器异常
                AppToast.show(this, jobg.getString("message"));
            } else if (status == 8918) {
                //被踢下线
                PublicMethod.showOffLineDialog(this);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Each successful response builds a fresh adapter over the new list rather than updating the
     * old one.
     */
    private void setAdapter() {
        Log.i("+++", list_Recommend.size() + "+++");
        learning_task_adapter = new Learning_Task_Adapter(this, list_Recommend);
        learning_task_adapter.notifyDataSetChanged();
        lv_Recommend.setAdapter(learning_task_adapter);
    }


    @Override
    public void onCache(String cache, int which_response) {

    }

    @Override
    public void onFinish(boolean finish, int which_response) {

    }
}
