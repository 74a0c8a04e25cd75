/*
 * Shows a quiz answer-card screen in one of two modes chosen by the jiao_juan extra. Without it,
 * the submit button opens Dialog_JiaoJuan with the quiz's juan_id, task_name and module_id; with
 * it, the button is hidden and getData submits and fetches the result at once. The reply's data
 * object gives the right count, total and rate for the result text, and only status 200 or 8918
 * changes the screen.
 */
package ssyx.longlive.lmknew.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.lmkutil.Base_Activity;
import ssyx.longlive.lmkutil.Http_CallBack;
import ssyx.longlive.lmkutil.Http_Request_Utils;
import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.models.Datika_Module;
import ssyx.longlive.yatilist.util.PublicFinals;
import ssyx.longlive.yatilist.util.PublicMethod;
import ssyx.longlive.yatilist.views.Dialog_JiaoJuan;

/**
 * 小测验的答题卡（模块 39）：未交卷时“交卷”打开 Dialog_JiaoJuan，它以 jiao_juan 为 true 重开本页；
 * 交卷后 getData() 向 little/submitReport 交卷并显示答题卡上方的数据（Datika_Module）。
 */
public class Datika_Test_Activity extends Base_Activity implements Http_CallBack {
    private String juan_id, task_name, module_id;
    private TextView tv_Result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zuo_task);
        juan_id = getIntent().getStringExtra("juan_id");
        task_name = getIntent().getStringExtra("task_name");
        module_id = getIntent().getStringExtra("module_id");
        ((TextView) findViewById(R.id.title_normal_white_center)).setText(task_name);
        findViewById(R.id.title_rl_left_back_white).setOnClickListener(v -> finish());
        // The time view is reused to show the result text.
        tv_Result = (TextView) findViewById(R.id.tv_zuo_task_time);
        TextView tv_Submit = (TextView) findViewById(R.id.tv_zuo_task_submit);
        // jiao_juan defaults to false, so a plain launch never submits on its own.
        if (getIntent().getBooleanExtra("jiao_juan", false)) {
            tv_Submit.setVisibility(View.GONE);
            getData();
        } else {
            // A new dialog is built and shown on every tap of the button.
            tv_Submit.setOnClickListener(v -> new Dialog_JiaoJuan(this, 0, juan_id, "-1", task_name, "0",
                    "确定交卷吗？", module_id, 1).show());
        }
    }

    /** 交卷并取答题卡的数据 */
    public void getData() {
        // Values are appended as they are, so juan_id 12 and module_id 39 give
        // little/submitReport?juan_id=12&module_id=39, and a null extra appears as "null".
        String url = PublicFinals.WEB_IP + "little/submitReport?juan_id=" + juan_id + "&module_id=" + module_id;
        new Http_Request_Utils(this).executeInstantResponse(this, this, url, true, 1);
    }

    @Override
    public void onResponse(String response, int which_response) {
        try {
            JSONObject jobg = new JSONObject(response);
            if (jobg.getInt("status") == 200) {
                // data is read as a string and parsed by Gson; 8 right of 10 with rate 80% shows
                // 答对8/10题，正确率80%.
                Datika_Module module = new Gson().fromJson(jobg.getString("data"), Datika_Module.class);
                tv_Result.setText("答对" + module.getNum_right() + "/" + module.getTotal() + "题，正确率" + module.getRate());
            } else if (jobg.getInt("status") == 8918) {
                PublicMethod.showOffLineDialog(this);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Network failures are ignored, so the result text stays as the layout set it.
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
