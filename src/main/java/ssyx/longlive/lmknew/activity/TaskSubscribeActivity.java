/*
 * Loads the task list once from task/getTaskList and shows it in a non-scrolling list whose rows
 * come from Learning_Adjustmeng_Adapter. The request goes through Http_Request_Utils with this
 * activity as the callback. Only onResponse does any work; the cancel, error, cache and finish
 * callbacks are empty, so a failed request leaves the list blank. Result code 20 is set both in
 * onCreate and on the title-bar back, so the caller gets 20 however the screen closes.
 */
package ssyx.longlive.lmknew.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.lmkutil.Base_Activity;
import ssyx.longlive.lmkutil.Http_CallBack;
import ssyx.longlive.lmkutil.Http_Request_Utils;
import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.models.TaskSubscribe_Modle;
import ssyx.longlive.yatilist.util.PublicFinals;
import ssyx.longlive.yatilist.util.PublicMethod;
import ssyx.longlive.yatilist.views.NoScorllListView;

/**
 * 订阅任务：task/getTaskList 的任务列表，每行经 Learning_Adjustmeng_Adapter 订阅或取消（task/subscribe），
 * 同 Learning_Adjustment_Activity 的列表，但没有提醒时间。返回时给结果 20，我的每日任务随之重新加载。
 */
public class TaskSubscribeActivity extends Base_Activity implements Http_CallBack {
    private NoScorllListView lv_Subscribe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_subscribe);
        // Set before any interaction so that the system back key also returns 20, not only the
        // title-bar back.
        setResult(20);
        ((TextView) findViewById(R.id.title_normal_white_center)).setText("订阅任务");
        findViewById(R.id.title_rl_left_back_white).setOnClickListener(v -> {
            setResult(20);
            finish();
        });
        lv_Subscribe = (NoScorllListView) findViewById(R.id.lv_plan_adjustment);
        // Request id 1 is the only request sent, so onResponse does not check which_response.
        new Http_Request_Utils(this).executeInstantResponse(this, this, PublicFinals.WEB_IP + "task/getTaskList", true, 1);
    }

    @Override
    public void onResponse(String response, int which_response) {
        try {
            JSONObject jobg = new JSONObject(response);
            // Only status 200 fills the list and 8918 shows the offline dialog. Any other status,
            // or malformed JSON, leaves the list empty.
            if (jobg.getInt("status") == 200) {
                // data.list is read as a JSON string and then parsed by Gson into the model list,
                // one row per element.
                List<TaskSubscribe_Modle> list = new Gson().fromJson(jobg.getJSONObject("data").getString("list"),
                        new TypeToken<List<TaskSubscribe_Modle>>() {
                        }.getType());
                lv_Subscribe.setAdapter(new Learning_Adjustmeng_Adapter(this, list));
            } else if (jobg.getInt("status") == 8918) {
                PublicMethod.showOffLineDialog(this);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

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
