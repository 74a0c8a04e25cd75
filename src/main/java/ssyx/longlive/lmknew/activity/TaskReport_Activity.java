/*
 * Builds a task report from task/createReport using the juan_id, task_id, do_time and module_id
 * launch extras, sent once from onCreate with request code 1. onResponse fills the right-count,
 * time and result texts from data.report and builds the recommendation list from
 * data.recommend.goods_list. Tapping a recommendation opens practice for that item's module. The
 * resolve text reopens the same paper in ZuoTask_Activity in report mode. list_Recommend is shared
 * between onResponse, which replaces it, and the item click listener, which indexes it by row
 * position.
 */
package ssyx.longlive.lmknew.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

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
import ssyx.longlive.yatilist.views.NoScorllListView;

/**
 * 任务报告（我的每日任务一侧，学习计划一侧是 Learning_Report_Activity）：答对数、用时、结果和推荐，
 * 取自 task/createReport；“答题解析”打开任务卷的解析。
 */
public class TaskReport_Activity extends Base_Activity implements View.OnClickListener, Http_CallBack {
    private TextView tv_Right_Num, tv_Time, tv_Test_Result;
    private NoScorllListView lv_Recommend;
    /**
     * Launch extras, kept for both the report request and the resolve intent.
     */
    private String juan_id, task_id, do_time, task_name, module_id;
    /**
     * Starts empty and is replaced, not filled, by each status-200 reply.
     */
    private List<Learning_Report_Bean> list_Recommend = new ArrayList<>();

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
        ((TextView) findViewById(R.id.title_normal_white_center)).setText("任务报告");
        ((RelativeLayout) findViewById(R.id.title_rl_left_back_white)).setOnClickListener(this);
        tv_Right_Num = (TextView) findViewById(R.id.tv_learning_report_right_num);
        tv_Time = (TextView) findViewById(R.id.tv_learning_report_time);
        tv_Test_Result = (TextView) findViewById(R.id.tv_learning_report_test_result);
        findViewById(R.id.tv_learning_report_resolve).setOnClickListener(this);
        lv_Recommend = (NoScorllListView) findViewById(R.id.lv_learning_report_recommend);
        // The lambda reads the field at click time, so the row position indexes the list the
        // current adapter was built from.
        lv_Recommend.setOnItemClickListener((parent, view, position, id) ->
                Charge_Product_IntentActivity.startZuoTiIntent(this, list_Recommend.get(position).getModule_id(),
                        list_Recommend.get(position).getModule_name(), list_Recommend.get(position).getIntro()));
        // Values are concatenated as they are; a missing extra is sent as the literal text "null".
        String url = PublicFinals.WEB_IP + "task/createReport?juan_id=" + juan_id + "&task_id=" + task_id
                + "&do_time=" + do_time + "&module_id=" + module_id;
        new Http_Request_Utils(this).executeInstantResponse(this, this, url, true, 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_rl_left_back_white:
                finish();
                break;
            case R.id.tv_learning_report_resolve:
                Intent intent = new Intent(this, ZuoTask_Activity.class);
                // The title is fixed to 任务简介, and the other extras reuse this report's launch
                // values.
                intent.putExtra("title", "任务简介");
                intent.putExtra("juan_id", juan_id);
                intent.putExtra("task_id", task_id);
                intent.putExtra("task_name", task_name);
                // task_status "2" together with report true opens the paper for reviewing answers
                // rather than a fresh attempt.
                intent.putExtra("task_status", "2");
                // Appending "" turns a null do_time into the text "null" rather than a null extra.
                intent.putExtra("time_do_continue", do_time + "");
                intent.putExtra("module_id", module_id);
                intent.putExtra("report", true);
                startActivityForResult(intent, 20);
                break;
        }
    }

    @Override
    public void onResponse(String response, int which_response) {
        try {
            JSONObject jobg = new JSONObject(response);
            // Status is read once and compared three ways: 200 fills the views, 500 shows the
            // server's message as a toast, and 8918 opens the offline dialog. Anything else does
            // nothing.
            int status = jobg.getInt("status");
            if (status == 200) {
                JSONObject data = jobg.getJSONObject("data");
                JSONObject report = data.getJSONObject("report");
                // Each label is prefixed to the server text; for example, num_right_txt "8/10"
                // shows as 答对8/10.
                tv_Right_Num.setText("答对" + report.getString("num_right_txt"));
                tv_Time.setText("用时：" + report.getString("do_time"));
                tv_Test_Result.setText("测试结果：" + report.getString("rate_tip"));
                // Assigning the parsed list to the field before building the adapter keeps the
                // click listener and the shown rows in step.
                list_Recommend = new Gson().fromJson(data.getJSONObject("recommend").getJSONArray("goods_list").toString(),
                        new TypeToken<List<Learning_Report_Bean>>() {
                        }.getType());
                lv_Recommend.setAdapter(new Learning_Task_Adapter(this, list_Recommend));
            } else if (status == 500) {
                AppToast.show(this, jobg.getString("message"));
            } else if (status == 8918) {
                PublicMethod.showOffLineDialog(this);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The cancel, error, cache and finish callbacks are empty, so a failed request leaves the
     * report blank.
     */
    @Override
    public void onCancel(String cancel, int which_response) {
    }

    @Override
    public void onError(String error, int which_response) {
    }

    @Override
    public void onCache(String cache, int which_response) {
    }

    @Override
    public void onFinish(boolean finish, int which_response) {
    }
}
