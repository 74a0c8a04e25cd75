/*
 * Runs the app's main screen: a three-tab fragment container, a side panel of personal-center
 * rows, and the startup work that decides where the user goes next. onCreate reads the "user_info"
 * preference store, may speak a welcome line and sends two numbered requests through
 * Http_Request_Utils; the activity passes itself as the callback, and onResponse routes reply 1 or
 * 2. Reply 2 ends in goTo_Cat, which sends the user to login, occupation or profile screens, or
 * else runs the update check, the popups and a background question-bank download. Update prompts,
 * download progress and install go through the handler field via sendMessage. The back key reports
 * study time and exits on a second press, and onDestroy unregisters the receivers.
 */
package ssyx.longlive.lmkmain.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;
import com.google.gson.Gson;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.CheckUpdateHandler;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.message.PushAgent;
import com.umeng.message.common.UmengMessageDeviceConfig;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.lmknew.activity.CouponsActivity;
import ssyx.longlive.lmknew.activity.FeedBack_ReplayList_Activity;
import ssyx.longlive.lmknew.activity.Login_Modify_Activity;
import ssyx.longlive.lmknew.activity.MyWrongActivity;
import ssyx.longlive.lmknew.activity.NewOccupation_CategoryActivity;
import ssyx.longlive.lmknew.activity.NewOccupation_Activity;
import ssyx.longlive.lmknew.activity.New_VIP_Center_Activity;
import ssyx.longlive.lmknew.activity.PersonalIntroActivity;
import ssyx.longlive.yatilist.TabYaTiActivity;
import ssyx.longlive.yatilist.Ti_Report_Activity;
import ssyx.longlive.lmknew.activity.ZhenTi_Juan_Activity;
import ssyx.longlive.lmkutil.Base_FragmentActivity;
import ssyx.longlive.lmkutil.Customer_Service_Float;
import ssyx.longlive.lmkutil.Http_CallBack;
import ssyx.longlive.lmkutil.Http_Request_Utils;
import ssyx.longlive.yatilist.PersonnalInfoActivity;
import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.SettingActivity;
import ssyx.longlive.yatilist.UserCompleteActivity;
import ssyx.longlive.yatilist.core.LongLive60Applicaton;
import ssyx.longlive.yatilist.exceptions.DownloadCategoryFailException;
import ssyx.longlive.yatilist.models.Active_Dialog_Modle;
import ssyx.longlive.yatilist.models.Study_Plan_Status_Modle;
import ssyx.longlive.yatilist.service.AcceptShareReturn;
import ssyx.longlive.yatilist.service.DownCategoryJob;
import ssyx.longlive.yatilist.service.DownloadService;
import ssyx.longlive.yatilist.service.QQgroup_Service;
import ssyx.longlive.yatilist.service.UserRoleService;
import ssyx.longlive.yatilist.util.ImageUtils;
import ssyx.longlive.yatilist.util.LoggerUtils;
import ssyx.longlive.yatilist.util.PublicFinals;
import ssyx.longlive.yatilist.util.PublicMethod;
import ssyx.longlive.yatilist.util.SharePreferenceUtil;
import ssyx.longlive.yatilist.util.SystemUtils;
import ssyx.longlive.yatilist.util.Utils;
import ssyx.longlive.yatilist.util.Web_Ip_JsonParser;
import ssyx.longlive.yatilist.views.Dialog_Correction;
import ssyx.longlive.yatilist.views.Dialog_Invite;
import ssyx.longlive.yatilist.views.Dialog_Main_Home_Active;
import ssyx.longlive.yatilist.views.Dialog_StudyPlan;
import ssyx.longlive.yatilist.views.RoundImageView;
import ssyx.longlive.yatilist.views.SecretImageDialog;

import static ssyx.longlive.yatilist.util.PublicFinals.LOG;
import static ssyx.longlive.yatilist.util.PublicFinals.SD_PATH;
import static ssyx.longlive.yatilist.util.PublicFinals.WEB_IP;

/**
 * Implements the speech listener with empty callbacks and Http_CallBack, whose onResponse receives
 * the two startup requests by their request number.
 */
public class MainActivity extends Base_FragmentActivity implements SpeechSynthesizerListener, Http_CallBack {
    /**
     * Created in onCreate before showSecretImage, because goTo_Cat, reached from that request's
     * reply, calls isGuest on it; the personal-ya row builds its own separate instance with
     * create.
     */
    private UserRoleService us;

    /**
     * Preference store named "user_info" that holds tokens, ids and display flags; the
     * category-change receiver replaces it with a fresh instance on the same name before
     * re-reading ids.
     */
    private SharePreferenceUtil spUtil;
    /**
     * Assigned only in the subject-switch click; the download path, the handler's progress and
     * finish messages and onFinish all read this same field.
     */
    private ProgressDialog pd = null;

    /**
     * Callback that receives every MotionEvent before the activity dispatches it to views; see
     * registerMyTouchListener and dispatchTouchEvent.
     */
    public static interface MyTouchListener {
        void onTouchEvent(MotionEvent event);
    }
    /**
     * Version code of the installed package, read in onCreate, stored as the "version" string sent
     * with most requests, and compared in Isupdatepackage against the server's versionCode.
     */
    public  int mvc=0;
    private HttpUtils httpDown;
    private ImageLoader mImageLoader;
    /**
     * Start stamp for the app-usage sum in dispatchKeyEvent; that sum is only added when this is
     * positive and earlier than the current time.
     */
    private long opentime = 0;
    //左半部分布局，
    private RoundImageView imgPhoto;
    private RelativeLayout rlSwitch;// 切换科目
    private TextView tvSwitch;
    private TextView tvNickname;
    private TextView tvUserNum;
    private RelativeLayout rlHome;
    private ImageView imgTabCenter;
    private RelativeLayout rlInviteCode;
    private RelativeLayout rlPersonalNote;
    private TextView tvPersonNote;
    private RelativeLayout rlSetting;
    private TextView tvOccupationBig;
    private RelativeLayout rlPersonalYa;
    private RelativeLayout rlMyWrong;
    private RelativeLayout rlMyRecord;
    private RelativeLayout rlCoupons;
    private RelativeLayout rlBuyVip;
    private RelativeLayout rlShare;
    private ImageView imgLittleRemind;
    private RelativeLayout rlPersonalInfo;

    /**
     * statisticsTimeLine fills these three: the stored start stamp, the end stamp and the whole
     * seconds between them; submitTimeZhen sends total_Timeline and, on success, stores
     * endTime_line as the new start.
     */
    private String startTime_line;
    private long endTime_line;

    private int total_Timeline;
    private LongLive60Applicaton app_Application;

    /**
     * Filled from the update reply; handler case 5 shows a cancellable choice for "0", a dialog
     * with only an update button for "1", and nothing for any other value.
     */
    private String is_force="";
    /**
     * Request number handed to Http_Request_Utils and returned to onResponse: 1 for the study-plan
     * submit, 2 for the status request. The value is passed by copy, so setting 2 later does not
     * reroute request 1.
     */
    private int which_response=1;
    /**
     * Taken in handler case 5 from the text after the last "*"; used both when the update button
     * starts DownloadService and when the storage grant arrives later.
     */
    private String downloadURL;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams wmParams;
    private LinearLayout mFloatLayout;
    private ImageView mFloatView;
    /**
     * Set once an update download is asked for, so that a later storage grant in
     * onRequestPermissionsResult starts DownloadService with downloadURL.
     */
    private boolean downFile = false;
    /**
     * Set by mayRequestDialog; on a storage grant it causes the AcceptShareReturn service to be
     * started again.
     */
    private boolean dialog_permission = false;
    private PushAgent mPushAgent;
    private String img_url;
    private Active_Dialog_Modle active_Data;
    /**
     * Counts every key event dispatched, downs and ups alike; dispatchKeyEvent uses its parity to
     * tell a first back press from a second. One back press adds 2 (down and up), so the down of
     * the next press sees an odd count.
     */
    private int keyCodeBackCount;
    /**
     * Appended to the preference keys used for the secret-image lookup and passed to
     * SecretImageDialog; the shown code leaves it at its default of 0.
     */
    private int flag;
    //百度语音合成
    private String cat_id;
    /**
     * With cat_id, loaded from the "cat_id" and "cat_id2" preferences in onCreate and again on
     * category change; both become parts of preference keys and are sent as request parameters.
     */
    private String cat_id_2;
    private String mSampleDirPath;
    private static final String SAMPLE_DIR_NAME = "baidutts";
    private static final String SPEECH_FEMALE_MODEL_NAME = "bd_etts_speech_female.dat";
    private static final String TEXT_MODEL_NAME = "bd_etts_text.dat";
    private static final String LICENSE_FILE_NAME = "temp_license";
    private static final String ENGLISH_SPEECH_FEMALE_MODEL_NAME = "bd_etts_speech_female_en.dat";
    private static final String ENGLISH_SPEECH_MALE_MODEL_NAME = "bd_etts_speech_male_en.dat";
    private static final String ENGLISH_TEXT_MODEL_NAME = "bd_etts_text_en.dat";
    /**
     * Created only when listen_status is "1" and play_switch is 1, so it may stay null; handle()
     * and onDestroy check for null before stopping or releasing it.
     */
    protected SpeechSynthesizer mSpeechSynthesizer;
    /**
     * Passed to PublicMethod.initTTs; the messages it receives go to handle(), where what 5 stops
     * speech.
     */
    protected Handler mainHandler;
    private TtsMode ttsMode = TtsMode.ONLINE;

    /**
     * Only REQUEST_STORAGE_PERMISSION is matched in onRequestPermissionsResult; the dialog code is
     * issued by mayRequestDialog.
     */
    private static final int REQUEST_STORAGE_PERMISSION = 1;
    private static final int REQUEST_DIALOG_PERMISSION = 2;

    private Study_Plan_Status_Modle study_Plan;
    /**
     * Read from the channel_operate string resource; goTo_Cat compares it with "huawei" to choose
     * between the HMS agent update check and Isupdatepackage.
     */
    private String channel_name;
    /**
     * Time of the last counted back press; a new press more than 2000 ms after it restarts the
     * two-press exit.
     */
    private long mExitTime;
    private String imageFile;
    private Intent intentService;
    private String replay_id;
    private String suggest;
    private String replay;
    private String thirdid;
    private int is_bind;

    /**
     * apkSize from the update reply, sent to DownloadService as "apk_size" only in the non-forced
     * update path.
     */
    private String apkSize="";
    private BroadcastReceiver mReceiver_ModifyIntro;
    /** 底部标签：各标签的 fragment 和标签文字（目前构建里只有首页） */
    private Fragment[] tabFragments;
    /**
     * Same indexes as tabFragments; showTab marks only the chosen label as selected.
     */
    private TextView[] tabViews;
    private BroadcastReceiver mReceiver_Tabs;
    private BroadcastReceiver mReceiver_Quit;
    private BroadcastReceiver mReceiver_ChangeCategory;
    /**
     * Set true by most click handlers and routing branches right before they start another screen.
     */
    private boolean experience_check = false;
    /**
     * Built on the first onResume and then kept, so returning to this activity does not add a
     * second floating view.
     */
    Customer_Service_Float customer_service_float;
    private int pop_type=4;
    private static final int[] ITEM_DRAWABLES = { R.drawable.zhenti, R.drawable.mokuai, R.drawable.paizhao};
    /**
     * Called in registration order by dispatchTouchEvent; the list allows duplicates, so a
     * listener registered twice runs twice, and unregister removes one occurrence per call.
     */
    private ArrayList<MyTouchListener> myTouchListeners = new ArrayList<MyTouchListener>();

    /**
     * Order matters here: spUtil must exist before any preference read, mImageLoader before
     * initViews displays the avatar, mainHandler before initTTs receives it, us before the reply
     * to showSecretImage reaches goTo_Cat, and initViews before setListener and goTo_Cat touch the
     * views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        spUtil = new SharePreferenceUtil(this, "user_info");
        UMShareAPI.init(MainActivity.this,"YOUR_UMENG_APP_KEY");
        UMShareAPI.get(MainActivity.this);
        setContentView(R.layout.activity_main);
        Intent intent = getIntent();
        // Extras from the launching intent; is_bind defaults to -1 when absent. goTo_Cat sends a
        // user to UserCompleteActivity when is_bind is 0 and thirdid is non-empty.
        thirdid = intent.getStringExtra("thirdid");
        is_bind = intent.getIntExtra("is_bind", -1);
        Intent third_return=new Intent(this,AcceptShareReturn.class);
        // Starts the AcceptShareReturn service on every create; onRequestPermissionsResult may
        // start it again after a storage grant.
        startService(third_return);
        //获取当前时间
        long startTime = System.currentTimeMillis();
        // startTime is captured before this log and stored below as a millisecond string under
        // "startTime". statisticsTimeLine and the back-key path parse it with Long.parseLong, and
        // a successful submitTimeZhen replaces it, so each report covers only the time since the
        // last successful one.
        Utils.Log_i(LOG,"打开时间","shijiangeshi" +System.currentTimeMillis());
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {

                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        //存属于毫秒级的数值
        spUtil.addStringData("startTime",""+startTime);
        cat_id= spUtil.getData("cat_id");
        cat_id_2=spUtil.getData("cat_id2");
        //退出应用，重置播放开关
        if (spUtil.getDataInt(spUtil.play_switch)==0){
            // A 0 left by the previous run is turned back to 1 at each start, so it does not block
            // the welcome speech check below.
            spUtil.addIntData(spUtil.play_switch,1);
        }
        channel_name=getResources().getString(R.string.channel_operate);
        Utils.Log_i(LOG, "pppppppppppp", cat_id + cat_id_2 + spUtil.getData("user_uid") + "pay_updatetime");
        mPushAgent = PushAgent.getInstance(this);
        mPushAgent.onAppStart();
        // The loader must be ready here because initViews calls displayImage on it.
        mImageLoader= PublicFinals.initImageLoader(this, mImageLoader, "main");
        // Created on the main thread, so handle() runs on the main thread even when the speech
        // engine posts from elsewhere.
        mainHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                handle(msg);
            }
        };
        // Speech needs both conditions; with no stored welcome text the synthesizer is still
        // created but says nothing.
        if (spUtil.getData(spUtil.listen_status).equals("1")&&spUtil.getDataInt(spUtil.play_switch)==1){
            mSpeechSynthesizer =PublicMethod.initTTs(this,spUtil,ttsMode, mSpeechSynthesizer,mainHandler);
            //播放开场白
            String proluge=spUtil.getData(spUtil.welcome);
            if (StringUtils.isNotEmpty(spUtil.getData(spUtil.welcome))){

                mSpeechSynthesizer.speak(proluge + "");
            }
        }
        //提交重新计划
        postStudyPlan();
        //监听home键按下
        registerReceiver(mHomeKeyEventReceiver,new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        us = new UserRoleService(MainActivity.this);
        // initViews binds the views that setListener wires and that goTo_Cat writes later; the
        // three accept* calls and initTabs register receivers that onDestroy unregisters when they
        // are non-null.
        initViews();
        showSecretImage();
        userReplay();
        setListener();
        acceptNoteProduction();
        acceptQuitBroadcast();
        acceptOccupation();
        acceptPushAgentBroadcast();
        initTabs();
        try {
            mvc = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
            spUtil.addStringData("version",""+mvc);
            // If this icon lookup throws NameNotFoundException, the outer catch also skips the
            // channel lookup below; mvc and "version" are already saved by then.
            Drawable drawable = getPackageManager().getApplicationIcon("ssyx.longlive.yatilist");
            Utils.Log_i(LOG, "路径", "++++" +drawable.toString());
            try {
                PackageManager pm = getPackageManager();
                if (pm != null) {
                    ApplicationInfo ai = pm.getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
                    if (ai != null && ai.metaData != null) {
                        String name = ai.metaData.getString("UMENG_CHANNEL");
                        Utils.Log_i(LOG,"友盟渠道","+++++++++++"+name);
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // When storage is already granted, a "notice_id" extra opens its detail screen now;
        // otherwise mayRequestStorage asks for it and onRequestPermissionsResult opens the same
        // notice after the grant.
        if (mayRequestStorage()) {
            String notice_id=getIntent().getStringExtra("notice_id");
            if (StringUtils.isNotEmpty(notice_id)){
                SystemUtils.startDetailActivity(this,notice_id);
            }
        }
    }
    /**
     * Registers a receiver for the push status action that only logs the device token and app
     * version; onDestroy unregisters it through pushAgentReceiver.
     */
    private void acceptPushAgentBroadcast() {
        IntentFilter pushFilter = new IntentFilter();
        pushFilter.addAction("ssyx.longlive.yatilist.UPDATE_STATUS");
        pushAgentReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String updateInfo = String.format("DeviceToken:%s\nSdkVersion:%s\nAppVersionCode:%s\nAppVersionName:%s", mPushAgent.getRegistrationId(), "4.2.0", UmengMessageDeviceConfig.getAppVersionCode(MainActivity.this), UmengMessageDeviceConfig.getAppVersionName(MainActivity.this));
                    Utils.Log("推送客户端版本信息","应用:ssyx.longlive.yatilist\n"+updateInfo, PublicFinals.LOG);
                }
            };
        MainActivity.this.registerReceiver(pushAgentReceiver,pushFilter);
    }
    private BroadcastReceiver pushAgentReceiver;
    /**
     * Only what 5 has an effect: it stops the synthesizer if one exists, and other codes pass
     * through.
     */
    protected void handle(Message msg) {
        int what = msg.what;
        switch (what) {
            case 5:
                if (mSpeechSynthesizer != null) {
                    mSpeechSynthesizer.stop();
                }
                Log.i("+++++++", "++++++++++++++++++");
                break;
        }
    }
    /**
     * Returns true below API 23 or when overlay permission is already held; otherwise it requests
     * it and returns false, so a caller has to wait for the permission result. dialog_permission
     * is set either way.
     */
    private boolean mayRequestDialog(){
        dialog_permission=true;
        Utils.Log_i(LOG, "版本检测", android.os.Build.VERSION.SDK_INT + "***23");
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            int check=checkSelfPermission(android.Manifest.permission.SYSTEM_ALERT_WINDOW);
            if (check!=PackageManager.PERMISSION_GRANTED) {
                if (shouldShowRequestPermissionRationale(android.Manifest.permission.SYSTEM_ALERT_WINDOW)) {
                    //如果你之前直接拒绝了，而且勾选了（再也不提示），那么当你下次调用申请权限是，不会有对话框弹出来的。系统的体验，就是如此。
                    requestPermissions(new String[]{Manifest.permission.SYSTEM_ALERT_WINDOW}, REQUEST_DIALOG_PERMISSION);
                } else {
                    requestPermissions(new String[]{Manifest.permission.SYSTEM_ALERT_WINDOW}, REQUEST_DIALOG_PERMISSION);
                }
                return false;
            }
        }
        return true;
    }
    /**
     * Submits the inquire data as request 1; the activity is both context and callback, so
     * onResponse and onFinish receive the outcome.
     */
    private void postStudyPlan() {
        which_response=1;
        StringBuffer  url = new StringBuffer();
        url.append(WEB_IP + "inquire/setInquire");
        Http_Request_Utils request=new Http_Request_Utils(this);
        request.executeInstantResponse(MainActivity.this, MainActivity.this, url.toString(), true, which_response);
    }
    /**
     * Logs and parses the reply to request 1; a malformed body only prints a stack trace.
     */
    private void operateInquireJson(String result) {
        Utils.Log("提交引导页数据", "+++" + result, LOG);
        Gson gson = new Gson();
        try {
            JSONObject jobg = new JSONObject(result);
            if (jobg.getInt("status")==200){
            }else if (jobg.getInt("status")==500){
            }else {
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Broadcasts action_category_change, which the receiver from acceptOccupation in this activity
     * handles by reloading ids, views and routing.
     */
    private void onZhiyeChange() {
        Intent notify_change_yatifragment=new Intent();
        notify_change_yatifragment.setAction("action_category_change");
        sendBroadcast(notify_change_yatifragment);
    }

    /**
     * Plain GET with the token in the query; on success the body goes to operateUserDisplay, and
     * failures are ignored.
     */
    private void userReplay() {
        HttpUtils http = new HttpUtils();
        StringBuffer  url = new StringBuffer();
        url.append(WEB_IP + "user/replay");
        url.append("?token="+spUtil.getData("user_token"));
        // The regex masks the token value up to the next "&": "user/replay?token=abc&x=1" is
        // logged as "user/replay?token=***&x=1".
        Utils.Log("建议反馈信封", url.toString().replaceAll("token=[^&]*", "token=***")+"_", LOG);
        http.send(HttpRequest.HttpMethod.GET, url.toString(), new RequestCallBack<String>() {

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Utils.Log("建议反馈反馈信息", responseInfo.result+"_", LOG);
                String str=responseInfo.result;
                operateUserDisplay(str);
            }

            @Override
            public void onFailure(HttpException error, String msg) {

            }

        });

    }

    /**
     * An empty body does nothing; any non-empty body that parses sets discovery_message to "1",
     * and only status 200 also adds the floating feedback view.
     */
    protected void operateUserDisplay(String str) {
        Utils.Log_i(LOG, "建议反馈反馈信息", "+++"+str);
        try {

            if (StringUtils.isNotEmpty(str)){
                JSONObject json=new JSONObject(str);
                if (json.getInt("status")==200){

                    createFloatView();
                    spUtil.addStringData("discovery_message","1");

                }else{
                    spUtil.addStringData("discovery_message","1");
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the user's suggestion and the reply in the view_replay layout; the dialog can be
     * cancelled and its one button only dismisses it.
     */
    private void creatReplayDialog(String suggest, String replay) {
        View quitView = getLayoutInflater().inflate(R.layout.view_replay, null);
        TextView tv_text_suggest=(TextView)quitView.findViewById(R.id.tv_text_suggest);
        TextView tv_text_replay=(TextView)quitView.findViewById(R.id.tv_text_replay);
        tv_text_suggest.setText(suggest);
        tv_text_replay.setText(replay);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(quitView);
        builder.setTitle("建议反馈回复");
        builder.setCancelable(true);
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Sends replay_id as the id parameter with the token; the reply is only logged.
     */
    protected void replayReplay() {
        HttpUtils http = new HttpUtils();
        StringBuffer  url = new StringBuffer();
        url.append(WEB_IP + "user/replayReplay");
        url.append("?token="+spUtil.getData("user_token"));
        url.append("&id="+replay_id);
        Utils.Log("押题卷遮罩", url.toString().replaceAll("token=[^&]*", "token=***")+"_", LOG);
        http.send(HttpRequest.HttpMethod.GET, url.toString(), new RequestCallBack<String>() {

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Utils.Log("建议反馈反馈信息", responseInfo.result+"_", LOG);
                String str=responseInfo.result;
            }

            @Override
            public void onFailure(HttpException error, String msg) {

            }

        });

    }

    /**
     * Adds a right-aligned, non-focusable, wrap-content overlay through the activity's
     * WindowManager; tapping it opens the feedback reply list and removes the overlay.
     */
    private void createFloatView() {
        wmParams = new WindowManager.LayoutParams();
        mWindowManager =(WindowManager) getWindowManager();
        wmParams.type = WindowManager.LayoutParams.TYPE_PHONE; //设置窗口出现类型
        wmParams.format =PixelFormat.RGBA_8888; //设置图片格式
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE; //设置Window flag，不获取焦点，不接收按键
        wmParams.gravity = Gravity.RIGHT; //调整悬浮窗显示的停靠位置为靠右
        wmParams.width=WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.height=WindowManager.LayoutParams.WRAP_CONTENT;
        mFloatLayout = (LinearLayout)LayoutInflater.from(this.getApplicationContext()).inflate(R.layout.float_layout, null);
        //添加mFloatLayout
        mWindowManager.addView(mFloatLayout, wmParams);
        mFloatView = (ImageView)mFloatLayout.findViewById(R.id.float_id);
        mFloatView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                experience_check=true;
                Intent intent = new Intent();
                intent.setClass(MainActivity.this, FeedBack_ReplayList_Activity.class);
                startActivity(intent);
                // The overlay is removed and the field cleared, so onDestroy, which removes
                // mFloatLayout only when it is non-null, does not remove it a second time.
                mWindowManager.removeView(mFloatLayout);
                mFloatLayout = null;

            }
        });


    }
    /**
     * Request 2; its reply goes through onResponse to operateImageSecret, which ends in goTo_Cat,
     * so startup routing waits for this request.
     */
    private void showSecretImage() {
        which_response=2;
        StringBuffer  url = new StringBuffer();
        url.append(WEB_IP + "product/getDoinquireStatus");
        Http_Request_Utils request=new Http_Request_Utils(this);
        request.executeInstantResponse(MainActivity.this, MainActivity.this, url.toString(), true, which_response);
        HttpUtils http = new HttpUtils();

    }
    /**
     * On status 200, maps "data" into study_Plan and checks the key "study_plan" + cat_id +
     * cat_id_2 + user_uid (for "3", "7", "100" that is "study_plan37100"). An empty value shows a
     * non-cancellable Dialog_StudyPlan and writes "1" under the matching "study_one" key;
     * otherwise it writes "0". plan_Dir runs in both cases.
     */
    protected void operateImageSecret(String str) {
        Log.i("错误数据", "+++"+str);
        try {
            JSONObject jobg= new JSONObject(str);
            Gson gson=new Gson();
            if (jobg.getInt("status")==200){
                JSONObject obj=jobg.getJSONObject("data");
                study_Plan=gson.fromJson(jobg.getString("data"),Study_Plan_Status_Modle.class);
                if (StringUtils.isEmpty(spUtil.getData("study_plan"+cat_id+cat_id_2+spUtil.getData("user_uid")))){
                    Dialog study_Dialog=new Dialog_StudyPlan(this,study_Plan);
                    if (!study_Dialog.isShowing()){
                        study_Dialog.setCancelable(false);
                        study_Dialog.show();
                    }
                    //显示过就只显示一次
                    spUtil.addStringData("study_one"+cat_id+cat_id_2+spUtil.getData("user_uid"),"1");
                    Web_Ip_JsonParser.plan_Dir(spUtil);
                }else{
                    //显示过就只显示一次
                    spUtil.addStringData("study_one"+cat_id+cat_id_2+spUtil.getData("user_uid"),"0");
                    Web_Ip_JsonParser.plan_Dir(spUtil);
                }
            }else if (jobg.getInt("status")==500){
            }else{
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Outside the try, so routing continues even when the reply is not 200 or fails to parse.
        goTo_Cat();
    }

    /**
     * The key is user_level's value + cat_id + cat_id_2 + flag + user_uid; for "2", "3", "7", 0,
     * "100" that gives "2370100". The dialog opens only when that key holds something other than
     * empty or "null", and it receives the stored value.
     */
    private void showImage() {
        Utils.Log_i(LOG, "显示图【Ian", "***" + spUtil.getData(spUtil.getData("user_level") + cat_id + cat_id_2 + flag + spUtil.getData("user_uid")));
        if (!(StringUtils.isEmpty(spUtil.getData(spUtil.getData("user_level") + cat_id + cat_id_2 + flag + spUtil.getData("user_uid")))||spUtil.getData(spUtil.getData("user_level") + cat_id + cat_id_2 + flag + spUtil.getData("user_uid")).equals("null"))){
        Dialog dialog_secret=new SecretImageDialog(this, spUtil.getData(spUtil.getData("user_level") + cat_id + cat_id_2 + flag + spUtil.getData("user_uid")),flag);
        dialog_secret.show();
        }
    }

    /** fl_main_content 承载各标签的 fragment；点标签或收到 show_home_fragment / show_center_fragment 切到对应标签，modify_tabs_little_red 显示“我的”红点 */
    private void initTabs() {
        // Created once and kept for the activity's life; index 0 is the tab shown first and what
        // show_home_fragment selects, and the last index is what show_center_fragment selects.
        tabFragments = new Fragment[]{new Fragment_Home_Modify(), new Fragment_Zuoti_Modify(), new Fragment_MyCenter_New_Version()};
        tabViews = new TextView[]{(TextView) findViewById(R.id.tv_main_tab_home), (TextView) findViewById(R.id.tv_main_tab_zuoti), (TextView) findViewById(R.id.tv_main_tab_mine)};
        for (int i = 0; i < tabViews.length; i++) {
            final int which = i;
            tabViews[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(which);
                }
            });
        }
        mReceiver_Tabs = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The red dot on the last label is shown when the little_red_mine count is above 0
                // and hidden otherwise.
                if ("modify_tabs_little_red".equals(intent.getAction())) {
                    findViewById(R.id.img_main_tab_mine_red).setVisibility(spUtil.getDataInt(spUtil.little_red_mine) > 0 ? View.VISIBLE : View.GONE);
                } else {
                    // Every action other than the red-dot one selects a tab: show_center_fragment
                    // picks the last index (2 here) and any other matched action picks 0.
                    showTab("show_center_fragment".equals(intent.getAction()) ? tabFragments.length - 1 : 0);
                }
            }
        };
        IntentFilter tabFilter = new IntentFilter("show_home_fragment");
        tabFilter.addAction("show_center_fragment");
        tabFilter.addAction("modify_tabs_little_red");
        registerReceiver(mReceiver_Tabs, tabFilter);
        // Runs after the receiver is registered so the first tab appears at once.
        showTab(0);
    }

    /**
     * Each fragment is added on its first selection and only shown or hidden after that, so tab
     * state survives switching: showTab(0) adds 0; showTab(2) hides 0 and adds 2; showTab(0) shows
     * 0 and hides 2.
     */
    private void showTab(int which) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabFragments.length; i++) {
            if (i == which && !tabFragments[i].isAdded()) {
                ft.add(R.id.fl_main_content, tabFragments[i]);
            } else if (i == which) {
                ft.show(tabFragments[i]);
            } else if (tabFragments[i].isAdded()) {
                ft.hide(tabFragments[i]);
            }
            tabViews[i].setSelected(i == which);
        }
        // commitAllowingStateLoss lets a tab broadcast that arrives after the state is saved
        // switch tabs without the exception a plain commit would throw.
        ft.commitAllowingStateLoss();
    }

    /**
     * Reacts to action_category_change by rebuilding spUtil, reloading both category ids,
     * restoring the pay dot while redPay is set, rebinding views and running goTo_Cat again, which
     * repeats the routing, popups and question-bank download for the new category.
     */
    private void acceptOccupation() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_category_change");
        mReceiver_ChangeCategory = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                System.out.println("OK");
                Utils.Log_i(LOG, "修改个人简介", "执行了吗");
                Runnable nextPage = new Runnable() {
                    public void run() {
                        spUtil = new SharePreferenceUtil(getApplicationContext(), "user_info");
                        cat_id= spUtil.getData("cat_id");
                        cat_id_2=spUtil.getData("cat_id2");
                        Utils.Log_i(LOG, "pppppppppppp", cat_id + cat_id_2 + spUtil.getData("user_uid") + "pay_updatetime");
                        //更新重新显示付费红点
                        if (Login_Modify_Activity.redPay){
                        imgLittleRemind.setVisibility(View.VISIBLE);
                        }
                        // setListener is not repeated here; findViewById returns the same view
                        // objects, so they keep their listeners.
                        initViews();
                        goTo_Cat();
                    }
                };
                nextPage.run();
            }
        };
        registerReceiver(mReceiver_ChangeCategory, intentFilter);
    }

    /**
     * Receivers that may not have been registered are checked for null; the home-key receiver is
     * not, because onCreate always registers it. The overlay is removed only if it is still
     * attached, and the synthesizer is stopped, released and cleared.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mReceiver_ChangeCategory != null)
            unregisterReceiver(mReceiver_ChangeCategory);
        if (mReceiver_ModifyIntro != null)
            unregisterReceiver(mReceiver_ModifyIntro);
        if (pushAgentReceiver != null)
            unregisterReceiver(pushAgentReceiver);
        if (mReceiver_Tabs != null)
            unregisterReceiver(mReceiver_Tabs);
        if (mReceiver_Quit != null)
            unregisterReceiver(mReceiver_Quit);
        // Unregistered without a check; it has to stay paired with the registration in onCreate.
        unregisterReceiver(mHomeKeyEventReceiver);
        if (mFloatLayout != null)
            mWindowManager.removeView(mFloatLayout);
        if (mSpeechSynthesizer!=null){
            mSpeechSynthesizer.stop();
            mSpeechSynthesizer.release();
            mSpeechSynthesizer=null;
        }

    }

    /**
     * Refreshes the nickname and introduction in the side panel on modify_introduction; a stored
     * "null" string shows as empty text.
     */
    private void acceptNoteProduction() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("modify_introduction");
        mReceiver_ModifyIntro = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                System.out.println("OK");
                Utils.Log_i(LOG, "修改个人简介", "执行了吗");
                Runnable nextPage = new Runnable() {
                    public void run() {
                        tvNickname.setText("昵称："+spUtil.getData("user_nickname"));
                        if (!spUtil.getData("user_note").equals("null") && spUtil.getData("user_note") != null) {
                            tvPersonNote.setText(spUtil.getData("user_note"));
                        } else {

                            tvPersonNote.setText("");
                        }
                    }
                };
                nextPage.run();
            }
        };
        registerReceiver(mReceiver_ModifyIntro, intentFilter);
    }

    /**
     * finish_main_activity closes this activity; sendBroadQuit sends that action.
     */
    private void acceptQuitBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("finish_main_activity");
        mReceiver_Quit = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                System.out.println("OK");
                Utils.Log_i(LOG, "yaaaaaaaaaaaaaa" + "押题榜", "执行了吗");
                Runnable nextPage = new Runnable() {
                    public void run() {
                        finish();
                    }
                };
                nextPage.run();
            }
        };
        registerReceiver(mReceiver_Quit, intentFilter);
    }

    private void acceptLeftDraw() {
        IntentFilter intentFilter1 = new IntentFilter();
        intentFilter1.addAction("action_left_layout");
        BroadcastReceiver mReceiver_LeftDraw = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                System.out.println("OK");
                Utils.Log_i(LOG, "yaaaaaaaaaaaaaa" + "押题榜", "执行了吗");
                Runnable nextPage = new Runnable() {
                    public void run() {

                    }
                };
                nextPage.run();
            }
        };
        registerReceiver(mReceiver_LeftDraw, intentFilter1);
    }
    /**
     * Opens the package installer on SD_PATH + "//YaTiBang/" + FileName; the handler passes a name
     * that starts with "/", taken from the download URL.
     */
    public void update(String FileName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File(SD_PATH+"//YaTiBang/",FileName)),"application/vnd.android.package-archive");
        this.startActivity(intent);

    }
    /**
     * Wires the side-panel rows; rlHome does not switch tabs itself but broadcasts
     * show_home_fragment for mReceiver_Tabs to handle.
     */
    private void setListener() {
        rlHome.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent go_home=new Intent();
                go_home.setAction("show_home_fragment");
                sendBroadcast(go_home);
            }
        });
        rlPersonalNote.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                experience_check=true;
                Intent i = new Intent();
                i.setClass(MainActivity.this, PersonalIntroActivity.class);
                startActivity(i);

            }
        });
        rlCoupons.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                experience_check=true;
                Intent i = new Intent();
                i.setClass(MainActivity.this, CouponsActivity.class);
                startActivity(i);
            }
        });
        rlInviteCode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog dialog_dialog=new Dialog_Invite(MainActivity.this, spUtil.getData("incode"),spUtil.getData("user_incode_tip"));
                dialog_dialog.show();
            }
        });
        rlPersonalInfo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                experience_check=true;
                Utils.Log_i(LOG,"头像","+++++");
                Intent intent = new Intent();
                intent.setClass(MainActivity.this, PersonnalInfoActivity.class);
                startActivity(intent);
            }
        });
        // Asks the server whether the current category has children; success goes to
        // operationCategoryJSON, and both success and failure dismiss pd.
        rlSwitch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The last argument makes the dialog cancellable with the back key, while the next
                // line blocks cancelling by an outside touch.
                pd = ProgressDialog.show(MainActivity.this, null, "", true, true);
                pd.setCanceledOnTouchOutside(false);
                pd.setContentView(R.layout.pb_dialog);
                pd.show();
                StringBuffer url = new StringBuffer();
                url.append(PublicFinals.WEB_IP + "category/getCategoryStatus");
                url.append("?token="+spUtil.getData("user_token"));
                url.append("&cat_id="+cat_id);
                url.append("&cat_id_2="+cat_id_2);
                url.append("&device="+PublicFinals.device);
                url.append("&ver="+spUtil.getData("version"));
                url.append("&release="+PublicFinals.release);
                Utils.Log("选择科目的url", url.toString().replaceAll("token=[^&]*", "token=***")+"_", LOG);
                HttpUtils http = new HttpUtils();
                http.send(HttpRequest.HttpMethod.GET, url.toString(), new RequestCallBack<String>() {
                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        Utils.Log("onLoading", total + "_", LOG);
                    }
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        pd.dismiss();
                        String str = responseInfo.result;
                        Utils.Log_i(LOG, "选择科目", "+++" + str);
                        operationCategoryJSON(str);
                    }
                    @Override
                    public void onStart() {
                    }
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        pd.dismiss();
                        Toast.makeText(MainActivity.this, "网络异常：请检查您的网络设置",
                                Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
        rlSetting.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                experience_check=true;
                Intent i = new Intent();
                i.setClass(MainActivity.this, SettingActivity.class);
                startActivity(i);

            }
        });
        tvOccupationBig.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                experience_check=true;
                Intent i = new Intent();
                i.setClass(MainActivity.this, NewOccupation_Activity.class);
                startActivity(i);
            }
        });
        // Only users that pass the FUNCTION_WOYATI authority check reach TabYaTiActivity; others
        // get a toast.
        rlPersonalYa.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UserRoleService us = UserRoleService.create(MainActivity.this);
                boolean checked = us.checkAuthorityForAction("", UserRoleService.FUNCTION_WOYATI);
                if (!checked) {
                    Toast.makeText(MainActivity.this, "成为名师和学霸才可以押题", Toast.LENGTH_SHORT).show();
                }else{
                    experience_check=true;
                    Intent i = new Intent();
                    i.setClass(MainActivity.this, TabYaTiActivity.class);
                    startActivity(i);
                }
            }
        });

        rlMyWrong.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                experience_check=true;
                Intent i = new Intent();
                i.setClass(MainActivity.this, MyWrongActivity.class);
                startActivity(i);
            }
        });
        rlMyRecord.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                experience_check=true;
                Intent i = new Intent();
                i.setClass(MainActivity.this, Ti_Report_Activity.class);
                startActivity(i);
            }
        });
        // Clearing the static redPay keeps initViews, goTo_Cat and the category receiver from
        // showing the pay dot again.
        rlBuyVip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                imgLittleRemind.setVisibility(View.GONE);
                experience_check=true;
                //一次点击后就不再显示
                Login_Modify_Activity. redPay=false;
                Intent i = new Intent();
                i.setClass(MainActivity.this, New_VIP_Center_Activity.class);
                startActivity(i);
            }
        });

    }

    /**
     * Status 500 shows the server message, 8918 shows the offline dialog, and 200 reads
     * data.list.child: "0" opens NewOccupation_Activity, "1" opens NewOccupation_CategoryActivity
     * with the category extras and center_id, and other values do nothing. Missing keys raise
     * JSONException, which is only printed.
     */
    private void operationCategoryJSON(String str) {
        Utils.Log_i(LOG, "跳到哪一个页面", "+++"+str);
        Intent intent=new Intent();
        JSONObject jobg;
        try {
            jobg = new JSONObject(str);
            if (jobg.getInt("status")==500){
                Toast.makeText(this, jobg.getString("message"), Toast.LENGTH_SHORT).show();
            }else if (jobg.getInt("status")==8918) {
                PublicMethod.showOffLineDialog(MainActivity.this);
            }else if (jobg.getInt("status")==200) {
                JSONObject data =jobg.getJSONObject("data");
                if (data!=null){
                    JSONObject list = data.getJSONObject("list");
                    String child = list.getString("child");
                    String center_id = list.getString("center_id");
                    if(child.equals("0")){
                        experience_check=true;
                        intent.setClass(MainActivity.this, NewOccupation_Activity.class);
                        startActivity(intent);
                    }else if (child.equals("1")){
                        experience_check=true;
                        intent.putExtra("cat_id", spUtil.getData("cat_id"));
                        intent.putExtra("cat_name", spUtil.getData("cat_name"));
                        intent.putExtra("center_id", center_id);
                        intent.putExtra("child", child);
                        intent.setClass(MainActivity.this,NewOccupation_CategoryActivity.class);
                        startActivity(intent);
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog cannot be cancelled; confirming opens login, broadcasts finish_main_activity so
     * registered instances close, and finishes this one.
     */
    private void showOffLineDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setCancelable(false);
        builder.setMessage("您的账号已经在其他设备登录，请重新登录。");
        builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setClass(MainActivity.this, Login_Modify_Activity.class);
                startActivity(intent);
                sendBroadQuit();
                finish();
            }
        });
        builder.show();

    }

    /**
     * Received by mReceiver_Quit in every instance that has registered it, including this one.
     */
    private void sendBroadQuit() {
        Intent notify_change = new Intent();
        notify_change.setAction("finish_main_activity");
        sendBroadcast(notify_change);
    }

    /**
     * Binds the side-panel views and fills them from preferences; it reads cat_id, so callers load
     * cat_id first, as onCreate and the category receiver do.
     */
    private void initViews() {
        imgLittleRemind=(ImageView) findViewById(R.id.img_grzx_VIP_little);
        Utils.Log_i(LOG,"圆形图","000000");
        imgPhoto = (RoundImageView) findViewById(R.id.img_grzx_photo);
        mImageLoader.displayImage(spUtil.getData("user_avatar"),imgPhoto);
        imgPhoto.setVisibility(View.GONE);
        rlSwitch = (RelativeLayout) findViewById(R.id.rl_grzx_switch);
        tvSwitch = (TextView) findViewById(R.id.tv_grzx_switch);
        tvNickname = (TextView) findViewById(R.id.tv_grzx_nickname);
        tvNickname.setText("昵称："+spUtil.getData("user_nickname"));
        tvUserNum = (TextView) findViewById(R.id.tv_grzx_user_num);
        tvUserNum.setText("学号："+spUtil.getData("user_uid"));
        rlHome = (RelativeLayout) findViewById(R.id.rl_grzx_gohome);
        imgTabCenter = (ImageView) findViewById(R.id.img_tab_center);
        imgTabCenter.setVisibility(View.GONE);
        imgTabCenter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent go_home=new Intent();
                go_home.setAction("show_center_fragment");
                sendBroadcast(go_home);
            }
        });
        rlInviteCode = (RelativeLayout) findViewById(R.id.rl_grzx_invite);
        String role = spUtil.getData("user_role");
        // The comparison ignores case, so any casing of role_guest hides the invite row.
        if ("role_guest".equalsIgnoreCase(role)) {
            rlInviteCode.setVisibility(View.GONE);
        }
        Utils.Log_i(LOG, "动画动画+++++", "" + spUtil.getData("user_level"));
        rlPersonalNote = (RelativeLayout) findViewById(R.id.rl_grzx_introduction);
        rlSetting = (RelativeLayout) findViewById(R.id.rl_grzx_setting);
        rlPersonalYa = (RelativeLayout) findViewById(R.id.rl_grzx_ya);
        rlMyWrong = (RelativeLayout) findViewById(R.id.rl_grzx_wrong);
        rlMyRecord = (RelativeLayout) findViewById(R.id.rl_grzx_record);
        rlCoupons = (RelativeLayout) findViewById(R.id.rl_grzx_coupons);
        rlShare = (RelativeLayout) findViewById(R.id.rl_grzx_share);
        rlBuyVip = (RelativeLayout) findViewById(R.id.rl_grzx_VIP);
        rlPersonalInfo=(RelativeLayout)findViewById(R.id.rl_person_info);
        tvOccupationBig = (TextView) findViewById(R.id.tv_grzx_occupation_big);
        tvPersonNote = (TextView) findViewById(R.id.tv_introduction);
        if (StringUtils.isNotEmpty(spUtil.getData("user_note"))){
            tvPersonNote.setText(spUtil.getData("user_note"));
        }else {
            tvPersonNote.setText("");
        }
        // The pay dot is only ever turned on here, never hidden, so it stays visible until the VIP
        // row hides it.
        if (!cat_id.equals("0")&&Login_Modify_Activity.redPay){
            imgLittleRemind.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Update check: an empty or "{}" reply goes straight to the popups. Otherwise the fields are
     * read and the installed code vc is compared with versionCode: vc 40 against "41" prompts for
     * an update, while "40" runs the secret-image check and the popups.
     */
    public void Isupdatepackage(int vc) {
        httpDown = new HttpUtils();
        httpDown.send(HttpRequest.HttpMethod.GET, PublicFinals.CHECKNEW +
                "?token=" + spUtil.getData("user_token") +
               "&device=" +
                PublicFinals.device+
                "&ver="+
                spUtil.getData("version")+
                "&release="
                +PublicFinals.release
                +"&channel_id="+getResources().getString(R.string.channel_operate)

                , new RequestCallBack<String>() {

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        Utils.Log("onLoading", total + "_", LOG);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String jsonupdateList = responseInfo.result;
                        Utils.Log_i(LOG,"检查更新接口","+++++"+PublicFinals.CHECKNEW +
                                "?token=***" +
                                "&device=" +
                                PublicFinals.device+
                                "&ver="+
                                spUtil.getData("version")+
                                "&release="
                                +PublicFinals.release);
                        Utils.Log_i(LOG, "检查更新", "+++++" + jsonupdateList);
                        try {
                            // The NullPointerException catch covers the whole reply handling, so
                            // such a failure ends it without any popup.
                            if (StringUtils.isNotEmpty(jsonupdateList)&&!jsonupdateList.equals("{}")){

                                try {
                                    JSONObject jsonObject = new JSONObject(jsonupdateList);
                                    String verName = jsonObject.getString("versionName");
                                    String ProUrl = jsonObject.getString("url");
                                    apkSize = jsonObject.getString("apkSize");
                                    String upInfo = jsonObject.getString("upInfo");
                                    is_force = jsonObject.getString("is_force");
                                    String versionCode=jsonObject.getString("versionCode");

                                    // Integer.parseInt turns the server's string code into a
                                    // number before comparing.
                                    if (vc < Integer.parseInt(versionCode)) {

                                        // A newer version is offered only while
                                        // check_update_dialog is 0; with any other value this
                                        // branch shows nothing, popups included.
                                        if (spUtil.getDataInt(spUtil.check_update_dialog)==0){
                                            doNewVersionUpdate(ProUrl, apkSize, upInfo, verName);
                                        }

                                    } else {

                                        Utils.Log_i(LOG,"22显示鸭题密卷遮罩","22+++"+spUtil.getData(spUtil.getData("cat_id") + spUtil.getData("cat_id2") + spUtil.getData("user_uid") + flag));
                                        if (StringUtils.isEmpty(spUtil.getData(spUtil.getData("cat_id") + spUtil.getData("cat_id2") + spUtil.getData("user_uid") + flag))||spUtil.getData(spUtil.getData("cat_id") + spUtil.getData("cat_id2") + spUtil.getData("user_uid") + flag).equals("null")){
                                            showImage();
                                        }
                                        showNewActive();
                                        showExperienceTip();
                                    }

                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }

                            }else{

                                showNewActive();
                                showExperienceTip();
                            }

                        }catch (NullPointerException e){
                            e.printStackTrace();
                        }


                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {

                    }
                });
    }

    /**
     * Asks for the trial-card tip for the current category; success goes to
     * showExperienceTipDialog and failure shows a network toast.
     */
    private void showExperienceTip() {
        StringBuffer url = new StringBuffer();
        url.append(WEB_IP + "card/experienceCard");
        url.append("?token="+spUtil.getData("user_token"));
        url.append("&cat_id="+spUtil.getData("cat_id"));
        url.append("&cat_id_2="+spUtil.getData("cat_id2"));
        url.append("&device="+PublicFinals.device);
        url.append("&ver="+spUtil.getData("version"));
        url.append("&release="+PublicFinals.release);
        Utils.Log("首页活动弹窗的url", url.toString().replaceAll("token=[^&]*", "token=***")+"_", LOG);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, url.toString(), new RequestCallBack<String>() {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                Utils.Log("onLoading", total + "_", LOG);
            }
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Utils.Log_i(LOG, "锁屏崩溃", "锁屏崩溃");
                String str = responseInfo.result;
                showExperienceTipDialog(str);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Toast.makeText(MainActivity.this, "网络异常：请检查您的网络设置",
                        Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * On status 200, a Dialog_Correction with experience_tip and "50" opens only when
     * experience_mark is "1"; other statuses do nothing.
     */
    private void showExperienceTipDialog(String str) {
        try {
            JSONObject json=new JSONObject(str);
          if (json.getInt("status")==200){
              JSONObject data=json.getJSONObject("data");
              String experience_tip=data.getString("experience_tip");
              if (json.getJSONObject("data").getString("experience_mark").equals("1")){
                  Dialog dialog_experience=new Dialog_Correction(MainActivity.this, experience_tip,"50");
                  dialog_experience.show();
              }

          }else if (json.getInt("status")==500){

          }else if (json.getInt("status")==8918){
          }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * Sends pop_type with the category and client parameters; success goes to showActiveDialog and
     * failure shows a network toast.
     */
    protected void showNewActive() {
        StringBuffer url = new StringBuffer();
        url.append(WEB_IP + "tip/getPopInfo");
        url.append("?token="+spUtil.getData("user_token"));
        url.append("&pop_type="+pop_type);
        url.append("&cat_id="+spUtil.getData("cat_id"));
        url.append("&cat_id_2="+spUtil.getData("cat_id2"));
        url.append("&device="+PublicFinals.device);
        url.append("&ver="+spUtil.getData("version"));
        url.append("&release="+PublicFinals.release);
        Utils.Log("首页活动弹窗的url", url.toString().replaceAll("token=[^&]*", "token=***")+"_", LOG);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, url.toString(), new RequestCallBack<String>() {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                Utils.Log("onLoading", total + "_", LOG);
            }
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Utils.Log_i(LOG, "锁屏崩溃", "锁屏崩溃");
                String str = responseInfo.result;
                showActiveDialog(str);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Toast.makeText(MainActivity.this, "网络异常：请检查您的网络设置",
                        Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * On status 200, maps "data" to active_Data and decides whether to show the popup; 8918 opens
     * the offline dialog.
     */
    protected void showActiveDialog(String str) {
        try {
            JSONObject jobg= new JSONObject(str);
            Gson gson=new Gson();
            if (jobg.getInt("status")==200){
                JSONObject obj=jobg.getJSONObject("data");
                if (obj!=null){
                active_Data=gson.fromJson(jobg.getString("data"),Active_Dialog_Modle.class);
                //图片url
                img_url=active_Data.getImg_url();
                // The key is getTime() joined with the literal texts "user_active", "user_uid",
                // "cat_id" and "cat_id2", so it depends only on the time value: "T" gives
                // "Tuser_activeuser_uidcat_idcat_id2".
                if(StringUtils.isNotEmpty(spUtil.getData(active_Data.getTime()+"user_active"+"user_uid"+"cat_id"+"cat_id2"))){
                if (!spUtil.getData(active_Data.getTime()+"user_active"+"user_uid"+"cat_id"+"cat_id2").equals(active_Data.getTime())&&active_Data.getDisplay().equals("1")){
                    Dialog dialog=new Dialog_Main_Home_Active(MainActivity.this,active_Data.getTitle(),active_Data.getUrl(),active_Data.getDesc(),active_Data.getActive_type(),active_Data.getPay_id(),active_Data.getModule_id(),active_Data.getTip_b(),active_Data.getPay_status(),img_url);
                    PublicMethod.showNormalProgress(dialog);
                }
                }else{
                    if (active_Data.getDisplay().equals("1")){
                        Dialog dialog=new Dialog_Main_Home_Active(MainActivity.this,active_Data.getTitle(),active_Data.getUrl(),active_Data.getDesc(),active_Data.getActive_type(),active_Data.getPay_id(),active_Data.getModule_id(),active_Data.getTip_b(),active_Data.getPay_status(),img_url);
                        PublicMethod.showNormalProgress(dialog);
                    }
                }
                // The time is always written after the check, so a popup with a given time value
                // appears at most once; a new time value makes a new key, and it shows again when
                // display is "1".
                spUtil.addStringData(active_Data.getTime()+"user_active"+"user_uid"+"cat_id"+"cat_id2",active_Data.getTime());
                }
            }else if (jobg.getInt("status")==500){

            }else if (jobg.getInt("status")==8918) {
                PublicMethod.showOffLineDialog(MainActivity.this);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    // 下载新版本
    private void downFile(final String url) {
        // Marks downFile and, if storage is granted, downloads on a new thread into
        // SD_PATH/YaTiBang. It reports progress percentages through updatebl and, when done,
        // passes the file name to down, which leads to handler case 2 and the installer.
        Utils.Log_i(LOG, "下载地址", " ++ " + url);
        Utils.Log_i(LOG,"下载路径"," ++ "+Environment.getExternalStorageDirectory().getAbsolutePath());
        pd.show();
        downFile = true;
        if (mayRequestStorage()) {
            new Thread() {
                public void run() {
                    try {
                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            if (StringUtils.isEmpty(PublicFinals.getSD_PATH())) {
                                Toast.makeText(MainActivity.this,
                                        "设备连接数据传输中，不可分享", Toast.LENGTH_SHORT)
                                        .show();

                            } else {
                                File f = new File(SD_PATH+ "/YaTiBang/");
                                if (!f.exists()) {
                                    f.mkdirs();
                                }
                                Utils.Log_i(LOG, "222路径 ", "++" + f.toString());
                                HttpClient client = new DefaultHttpClient();
                                HttpGet get = new HttpGet(url);
                                HttpResponse response = client.execute(get);
                                HttpEntity entity = response.getEntity();
                                long length = entity.getContentLength();
                                InputStream is = entity.getContent();
                                FileOutputStream fileOutputStream = null;
                                if (is != null) {
                                    Utils.Log_i(LOG, "创建文件夹000", f.toString() + "***111");
                                    // The name keeps the leading slash: a URL ending in app.apk
                                    // gives "/app.apk", the same string later passed to update.
                                    File file = new File(PublicFinals.SD_PATH + "//YaTiBang", url.substring(url.lastIndexOf("/")));
                                    Utils.Log_i(LOG, "创建文件111", file.toString() + "***111");
                                    fileOutputStream = new FileOutputStream(file);
                                    byte[] buf = new byte[1024];
                                    int ch = -1;
                                    long count = 0;
                                    while ((ch = is.read(buf)) != -1) {
                                        fileOutputStream.write(buf, 0, ch);
                                        count += ch;
                                        // A percentage of the content length: with length 2048,
                                        // 1024 bytes give 50. A finished read would give 100 but
                                        // is held at 99, so the progress never reads 100 and the
                                        // install message closes the dialog instead.
                                        int bil=(int) (count*100/length);


                                        if (bil >=100){
                                            bil=99;
                                        }
                                        updatebl(bil);
                                    }
                                }
                                fileOutputStream.flush();
                                if (fileOutputStream != null) {
                                    fileOutputStream.close();
                                }
                                down(url.substring(url.lastIndexOf("/")));
                                Utils.Log_i(LOG, "文件名", url.substring(url.lastIndexOf("/")));
                            }
                        } else {
                            pd.dismiss();
                            Utils.Log_i(LOG, "111下载路径", " ++ " + Environment.getExternalStorageDirectory().getAbsolutePath());
                            Utils.Log_i(LOG,"111下载路径"," ++ "+Environment.getExternalStorageDirectory().getAbsolutePath()+"+++++"+Environment.getExternalStorageState());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }.start();

        }

    }

    /**
     * Posts what 2 with the file name; the handler was built on the main thread, so the installer
     * starts from there.
     */
    private void down(final String UpdateFileName) {
        new Thread() {
            @Override
            public void run() {
                sendMessage(2, UpdateFileName);
            }
        }.start();
    }

    /**
     * Posts what 1 with the percentage so the main thread updates the progress text.
     */
    private void updatebl(final int bl) {
        new Thread() {
            @Override
            public void run() {
                sendMessage(1, ""+bl);
            }
        }.start();
    }

    /**
     * Returns true below API 23 or when write storage is granted; otherwise it requests it with
     * code 1 and returns false, and onRequestPermissionsResult continues the work.
     */
    @TargetApi(android.os.Build.VERSION_CODES.M)
    private boolean mayRequestStorage() {
        Utils.Log_i(LOG, "版本检测", android.os.Build.VERSION.SDK_INT + "***23");
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            int check=checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (check!=PackageManager.PERMISSION_GRANTED) {
                if (shouldShowRequestPermissionRationale(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    //如果你之前直接拒绝了，而且勾选了（再也不提示），那么当你下次调用申请权限是，不会有对话框弹出来的。系统的体验，就是如此。
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE_PERMISSION);
                } else {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE_PERMISSION);
                }
                return false;
            }
        }
        return true;
    }
    private void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("信息");
        builder.setMessage("需要权限");
        builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
            @TargetApi(android.os.Build.VERSION_CODES.M)
            @Override
            public void onClick(DialogInterface dialog, int which) {
                requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE_PERMISSION);
            }
        });
        builder.show();
    }
    /**
     * Only the storage code is handled; a single granted result resumes the notice, download and
     * share-service work, and anything else shows the help dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Utils.Log_i(LOG, "TAG", "onRequestPermissionsResult");
        if (REQUEST_STORAGE_PERMISSION == requestCode) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                String notice_id=getIntent().getStringExtra("notice_id");
                if (StringUtils.isNotEmpty(notice_id)){
                    // The extra is removed before opening the detail, so a later grant on the same
                    // intent does not open the notice twice.
                    getIntent().removeExtra("notice_id");
                    SystemUtils.startDetailActivity(this,notice_id);
                }
                // Covers the case where the update button found no permission: the service starts
                // here, followed by the popups that button would have shown.
                if (downFile) {
                    Intent ints = new Intent(this, DownloadService.class);
                    ints.putExtra("url",downloadURL);
                    startService(ints);
                    showNewActive();
                    showExperienceTip();
                }
                if (dialog_permission) {
                    Intent third_return=new Intent(this,AcceptShareReturn.class);
                    startService(third_return);
                }
            } else {
               showHelperDialog();
            }
        }
    }

    /**
     * "Settings" opens this app's details screen through a package: URI, and "Cancel" finishes the
     * activity.
     */
    private void showHelperDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("帮助");
        builder.setMessage("当前应用缺少必要权限。请点击“设置”—“权限”，打开所需权限");
        builder.setPositiveButton("设置",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent i = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        i.setData(Uri.parse("package:" + getPackageName()));
                        startActivity(i);
                    }
                });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                MainActivity.this.finish();
            }
        });
        builder.show();
    }
    /**
     * Decides where the user goes next: no token leads to login, a guest without a category to the
     * occupation chooser, a non-guest with an unfinished profile to UserCompleteActivity.
     * Otherwise it runs the update check and popups and labels the category; afterwards it may
     * start the question-bank download.
     */
    private void goTo_Cat() {

        Utils.Log_i(LOG, "职业名称", "+++" + spUtil.getData("cat_name2"));
        String catid1 = spUtil.getData("cat_id");
        // An empty token sends the user to login and finishes; the code below still runs, but the
        // download check also needs a token, so it is skipped.
        if (spUtil.getData("user_token").equals("")) {
            Utils.Log_i(LOG, "token", spUtil.getData("user_token"));
            experience_check = true;
            Intent intent = new Intent(MainActivity.this, Login_Modify_Activity.class);
            startActivity(intent);
            finish();
        } else if (us.isGuest()) {
            if (StringUtils.isEmpty(spUtil.getData("cat_name")) || StringUtils.isEmpty(spUtil.getData("cat_id"))||spUtil.getData("cat_id").equals("0")) {
                experience_check = true;
                Intent intent = new Intent(MainActivity.this, NewOccupation_Activity.class);
                intent.putExtra("occupation", 10);
                startActivityForResult(intent, 100);
            } else {
                //华为渠道：连接HMS并检查更新
                if (channel_name.equals("huawei")){
                    // Connect and update results are only logged; the secret image and popups then
                    // run at once, without waiting for an update reply.
                    HMSAgent.connect(this, new ConnectHandler() {
                        @Override
                        public void onConnect(int rst) {
                            Utils.Log("检测华为连接","+++"+rst,0);
                        }
                    });

                    HMSAgent.checkUpdate(this, new CheckUpdateHandler() {
                        @Override
                        public void onResult(int rst) {
                            Utils.Log("华为更新","+++"+rst,0);
                        }
                    });
                    Utils.Log_i(LOG, "22显示鸭题密卷遮罩", "22+++" + spUtil.getData(spUtil.getData("cat_id") + spUtil.getData("cat_id2") + spUtil.getData("user_uid") + flag));
                    if (StringUtils.isEmpty(spUtil.getData(spUtil.getData("cat_id") + spUtil.getData("cat_id2") + spUtil.getData("user_uid") + flag))||spUtil.getData(spUtil.getData("cat_id") + spUtil.getData("cat_id2") + spUtil.getData("user_uid") + flag).equals("null")) {
                        showImage();
                    }
                    showNewActive();
                    showExperienceTip();
                }else {

                    // On other channels the popups come from Isupdatepackage's reply, or from
                    // handler case 5 when an update is offered.
                    Isupdatepackage(mvc);
                }
                // The label is the category name, plus the second-level name in brackets when
                // there is one: "A" and "B" give "A(B)".
                if (!(StringUtils.isEmpty(catid1) || catid1.equals("0"))) {
                    String catdisplay = spUtil.getData("cat_name");
                    String catid2name = spUtil.getData("cat_name2");
                    if (StringUtils.isNotEmpty(catid2name) && !catid2name.equals("null")) {
                        Utils.Log_i(LOG, "职业名称++", "+++" + spUtil.getData("cat_name2") + "--" + catid2name);
                        catdisplay = catdisplay + "(" + catid2name + ")";
                    }
                    tvSwitch.setText(catdisplay);
                } else {
                    tvSwitch.setText("未选择职业");
                }
            }
        } else{
            Utils.Log_i(LOG,"usercom",spUtil.getData("user_tel")+"--"+spUtil.getData("cat_id")+"**"+spUtil.getData("user_city")+"+++"+spUtil.getData("user_provience"));
            Utils.Log_i(LOG, "thirdid", is_bind + "++++" + thirdid);
            // The profile counts as incomplete when cat_id is "0", the province is "null", or a
            // third-party login is unbound (is_bind 0 with a thirdid); any of these opens
            // UserCompleteActivity for result 100.
            if (spUtil.getData("cat_id").equals("0") ||(spUtil.getData("user_provience").equals("null")|| (is_bind == 0 && StringUtils.isNotEmpty(thirdid)))) {
                experience_check = true;
                Intent intent = new Intent(this, UserCompleteActivity.class);
                intent.putExtra("thirdid", thirdid);
                startActivityForResult(intent, 100);
            } else {
                // A missing or "null" category name opens the chooser for result 100 before any
                // update check or popup.
                if (StringUtils.isEmpty(spUtil.getData("cat_name"))||spUtil.getData("cat_name").equals("null")) {
                    experience_check = true;
                    Intent intent = new Intent(this, NewOccupation_Activity.class);
                    startActivityForResult(intent, 100);

                } else {
                    //华为渠道：连接HMS并检查更新
                    if (channel_name.equals("huawei")){
                    HMSAgent.connect(this, new ConnectHandler() {
                        @Override
                        public void onConnect(int rst) {
                            Utils.Log("检测华为连接","+++"+rst,0);
                        }
                    });

                    HMSAgent.checkUpdate(this, new CheckUpdateHandler() {
                        @Override
                        public void onResult(int rst) {
                            Utils.Log("华为更新","+++"+rst,0);
                        }
                    });
                    Utils.Log_i(LOG, "22显示鸭题密卷遮罩", "22+++" + spUtil.getData(spUtil.getData("cat_id") + spUtil.getData("cat_id2") + spUtil.getData("user_uid") + flag));
                    if (StringUtils.isEmpty(spUtil.getData(spUtil.getData("cat_id") + spUtil.getData("cat_id2") + spUtil.getData("user_uid") + flag))||spUtil.getData(spUtil.getData("cat_id") + spUtil.getData("cat_id2") + spUtil.getData("user_uid") + flag).equals("null")) {
                        showImage();
                    }
                    showNewActive();
                    showExperienceTip();
                }else {

                    Isupdatepackage(mvc);
                }
                    if (!(StringUtils.isEmpty(catid1) || catid1.equals("0"))) {
                        String catdisplay = spUtil.getData("cat_name");
                        String catid2name = spUtil.getData("cat_name2");
                        if (StringUtils.isNotEmpty(catid2name) && !catid2name.equals("null")) {
                            Utils.Log_i(LOG, "职业名称--", "+++" + spUtil.getData("cat_name2") + "--" + catid2name);
                            catdisplay = catdisplay + "(" + catid2name + ")";
                        }
                        tvSwitch.setText(catdisplay);
                    } else {
                        tvSwitch.setText("未选择职业");
                    }

                }


            }
        }

        // Uses the cat_id field, which may differ from the freshly read catid1 if the preference
        // changed without a category broadcast.
        if (!cat_id.equals("null")&&!cat_id.equals("0")&&Login_Modify_Activity.redPay){
            imgLittleRemind.setVisibility(View.VISIBLE);
        }
        //下载当前职业的题库到本地（同 ZhenTi_Fragment），开始时和切换职业后
        if (!spUtil.getData("user_token").equals("") && StringUtils.isNotEmpty(catid1) && !catid1.equals("0")) {
            // Runs on its own thread because executeDownload is called synchronously; a failure is
            // only logged. It runs on each goTo_Cat call, so at startup and after each category
            // change.
            new Thread(new Runnable() {
                public void run() {
                    try {
                        new DownCategoryJob(getApplicationContext()).executeDownload();
                    } catch (DownloadCategoryFailException e) {
                        LoggerUtils.logError("题库下载失败", e);
                    }
                }
            }).start();
        }
    }
    // 是否需要更新
    @SuppressLint("HandlerLeak")
    public void doNewVersionUpdate(String NewPackageUrl, String size,
                                   String info, String versionName) {
        // Builds the prompt text; upInfo parts split on "|" go one per line ("a|b" gives
        // "a\nb\n"). The URL is appended after "*", and handler case 5 splits at the last "*", so
        // the text may contain "*" but the URL must not.
        StringBuffer sb = new StringBuffer();
        sb.append("鸭题鸭有更新了！\n");
        sb.append("最新版本：" + versionName + "\n");
        if (info.contains("|")){
            String[] str=info.split("\\|");
            sb.append("升级功能：\n");
            for (int i = 0; i < str.length; i++) {
                sb.append(str[i] + "\n");
            }
        }else{
            sb.append("升级功能：\n");
            sb.append(info);
        }
        // Goes through the handler so the dialog is built on the main thread whatever thread calls
        // this.
        sendMessage(5, sb.toString() + "*" + NewPackageUrl);
    }

    /**
     * Built in a field initializer, so on the thread that creates the activity; case 1 sets the
     * progress text, case 2 closes the progress and opens the installer, and case 5 shows the
     * update dialog.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    pd.setMessage("已更新: " + msg.obj.toString()+"%");
                    break;
                case 2:
                    super.handleMessage(msg);
                    pd.cancel();
                    update(msg.obj.toString());
                    break;
                case 5:
                    // For "0" the user may decline: "Update" starts DownloadService with the URL
                    // and apk_size once storage is granted and then shows the popups, while
                    // "Cancel" shows the popups only.
                    if (is_force.equals("0")){
                        String str = msg.obj.toString().substring(0, msg.obj.toString().lastIndexOf("*"));
                        downloadURL = msg.obj.toString().substring(msg.obj.toString().lastIndexOf("*") + 1);
                        AlertDialog dialog = new AlertDialog.Builder(MainActivity.this)
                                .setTitle("软件更新").setMessage(str)
                                .setCancelable(false)
                                .setPositiveButton("更新",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                downFile = true;
                                                if (mayRequestStorage()) {
                                                    Intent ints = new Intent(
                                                            MainActivity.this,
                                                            DownloadService.class);
                                                    ints.putExtra("url", downloadURL);
                                                    ints.putExtra("apk_size",apkSize);
                                                    startService(ints);
                                                    showNewActive();
                                                    showExperienceTip();
                                                }
                                            }
                                        })
                                .setNegativeButton("取消",
                                        (dialog1, which) -> {
                                            dialog1.dismiss();
                                            showNewActive();
                                            showExperienceTip();
                                        }).create();
                        dialog.show();

                        Utils.Log_i(LOG, "显示鸭题密卷遮罩", "+++"+spUtil.getData("user_level"));
                        if (StringUtils.isEmpty(spUtil.getData(spUtil.getData("cat_id") + spUtil.getData("cat_id2") + spUtil.getData("user_uid") + flag))||spUtil.getData(spUtil.getData("cat_id") + spUtil.getData("cat_id2") + spUtil.getData("user_uid") + flag).equals("null")) {
                            showImage();
                        }

                    }else if (is_force.equals("1")){
                        // For "1" the dialog has only an update button and cannot be cancelled; no
                        // apk_size is sent and no popups follow.
                        String str = msg.obj.toString().substring(0, msg.obj.toString().lastIndexOf("*"));
                        downloadURL = msg.obj.toString().substring(msg.obj.toString().lastIndexOf("*") + 1);
                        AlertDialog dialog = new AlertDialog.Builder(MainActivity.this)
                                .setTitle("软件更新").setMessage(str)
                                .setCancelable(false)
                                .setPositiveButton("更新",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                downFile = true;
                                                if (mayRequestStorage()) {
                                                    Intent ints = new Intent(
                                                            MainActivity.this,
                                                            DownloadService.class);
                                                    ints.putExtra("url", downloadURL);
                                                    startService(ints);
                                                }
                                            }
                                        }
                                ).create();
                        dialog.show();
                        Utils.Log_i(LOG, "显示鸭题密卷遮罩", "+++" + spUtil.getData("user_level"));
                        if (StringUtils.isEmpty(spUtil.getData(spUtil.getData("cat_id") + spUtil.getData("cat_id2") + spUtil.getData("user_uid") + flag))||spUtil.getData(spUtil.getData("cat_id") + spUtil.getData("cat_id2") + spUtil.getData("user_uid") + flag).equals("null")) {
                            showImage();
                        }
                    }


                    break;
            }
            super.handleMessage(msg);
        }
    };

    //监听home键
    private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
        String SYSTEM_REASON = "reason";
        String SYSTEM_HOME_KEY = "homekey";
        String SYSTEM_HOME_KEY_LONG = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
                    //按下home键，停止服务并关闭弹窗
                    Intent intent_coupons = new Intent();
                    intent_coupons.setAction("coupons_return");
                    // Setting the package makes the action-only intent specific enough for
                    // stopService, which rejects implicit service intents on newer Android.
                    intent_coupons.setPackage(getPackageName());
                    stopService(intent_coupons);
                    Intent intent_qq = new Intent();
                    intent_qq.setAction("qq_group_num_service");
                    intent_qq.setPackage(getPackageName());
                    stopService(intent_qq);
                    // Each static dialog is checked for null and showing before it is cancelled,
                    // because the services may never have created one.
                    if (QQgroup_Service.dialog_dialog != null && QQgroup_Service.dialog_dialog.isShowing()) {
                        QQgroup_Service.dialog_dialog.cancel();
                    }
                    if (AcceptShareReturn.dialog_dialog != null && AcceptShareReturn.dialog_dialog.isShowing()) {
                        AcceptShareReturn.dialog_dialog.cancel();
                    }
                } else if (TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) {
                    //长按home键，不做处理
                }
            }
        }
    };


    /**
     * Any thread may call this; Handler.sendMessage queues the message for the handler's thread.
     */
    private void sendMessage(int what, String obj) {
        Message mes = new Message();
        mes.what = what;
        mes.obj = obj;
        handler.sendMessage(mes);
    }
    /**
     * The floating customer-service view is created and shown once per activity instance, on the
     * first resume.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (customer_service_float==null){
            customer_service_float=new Customer_Service_Float(this,"1");
            customer_service_float.show();
        }

    }
    /**
     * Starts the voice-call helper with the user's id and nickname only when
     * PublicMethod.userIdentity allows it.
     */
    public void getVOIP() {
        if (PublicMethod.userIdentity(this)) {
            String user_id=spUtil.getData("user_uid");

            String user_name=spUtil.getData("user_nickname");
            PublicMethod.Udesk_Voip(this,user_id,user_name);

        }

    }
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The which_tab_VOIP broadcast goes out on every result; request 100 comes from the chooser or
     * profile screens that goTo_Cat opened in place of the popups.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Utils.Log("首页跳转返回","++"+requestCode,LOG);
        Intent intent1=new Intent();
        intent1.setAction(PublicFinals.which_tab_VOIP);
        sendBroadcast(intent1);
        // Shows the secret image and popups that goTo_Cat skipped when it opened one of those
        // screens; the update check is not repeated here.
        if (requestCode == 100) {
            Utils.Log("首页跳转返回100","++"+requestCode,LOG);
            Utils.Log_i(LOG,"22显示鸭题密卷遮罩","22+++"+spUtil.getData(spUtil.getData("cat_id")+spUtil.getData("cat_id2")+spUtil.getData("user_uid")+flag));
            if (StringUtils.isEmpty(spUtil.getData(spUtil.getData("cat_id")+spUtil.getData("cat_id2")+spUtil.getData("user_uid")+flag))||spUtil.getData(spUtil.getData("cat_id")+spUtil.getData("cat_id2")+spUtil.getData("user_uid")+flag).equals("null")) {
                showImage();
            }

            showNewActive();
            showExperienceTip();
        }
    }
    @Override
    protected void onRestart() {
        super.onRestart();

        Utils.Log("应用程序关闭onRestart","MainActivityonRestart",LOG);
    }
    /**
     * Uses a cached avatar at external storage /m/avatar.jpg when the file exists, otherwise
     * downloads it from the user_avatar URL to that path.
     */
    private void isFileTouXiang() {
        String imageURL = spUtil.getData("user_avatar");
        imageFile = Environment.getExternalStorageDirectory().getPath()
                +"/m/avatar.jpg";
        File file = new File(imageFile);
        if (file.exists()) {
            showTouXiang(imageFile);
        } else {
            downTouXiang(imageURL, imageFile);
        }
    }
    /**
     * On success the downloaded file is shown through showTouXiang; failures are ignored.
     */
    private void downTouXiang(String imageURL, String imageFile) {
        httpDown = new HttpUtils();
        httpDown.download(imageURL, imageFile, true, true, new RequestCallBack<File>() {
            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {

                Utils.Log("下载头像返回", responseInfo.result+"_", LOG);
                showTouXiang(imageFile);
            }
            @Override
            public void onFailure(HttpException error, String msg) {
            }

        });
    }
    /**
     * Decodes the file, rounds its corners with ImageUtils and puts it in imgPhoto; any failure is
     * logged.
     */
    private void showTouXiang(String imageFile) {
        BitmapUtils bitmapUtils = new BitmapUtils(getApplicationContext());
        File file = new File(imageFile);
        try {
            if (file.exists()) {
                File file2 = new File("/m/sity.jpg");
                BitmapFactory.Options opts = new BitmapFactory.Options();
                //创建圆形头像
                Bitmap touround = ImageUtils.getRoundedCornerBitmap(BitmapFactory.decodeFile(imageFile, opts));
                imgPhoto.setImageBitmap(touround);
            }
        } catch (Exception e) {
            LoggerUtils.logError("处理头像失败", e);
        }

    }
    /**
     * Back-key handling: every back down submits study time. A first press, or one more than 2000
     * ms after the last counted press, shows a toast and updates the badge; a second press within
     * the window adds usage time, stops services, updates the badge and finishes. Other events
     * pass to super.
     */
    @Override
    @SuppressLint("SimpleDateFormat")
    public boolean dispatchKeyEvent(KeyEvent event) {

        keyCodeBackCount++;
        long firstTime  = 0;
        long secondTime = System.currentTimeMillis();
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN) {

            // 提交退出时的真题做题时长
            statisticsTimeLine();
            submitTimeZhen();
            // mExitTime starts at 0, so the first back press always takes this branch; the
            // even-count case covers a down event whose preceding up was not counted.
            if(secondTime - mExitTime > 2000 || keyCodeBackCount % 2==0) {

                // The toast shows only on an odd count, meaning the down event of a fresh press.
                if(keyCodeBackCount % 2==1){
                    Toast.makeText(MainActivity.this,"再按一次退出程序",Toast.LENGTH_SHORT).show();
                }
                //mExitTime记录的是当前系统的毫秒值
                mExitTime = System.currentTimeMillis();
                //统计 退出程序的时去时差
                long datt = mExitTime - Long.parseLong(spUtil.getData("startTime"));
                // Formats the elapsed milliseconds as mm:ss, so 125000 ms gives 02:05 in
                // whole-hour time zones; hours are dropped. The result is only logged.
                SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
                String date = sdf.format(datt);
                Utils.Log_i(LOG, "统计时间", "+++" + date);


                    // The launcher badge shows the sum of the two red-dot counts.
                    PublicMethod.setLogoBadge(MainActivity.this,spUtil.getDataInt(spUtil.little_red_half)+spUtil.getDataInt(spUtil.little_red_mine));

            } else if (keyCodeBackCount >= 3) {
                // Second back press inside the window: records usage, stops services, updates the
                // badge and finishes.
                try{
                    firstTime=System.currentTimeMillis();
                    // Usage is added only after opentime has been set to a positive time earlier
                    // than now.
                    if(firstTime >  opentime &&opentime > 0){
                        long activityLifeSpan = firstTime - opentime;
                        SharePreferenceUtil  spUtil=new SharePreferenceUtil(getApplicationContext(),"user_info");
                        // Adds to the stored total, or starts one: a stored "5000" plus a 2000 ms
                        // span becomes "7000".
                        if(spUtil.getDataNum("app_usetime")!=null){
                            long usetimetotal = Long.parseLong(spUtil.getDataNum("app_usetime"))+activityLifeSpan;
                            spUtil.addStringData("app_usetime",usetimetotal+"");
                        } else {

                            spUtil.addStringData("app_usetime",activityLifeSpan+"");
                        }
                        Utils.Log("mylog", "退出时提交了时间", PublicFinals.LOG);
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }

                // 提交退出时的真题做题时长
                //mExitTime记录的是当前系统的毫秒值
                mExitTime = System.currentTimeMillis();
                //统计 退出程序的时去时差
                long datt = mExitTime - Long.parseLong(spUtil.getData("startTime"));
                SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
                String date = sdf.format(datt);
                Utils.Log_i(LOG, "统计时间", "+++" + date);
                // Stops the two services by action and package before the activity finishes, as
                // the home-key receiver does.
                Intent intent=new Intent();
                intent.setAction("qq_group_num_service");
                intent.setPackage(getPackageName());
                stopService(intent);
                Intent intent_coupons = new Intent();
                intent_coupons.setAction("coupons_return");
                intent_coupons.setPackage(getPackageName());
                stopService(intent_coupons);
                //更新红点显示
               PublicMethod.setLogoBadge(MainActivity.this, spUtil.getDataInt(spUtil.little_red_half) + spUtil.getDataInt(spUtil.little_red_mine));

                // The time was already submitted above this branch, before finish.
                finish();
            }
            // Consuming the back down keeps the default back handling from finishing the activity
            // on the first press.
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Whole seconds since the stored start, by integer division: a start of 1000 and an end of
     * 61500 give 60. It must run before submitTimeZhen, which sends total_Timeline and saves
     * endTime_line.
     */
    private void statisticsTimeLine() {

        // 获取开始记录的毫秒值
        startTime_line = spUtil.getData("startTime");
        // 获取结束的毫秒值
        endTime_line = System.currentTimeMillis();
        // 统计做真题时间 (结束的毫秒值-开始时的毫秒值)
        long datt = endTime_line - Long.parseLong(spUtil.getData("startTime"));
        // 转换成秒数
        total_Timeline = (int) (datt / 1000);
    }

    /**
     * Reports total_Timeline with the category, timedo 0, the shared frequency counter and an
     * empty juan_id. On success, startTime becomes endTime_line so the next report counts from
     * here; on failure it stays, and the next report covers this interval again.
     */
    private void submitTimeZhen() {
        StringBuffer url = new StringBuffer();
        url.append(WEB_IP + "user/submittime");
        url.append("?token="+spUtil.getData("user_token"));
        url.append("&cat_id="+spUtil.getData("cat_id"));
        url.append("&cat_id_2="+spUtil.getData("cat_id2"));
        url.append("&timedo="+0);
        url.append("&timeline="+total_Timeline);
        url.append("&frequency="+ZhenTi_Juan_Activity.frequency);
        url.append("&juan_id=");
        url.append("&ver="+spUtil.getData("version"));
        url.append("&release="+PublicFinals.release);
        url.append("&device="+PublicFinals.device);
        Utils.Log("真题时间的url", url.toString().replaceAll("token=[^&]*", "token=***")+"__", LOG);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, url.toString(), new RequestCallBack<String>() {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                Utils.Log("onLoading", total + "_", PublicFinals.LOG);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                String str = responseInfo.result;
                Utils.Log_i(LOG, "统计时间00000", "++++"+str);
                //将毫秒级的值转换为字符型，重新写入
                spUtil.addStringData("startTime",""+endTime_line);


            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Toast.makeText(MainActivity.this, "网络异常：请检查您的网络设置",Toast.LENGTH_LONG).show();
            }
        });
    }
    @Override
    public void onStart() {
        super.onStart();
    }
    @Override
    public void onStop() {

        super.onStop();
    }

    /**
     * The synthesizer callbacks are left empty; stopping speech goes through handle() instead.
     */
    @Override
    public void onSynthesizeStart(String s) {

    }

    @Override
    public void onSynthesizeDataArrived(String s, byte[] bytes, int i) {

    }

    @Override
    public void onSynthesizeFinish(String s) {

    }

    @Override
    public void onSpeechStart(String s) {

    }

    @Override
    public void onSpeechProgressChanged(String s, int i) {


    }

    @Override
    public void onSpeechFinish(String s) {

    }

    @Override
    public void onError(String s, SpeechError speechError) {

    }

    /**
     * Routes by the request number sent with the request: 1 to operateInquireJson, 2 to
     * operateImageSecret; other numbers are ignored.
     */
    @Override
    public void onResponse(String json, int which_response) {
        if (which_response==1){
            operateInquireJson(json);
        }else if (which_response==2){
            operateImageSecret(json);
        }

    }

    @Override
    public void onCancel(String cancel, int which_reponse) {

    }

    @Override
    public void onError(String error, int which_reponse) {

    }

    @Override
    public void onCache(String cache, int which_reponse) {

    }

    /**
     * Runs when an Http_Request_Utils request finishes and hands pd to
     * PublicMethod.hideNormalProgress.
     */
    @Override
    public void onFinish(boolean finish, int which_reponse) {
        PublicMethod.hideNormalProgress(pd);
    }

    /**
     * Lets a fragment or view receive every touch that reaches this activity; pair it with
     * unRegisterMyTouchListener, since the list keeps strong references.
     */
    public void registerMyTouchListener(MyTouchListener listener) {
        myTouchListeners.add(listener);
    }

    public void unRegisterMyTouchListener(MyTouchListener listener) {
        myTouchListeners.remove(listener);
    }
    /**
     * Listeners see each event before views do but cannot consume it, because super's result is
     * returned unchanged. Registering or unregistering from inside onTouchEvent changes the list
     * during the for-each and may throw ConcurrentModificationException.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        for (MainActivity.MyTouchListener listener : myTouchListeners) {
            listener.onTouchEvent(ev);
        }
       return super.dispatchTouchEvent(ev);
        //activity--->window--->view
    }






}
