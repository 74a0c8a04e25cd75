/*
 * Shows one half-price activity, loads its detail from the server and lets the user follow it, buy
 * it or see that it has ended. onCreate reads the activity id, binds the views, then getData
 * requests the detail. operateDetailInfo parses it into detail_Data, and setData styles the action
 * button from buy_status and loads the content page into the WebView. A tap on that button
 * branches on the same buy_status. Following calls setFollowStatus, flips the follow state locally
 * and schedules a one-shot alarm broadcast to AutoReceiver after the server's notice_time.
 */
package ssyx.longlive.lmknew.activity;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.lmkutil.Base_Activity;
import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.models.Half_Detail_Modle;
import ssyx.longlive.yatilist.util.AutoReceiver;
import ssyx.longlive.yatilist.util.CustomProgressDialog;
import ssyx.longlive.yatilist.util.PublicFinals;
import ssyx.longlive.yatilist.util.PublicMethod;
import ssyx.longlive.yatilist.util.SharePreferenceUtil;
import ssyx.longlive.yatilist.util.Utils;
import ssyx.longlive.yatilist.views.Dialog_Buy_Active;

public class Half_Detail_Activity extends Base_Activity implements View.OnClickListener {
    private String id;
    private TextView tv_Title, tv_Intro_Title, tv_Red, tv_Intro, tv_Attention;
    private RelativeLayout rl_Title;
    private WebView webView_Detail;
    private ImageView img_Half;
    private CustomProgressDialog dialog_Loading;
    /**
     * Stays null until a detail reply with status 200 arrives, so onClick checks it before reading
     * buy or follow status.
     */
    private Half_Detail_Modle detail_Data;
    private SharePreferenceUtil spUtil;

    private int follow_status;//是否关注  0未关注  1已关注
    private int notice_time;// 开始前的通知距开始的时间



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_half_detail);
        // The "user_info" preferences supply the token, both category ids and the version for both
        // request URLs.
        spUtil=new SharePreferenceUtil(this,"user_info");
        // The id is sent as &id in both requests, put into the alarm intent and hashed for the
        // alarm's request code.
        id=getIntent().getStringExtra("id");
        Log.i("活动_id","+++"+id);
        // The views must be bound before getData, because its callbacks write to tv_Attention and
        // the WebView.
        initView();
        getData();
    }




    private void initView() {
        tv_Title = (TextView) findViewById(R.id.title_normal);
        tv_Title.setText("精品推荐");
        rl_Title = (RelativeLayout) findViewById(R.id.title_rl_left_back);

        img_Half = (ImageView) findViewById(R.id.img_half_detail);
        tv_Intro_Title = (TextView) findViewById(R.id.tv_half_detail_title);
        tv_Red = (TextView) findViewById(R.id.tv_half_detail_intro_red);
        tv_Intro = (TextView) findViewById(R.id.tv_half_detail_intro);
        tv_Attention = (TextView) findViewById(R.id.tv_half_detail_attention);
        tv_Attention.requestFocus();
        webView_Detail = (WebView) findViewById(R.id.webview_half_detail);
        rl_Title.setOnClickListener(this);
        tv_Attention.setOnClickListener(this);
    }

    private void getData() {
        // Shown here and dismissed in operateDetailInfo or in onFailure, so every reply path
        // closes it.
        dialog_Loading=new CustomProgressDialog(this,"正在加载中",R.drawable.loading);
        dialog_Loading.show();
        StringBuffer url=new StringBuffer();
        url.append(PublicFinals.WEB_IP +"active/getActiveDetail");
        url.append("?token="+spUtil.getData("user_token"));
        url.append("&cat_id="+spUtil.getData("cat_id"));
        url.append("&cat_id_2="+spUtil.getData("cat_id2"));
        url.append("&id="+id);
        url.append("&device="+PublicFinals.device);
        url.append("&ver="+spUtil.getData("version"));
        url.append("&release="+PublicFinals.release);
        Utils.Log("半价活动详情页",url.toString()+"__",PublicFinals.LOG);
        HttpUtils http=new HttpUtils();
        // channel_name_id is appended outside the StringBuffer, so the logged URL leaves it out.
        http.send(HttpRequest.HttpMethod.GET, url.toString() + "&channel_name_id=" + getResources().getString(R.string.channel_operate), new RequestCallBack<String>() {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                Utils.Log("onLoading",total+"_",PublicFinals.LOG);
            }
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result=responseInfo.result;
                Utils.Log("半价详情页",""+result,PublicFinals.LOG);
                operateDetailInfo(result);
            }
            @Override
            public void onStart() {

            }
            @Override
            public void onFailure(HttpException error, String msg) {
                dialog_Loading.dismiss();
            }
        });
    }

    /**
     * Dismisses the loading dialog first, so it also closes on error replies and on malformed
     * JSON. Status 200 fills detail_Data and the view, 500 shows the server message and hides the
     * action button, and 8918 opens the offline dialog; any other status does nothing.
     */
    private void operateDetailInfo(String result) {
        dialog_Loading.dismiss();
        Gson gson=new Gson();
        try {
            JSONObject jobg=new JSONObject(result);
            if(jobg.getInt("status")==200){
                JSONObject jobj_Data=jobg.getJSONObject("data");
                // "info" is read as a string and parsed by Gson. For example, a data object whose
                // info field holds the activity object as text becomes one Half_Detail_Modle.
                detail_Data=gson.fromJson(jobj_Data.getString("info"), Half_Detail_Modle.class);
                follow_status=detail_Data.getFollow_status();
                setData();

            }else if(jobg.getInt("status")==500){
                Toast.makeText(this,jobg.getString("message"),Toast.LENGTH_SHORT).show();
                tv_Attention.setVisibility(View.GONE);
            }else if(jobg.getInt("status")==8918){
                PublicMethod.showOffLineDialog(this);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps buy_status to the button's label and color: 0 shows follow or followed, 1 and 2 show
     * buy, 3 shows ended. Any other value leaves the button as the layout defines it.
     */
    private void setData() {
        switch (detail_Data.getBuy_status()){
            case 0:
                if(detail_Data.getFollow_status()==0){
                    tv_Attention.setText("关注");
                    tv_Attention.setBackground(ContextCompat.getDrawable(this,R.drawable.btn_circle_corner_green));
                }else if(detail_Data.getFollow_status()==1){
                    tv_Attention.setText("已关注");
                    tv_Attention.setBackground(ContextCompat.getDrawable(this,R.drawable.btn_circle_corner_red));
                }

                break;
            // Cases 1 and 2 look the same here, but onClick sends them to different screens.
            case 1:
                tv_Attention.setText("购买");
                tv_Attention.setBackground(ContextCompat.getDrawable(this,R.drawable.btn_circle_corner_green));
                break;
            case 2:
                tv_Attention.setText("购买");
                tv_Attention.setBackground(ContextCompat.getDrawable(this,R.drawable.btn_circle_corner_green));
                break;
            case 3:
                tv_Attention.setText("已结束");
                tv_Attention.setBackground(ContextCompat.getDrawable(this,R.drawable.btn_circle_corner_grey));
                break;

        }

        // The client is installed before loading so that onPageFinished fires for this page.
        setWebView();
        // The content field is loaded as a URL, not as HTML text.
        loadUrl(detail_Data.getContent());

    }

    private void loadUrl(String url) {
        webView_Detail.getSettings().setJavaScriptEnabled(true);
        webView_Detail.getSettings().setUseWideViewPort(true);
        webView_Detail.getSettings().setLoadWithOverviewMode(true);
        webView_Detail. getSettings().setBuiltInZoomControls(false);
        // A scale of 1 is the smallest initial scale, so together with the wide viewport and
        // overview mode the page opens zoomed out to fit its width.
        webView_Detail. setInitialScale(1);
        webView_Detail.getSettings().setSupportZoom(true);
        webView_Detail.loadUrl(url);
    }

    private void setWebView() {
        webView_Detail.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The WebView is made visible only after the page finishes loading.
                webView_Detail.setVisibility(View.VISIBLE);

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_rl_left_back:
                finish();
                break;
            case R.id.tv_half_detail_attention:
                Log.i("点击状态","+++点击状态");
                if(detail_Data!=null){
                    switch (detail_Data.getBuy_status()){
                        case 0:
                            // Only the not-yet-followed state sends a request. When already
                            // followed, the tap just shows a toast, so it never unfollows from
                            // this screen.
                            if(detail_Data.getFollow_status()==0){
                                getFollowStatus();
                            }else if(detail_Data.getFollow_status()==1){
                                Toast.makeText(this,"已关注，等待开放",Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case 1:
                            // When module_id is "28", the dialog gets pay_id and the parsed module
                            // id (28). Otherwise it gets the module id string and 0.
                            if(detail_Data.getModule_id().equals("28")){
                                Dialog dialog=new Dialog_Buy_Active(this,"半价",detail_Data.getPay_id(),Integer.parseInt(detail_Data.getModule_id()),0);
                                dialog.show();
                            }else {
                                Dialog dialog=new Dialog_Buy_Active(this,"半价",detail_Data.getModule_id(),0,0);
                                dialog.show();
                            }
                            break;
                        case 2:
                            Intent intent = new Intent();
                            intent.setClass(this, New_VIP_Center_Activity.class);
                            // Opens the VIP center with where set to 1.
                            intent.putExtra("where", 1);
                            startActivity(intent);
                            break;
                        case 3:
                            Toast.makeText(this,"活动已结束",Toast.LENGTH_SHORT).show();
                            break;
                    }
                }

                break;
        }
    }
    /**
     * Sends the same query parameters as getData, but to setFollowStatus. The reply goes to
     * operateFollowStatus.
     */
    private void getFollowStatus() {
        StringBuffer url=new StringBuffer();
        url.append(PublicFinals.WEB_IP +"active/setFollowStatus");
        url.append("?token="+spUtil.getData("user_token"));
        url.append("&cat_id="+spUtil.getData("cat_id"));
        url.append("&cat_id_2="+spUtil.getData("cat_id2"));
        url.append("&id="+id);
        url.append("&device="+PublicFinals.device);
        url.append("&ver="+spUtil.getData("version"));
        url.append("&release="+PublicFinals.release);
        Utils.Log("半价活动关注",url.toString()+"__",PublicFinals.LOG);
        HttpUtils http=new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, url.toString() + "&channel_name_id=" + getResources().getString(R.string.channel_operate), new RequestCallBack<String>() {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                Utils.Log("onLoading",total+"_",PublicFinals.LOG);
            }
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result=responseInfo.result;
                Utils.Log("半价详情页",""+result,PublicFinals.LOG);
                operateFollowStatus(result);
            }
            @Override
            public void onStart() {

            }
            @Override
            public void onFailure(HttpException error, String msg) {
                dialog_Loading.dismiss();
            }
        });
    }

    /**
     * On status 200, flips the follow state from whatever detail_Data holds when the reply
     * arrives. It updates the model, the follow_status field and the button together. It then
     * reads notice_time and schedules the alarm, whichever way the flip went. Status 500 and 8918
     * are handled as in operateDetailInfo.
     */
    private void operateFollowStatus(String result) {
        Gson gson=new Gson();
        try {
            JSONObject jobg=new JSONObject(result);
            if(jobg.getInt("status")==200){
                if(detail_Data.getFollow_status()==1){
                    detail_Data.setFollow_status(0);
                    follow_status=0;
                    tv_Attention.setText("关注");
                    tv_Attention.setBackground(ContextCompat.getDrawable(this,R.drawable.btn_circle_corner_green));
                }else if(detail_Data.getFollow_status()==0){
                    detail_Data.setFollow_status(1);
                    follow_status=1;
                    tv_Attention.setText("已关注");
                    tv_Attention.setBackground(ContextCompat.getDrawable(this,R.drawable.btn_circle_corner_red));
                }
                JSONObject jobj_Data=jobg.getJSONObject("data");
                // notice_time is read in seconds; setNotification multiplies it by 1000.
                notice_time=jobj_Data.getInt("notice_time");
                setNotification();

            }else if(jobg.getInt("status")==500){
                Toast.makeText(this,jobg.getString("message"),Toast.LENGTH_SHORT).show();
            }else if(jobg.getInt("status")==8918){
                PublicMethod.showOffLineDialog(this);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a broadcast for AutoReceiver that carries the tip type, content, title and the
     * activity id. It sets it as a one-shot ELAPSED_REALTIME_WAKEUP alarm, which runs on the
     * boot-relative clock and can wake the device. For example, notice_time 300 fires 300000 ms
     * after now. Setting an alarm with an equal PendingIntent replaces the earlier one, so each id
     * keeps at most one pending alarm.
     */
    private void setNotification() {
        Intent intent = new Intent(this, AutoReceiver.class);
        intent.setAction("VIDEO_TIMER");//AutoReceiver 处理的 action
        intent.putExtra("tip_type",detail_Data.getTip_type());
        intent.putExtra("tip_content",detail_Data.getTip_content());
        intent.putExtra("tip_title",detail_Data.getTip_title());
        intent.putExtra("id",id);
        // The request code comes from the activity id, so each activity keeps its own
        // PendingIntent; FLAG_UPDATE_CURRENT refreshes the extras when the same id is followed again.
        PendingIntent sender = PendingIntent.getBroadcast(this, String.valueOf(id).hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

        //获取AlarmManager系统服务
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        //设置一个闹钟，notice_time 秒之后触发一次
        am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,SystemClock.elapsedRealtime() + notice_time * 1000, sender);
    }
}
