/*
 * Loads the registration rules from the server as a list of strings and shows them in a ListView.
 * onCreate builds the title bar and list, then immediately calls getData. getData shows a loading
 * dialog and sends a GET request, and the response goes to operationTaskReport. That method checks
 * the status and hands the parsed list to setAdapter. The loading dialog is dismissed in both the
 * success and failure callbacks.
 */
package ssyx.longlive.lmknew.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ListView;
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

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.lmkutil.Base_Activity;
import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.adapter.MonthCard_Detail_Adapter;
import ssyx.longlive.yatilist.util.CustomProgressDialog;
import ssyx.longlive.yatilist.util.PublicFinals;
import ssyx.longlive.yatilist.util.PublicMethod;
import ssyx.longlive.yatilist.util.SharePreferenceUtil;
import ssyx.longlive.yatilist.util.Utils;

public class TestRule_Activity extends Base_Activity {

    private SharePreferenceUtil spUtil;
    private TextView tv_Title;
    private RelativeLayout rl_Title_Back;
    private ListView lv_Rule;
    /**
     * Filled only by a status 200 response; it stays null otherwise.
     */
    private List<String> list_Rule;
    private CustomProgressDialog dialog_loading;
    private MonthCard_Detail_Adapter  rule_Adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        spUtil = new SharePreferenceUtil(this, "user_info");
        setContentView(R.layout.activity_test_rule);
        initView();
        getData();
    }

    private void initView(){
        tv_Title  = (TextView)findViewById(R.id.title_normal);
        tv_Title.setText("报名规则");
        rl_Title_Back = (RelativeLayout) findViewById(R.id.title_rl_left_back);
        rl_Title_Back.setOnClickListener(view -> finish());
        lv_Rule = (ListView)findViewById(R.id.lv_test_rule);
    }

    private void getData(){
        // Shown before the request starts and dismissed in both onSuccess and onFailure.
        dialog_loading = new CustomProgressDialog(TestRule_Activity.this, "正在加载中", R.drawable.loading);
        dialog_loading.show();// 显示dialog
        StringBuffer url = new StringBuffer();
        url.append(PublicFinals.WEB_IP + "little/getLittleRule");
        String token = spUtil.getData("user_token");
        // The query carries the saved token, both category ids, the stored app version, a fixed
        // device=2 and release=1.
        url.append("?" + "token" + "=" + token);
        url.append("&" + "cat_id" + "=" + spUtil.getData("cat_id"));
        url.append("&" + "cat_id_2" + "=" + spUtil.getData("cat_id2"));
        url.append("&" + "device" + "=2");//固定，传2
        url.append("&" + "ver" + "=" + spUtil.getData("version"));
        url.append("&" + "release" + "=1");
        // 日志中隐藏用户令牌
        Utils.Log("会员中心的url", url.toString().replace("token=" + token, "token=***") + "__", PublicFinals.LOG);
        HttpUtils http = new HttpUtils();
        // channel_name_id is appended only when sending, so it is absent from the logged URL.
        http.send(HttpRequest.HttpMethod.GET, url.toString() + "&" + "channel_name_id"
                + "=" + getResources().getString(R.string.channel_operate), new RequestCallBack<String>() {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                Utils.Log("onLoading", total + "_", PublicFinals.LOG);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String json_result = responseInfo.result;
                Utils.Log_i(PublicFinals.LOG, "交卷数据", "+++" + json_result);
                operationTaskReport(json_result);
                // Dismissed after parsing returns. A JSONException from a missing key is caught
                // inside operationTaskReport, so the dialog still closes in that case.
                dialog_loading.dismiss();
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(HttpException e, String s) {
                // The dialog is closed before the toast, and no retry is made.
                dialog_loading.dismiss();
                Toast.makeText(TestRule_Activity.this, "网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void operationTaskReport(String json_result){
        Utils.Log_i(PublicFinals.LOG, "交卷返回数据", "+++" + json_result);
        Gson gson2 = new Gson();
        try{
            // The status is read from the outer object: 500 shows the server's message, 8918 opens
            // the re-login dialog from PublicMethod, 200 parses data.list, and any other status
            // does nothing.
            JSONObject json_outer = new JSONObject(json_result);
            //状态200为正确
            if (json_outer.getInt("status") == 500) {
                // 状态为500，表示错误，提示错误信息
                Toast.makeText(TestRule_Activity.this,
                        json_outer.getString("message"),
                        Toast.LENGTH_SHORT).show();
            } else if (json_outer.getInt("status") == 8918) {
                //调用重新登录方法
                PublicMethod.showOffLineDialog(this);
            }else if (json_outer.getInt("status") == 200){//成功
                // data.list is read as a string and parsed by Gson into a List<String>, one list
                // row per string.
                list_Rule = gson2
                        .fromJson((json_outer.getJSONObject("data")
                                        .getString("list")),
                                new TypeToken<List<String>>() {
                                }.getType());
                setAdapter();
            }
        }catch (JSONException e) {
            // A missing status, data or list key ends here with only a stack trace, and the list
            // stays empty.
            e.printStackTrace();
        }
    }
    private void setAdapter(){
        // A new adapter is built on each call from the current list_Rule; MonthCard_Detail_Adapter
        // is given the list of strings directly.
        rule_Adapter = new MonthCard_Detail_Adapter(this,list_Rule);
        rule_Adapter.notifyDataSetChanged();
        lv_Rule.setAdapter(rule_Adapter);
    }
}
