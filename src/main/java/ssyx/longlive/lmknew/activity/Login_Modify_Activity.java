/*
 * Runs a login screen that signs users in by phone and password, through a third-party account
 * authorized with UMShareAPI, or as a guest identified by device ID. onClick validates the input
 * and picks a path. loginPost and thirdloginPost send form data and pass the JSON reply to
 * operationLoginData, while loginAsGuest uses its own AsyncTask. Account logins end in addSP,
 * which saves the profile to preferences and then either returns to the caller or opens
 * MainActivity. The modification field records which path ran, and ThirdName must be set in
 * onClick before the authorization callback reads it.
 */
package ssyx.longlive.lmknew.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.lmkmain.fragment.MainActivity;
import ssyx.longlive.lmkutil.AppToast;
import ssyx.longlive.lmkutil.Base_Activity;
import ssyx.longlive.lmkutil.Http_CallBack;
import ssyx.longlive.yatilist.FindPassWordActivity;
import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.RegisterActivity;
import ssyx.longlive.yatilist.UserCompleteActivity;
import ssyx.longlive.yatilist.models.GuestLoginResponse;
import ssyx.longlive.yatilist.models.Little_Red_Modify_Modle;
import ssyx.longlive.yatilist.models.LoginOpt_Modle;
import ssyx.longlive.yatilist.util.Http;
import ssyx.longlive.yatilist.util.LoggerUtils;
import ssyx.longlive.yatilist.util.NetworkState;
import ssyx.longlive.yatilist.util.PublicFinals;
import ssyx.longlive.yatilist.util.PublicMethod;
import ssyx.longlive.yatilist.util.SharePreferenceUtil;
import ssyx.longlive.yatilist.util.Utils;
import ssyx.longlive.yatilist.wxapi.Constants;

//登录界面
public class Login_Modify_Activity extends Base_Activity implements Http_CallBack, View.OnClickListener {
    /**
     * Request code passed to requestPermissions for READ_PHONE_STATE. onRequestPermissionsResult
     * continues the guest login only when the callback carries this same code.
     */
    private static final int REQUEST_PHONE_STATE_PERMISSION = 1;
    NetworkState netState;
    String u_name; //第三方的用户名
    String uid; //第三方的用户标识
    private Context mContext;
    private UMShareAPI mShareAPI = null;
    /**
     * Platform label set in onClick ("QQ", "Weixin", "Weibo", "Renren", "huawei") and later sent
     * as the "from" parameter by thirdloginPost. It keeps the last clicked value, so it has to be
     * set before the authorization request whose callback reads it.
     */
    private String ThirdName = "";
    private TextView tvForget, tvRegist;
    private ImageView imgQQLogin, imgXinLang, imgWeiXin;
    private Button btnLogin;
    private EditText et_Password;
    private TextView tv_Title;
    private RelativeLayout rl_Title_Back;
    private EditText et_Phone_Num;
    /**
     * mExitTime holds the time of the last counted back event and keyCodeBackCount counts back key
     * events. dispatchKeyEvent uses both to require two presses within 2000 ms before exiting.
     */
    private long mExitTime;
    private int keyCodeBackCount;
    private String returnStr;//返回的基础数据
    private Gson gson = new Gson();
    /**
     * Created only by loginPost, at the same moment loginDismiss becomes true. Every reply path
     * therefore checks loginDismiss before calling PD.dismiss(), and third-party replies, which
     * never create PD, skip it.
     */
    private ProgressDialog PD;
    private boolean loginDismiss = false;
    /**
     * Static, so the values outlive this activity instance. getText fills them and the background
     * thread in loginPost reads them.
     */
    public static String phoneNum, passWord;  //用户名，密码
    private RelativeLayout rl_QQ_Login, rl_WeiXin, rl_XinLang;
    private ImageView img_QQ, img_Wechat, img_Sina;
    private ImageView img_Login_Yatibang;
    private String quit;
    /**
     * Intent extra, -1 when absent. The value 10000 shows a hint in onCreate, makes addSP close
     * back to the caller (or open UserCompleteActivity) instead of MainActivity, and makes the
     * back key close the screen at once.
     */
    private int login_style;
    private String note;
    /**
     * Version string sent as "ver". It starts at "0", is replaced by the stored "version"
     * preference, and then by the package versionCode in onCreate.
     */
    String mvc = "0";
    /**
     * Intent extra, 0 when absent. When it is 1 and a stored "user_tel" exists, initView fills
     * both inputs from the saved phone and password.
     */
    private int offline;
    public static boolean redWrong = false;
    public static boolean redTi = false;
    public static boolean redModule = false;
    public static boolean redExam = false;
    public static boolean redPay = false;
    public static boolean redActive = false;
    boolean weixin_login = false;
    private String auto_third = "0";
    /**
     * Login path marker set just before each request: "2" for phone and password, "3" for third
     * party, "5" for guest. addSP saves it as "auto" and "tel___auto", and the value "3" decides
     * whether an unbound account is sent to UserCompleteActivity.
     */
    private String modification;
    private String cat_id;
    private String cat_id_2;

    /**
     * Removes both category keys from "user_info". Any exception from the preference helper is
     * printed rather than thrown, so callers carry on.
     */
    public void clearCacheUserData() {
        try {
            spUtil.removeData("cat_id");
            spUtil.removeData("cat_id2");
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Maps message codes to UI results: 200 parses returnStr the way operationLoginData does, 444
     * reports a connection failure, and 999 shows the message object as text. Each failure branch
     * closes PD only when loginDismiss is set, because PD exists only after loginPost.
     */
    @SuppressLint("HandlerLeak")
    Handler Handler = new Handler() {
        @Override
        public void handleMessage(Message smg) {
            switch (smg.what) {
                case 200:
                    JSONObject jobg = null;
                    try {
                        jobg = new JSONObject(returnStr);
                        // Status 200 leads to addSP, which stores the profile and navigates away.
                        // 500 means the credentials were rejected, and any other status falls
                        // through with no effect here.
                        if (jobg.getInt("status") == 200) {
                            String data = jobg.getString("data");
                            LoginOpt_Modle js = (LoginOpt_Modle) gson.fromJson(data, LoginOpt_Modle.class);

                            spUtil.addStringData("user_role", "role_normal");
                            Toast("登录成功");
                            addSP(js);
                        } else if (jobg.getInt("status") == 500) {
                            if (loginDismiss)
                                PD.dismiss();
                            Toast("账号密码输入错误，请检查重新输入");
                        }
                    } catch (JSONException e) {
                        if (loginDismiss)
                            PD.dismiss();
                        ThrowableExtension.printStackTrace(e);
                    }
                    break;
                case 444:
                    if (loginDismiss)
                        PD.dismiss();
                    Toast("网络连接失败，请检查网络设置");
                    break;
                case 999:
                    if (loginDismiss)
                        PD.dismiss();
                    // toString() on obj needs a non-null object, which sendMessage supplies as the
                    // text to show.
                    Toast(smg.obj.toString());
                    break;

            }
            super.handleMessage(smg);
        }
    };

    SharePreferenceUtil spUtil;
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_modify);
        // Both preference handles are created before initView, which reads the saved phone and
        // password for offline login, and before any click path writes user data.
        spUtil = new SharePreferenceUtil(this, "user_info");
        sharedPreferences = getSharedPreferences("tel_pass", MODE_PRIVATE);
        cat_id = spUtil.getData("cat_id");
        cat_id_2 = spUtil.getData("cat_id2");
        Intent my_intent = getIntent();
        quit = my_intent.getStringExtra("quit");
        login_style = my_intent.getIntExtra("login_style", -1);

        // The stored version is only a fallback. It is replaced by the installed versionCode and
        // written back, so mvc keeps the last saved value only if the package lookup fails.
        mvc = spUtil.getData("version");
        offline = my_intent.getIntExtra("offline", 0);
        mShareAPI = UMShareAPI.get(this);
        Log.LOG = false;
        try {
            mvc = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode + "";
            spUtil.addStringData("version", mvc + "");
        } catch (PackageManager.NameNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }
        // With login_style 10000 a hint is shown on entry. The same value changes the route after
        // login in addSP and the back key handling in dispatchKeyEvent.
        if (login_style == 10000) {
            AppToast.show(this, "请切换到账号登录查看");
        }
        initView();
    }

    /**
     * Touches that reach the activity itself hide the soft keyboard when some view has focus, and
     * the method returns whether the keyboard was hidden. Default handling runs only when nothing
     * has focus.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean flag;
        if (getCurrentFocus() != null) {
            InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            flag = mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } else {
            flag = super.onTouchEvent(event);
        }
        return flag;
    }

    private void initView() {
        tv_Title = (TextView) findViewById(R.id.title_normal_white_center);
        tv_Title.setText("示例应用登录");
        tv_Title.setTextSize(18);
        rl_Title_Back = (RelativeLayout) findViewById(R.id.title_rl_left_back_white);
        rl_Title_Back.setOnClickListener(this);
        et_Phone_Num = (EditText) findViewById(R.id.et_login_phone_num);
        et_Password = (EditText) findViewById(R.id.et_login_password);
        //离线登录相关
        if (offline == 1 && StringUtils.isNotEmpty(spUtil.getData("user_tel"))) {
            // Prefills only when the activity was launched with offline 1 and a phone number was
            // saved. addSP removes "user_pass" on each account login, so the password field may
            // come back empty.
            et_Phone_Num.setText(spUtil.getData("user_tel"));
            et_Password.setText(spUtil.getData("user_pass"));
        }
        btnLogin = (Button) findViewById(R.id.btn_login_new_version);
        tvRegist = (TextView) findViewById(R.id.tv_login_regist);
        tvForget = (TextView) findViewById(R.id.tv_forget_user_password);
        imgQQLogin = (ImageView) findViewById(R.id.img_login_qq);
        imgWeiXin = (ImageView) findViewById(R.id.img_login_weixin);
        imgXinLang = (ImageView) findViewById(R.id.img_login_xinlang);

        rl_QQ_Login = (RelativeLayout) findViewById(R.id.rl_login_qq);
        rl_WeiXin = (RelativeLayout) findViewById(R.id.rl_login_weixin);
        rl_XinLang = (RelativeLayout) findViewById(R.id.rl_login_xinlang);
        // These look up the same view IDs as the icons found above. Setting the listener again
        // replaces it with the same listener.
        img_QQ = (ImageView) findViewById(R.id.img_login_qq);
        img_Wechat = (ImageView) findViewById(R.id.img_login_weixin);
        img_Sina = (ImageView) findViewById(R.id.img_login_xinlang);
        img_Login_Yatibang = (ImageView) findViewById(R.id.img_login_yatibang);
        img_QQ.setOnClickListener(this);
        img_Wechat.setOnClickListener(this);
        img_Sina.setOnClickListener(this);
        rl_QQ_Login.setOnClickListener(this);
        rl_WeiXin.setOnClickListener(this);
        rl_XinLang.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        imgWeiXin.setOnClickListener(this);
        imgQQLogin.setOnClickListener(this);
        imgXinLang.setOnClickListener(this);
        tvForget.setOnClickListener(this);
        tvRegist.setOnClickListener(this);
        // These views are wired without fields; onClick tells them apart by ID.
        findViewById(R.id.tv_login_visitor).setOnClickListener(this);
        findViewById(R.id.rl_login_huawei).setOnClickListener(this);
        findViewById(R.id.rl_login_renren).setOnClickListener(this);
        findViewById(R.id.title_name_textview).setOnClickListener(this);
    }


    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResponse(String response, int which_response) {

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

    /**
     * Receives the result of the getPlatformInfo request made in onClick. Errors are ignored and a
     * cancel only shows a toast, so only onComplete continues the login.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Utils.Log("登录成功数据点击222" + platform, "++platform",PublicFinals.LOG);
            if (data != null) {
                Utils.Log_i(PublicFinals.LOG, "登录成功数据", "++" + data.toString() + "+++");
                // WeChat identifies the user by unionid in the returned map; other platforms use
                // uid. For example, after a QQ authorization, uid comes from data.get("uid") and
                // is later sent as thirdid.
                if (platform == SHARE_MEDIA.WEIXIN) {
                    uid = data.get("unionid");
                }else {
                    uid = data.get("uid");
                }
                // A missing or empty screen_name becomes an empty nickname rather than null, so
                // thirdloginPost always has a string to send.
                if (StringUtils.isNotEmpty(data.get("screen_name")))
                    u_name = data.get("screen_name").toString();
                else u_name = "";
                // Kept in the field so addSP can pass it to UserCompleteActivity or MainActivity
                // after the server replies.
                thirdid = uid;
                Toast.makeText(Login_Modify_Activity.this, "登录成功", Toast.LENGTH_SHORT).show();
                Utils.Log_i(PublicFinals.LOG, "登录成功数据", "--" + data.toString());
                thirdloginPost(ThirdName, uid, u_name);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getApplicationContext(), "授权取消", Toast.LENGTH_SHORT).show();

        }
    };


    /**
     * Used only to check that the WeChat client is installed before asking for WeChat
     * authorization.
     */
    private IWXAPI msgAPI = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
    private String thirdid;


    /**
     * Shows a loading dialog, posts the device ID in the background, and on success stores guest
     * credentials and opens MainActivity. The READ_PHONE_STATE permission has to be granted first,
     * which onClick checks through mayRequestPhoneState and onRequestPermissionsResult confirms.
     */
    private void loginAsGuest() {
        // Set before the task starts, so the value saved as "auto" on success marks a guest
        // session.
        modification = "5";
        try {
            AsyncTask<Void, Void, GuestLoginResponse> loginTask = new AsyncTask<Void, Void, GuestLoginResponse>() {

                Dialog pd = null;

                @Override
                protected void onPreExecute() {
                    pd = Utils.createLoadingDialog(Login_Modify_Activity.this, "登录中...");
                    pd.show();
                    super.onPreExecute();
                }

                @Override
                protected GuestLoginResponse doInBackground(Void... params) {
                    GuestLoginResponse resp = null;
                    try {
                        Http http = new Http();
                        TelephonyManager tm = (TelephonyManager) Login_Modify_Activity.this.getSystemService(Context.TELEPHONY_SERVICE);
                        // getDeviceId needs READ_PHONE_STATE. Without it the call throws, the
                        // catch below logs the error, and the task returns null.
                        String deviceid = tm.getDeviceId();
                        List<NameValuePair> params1 = new ArrayList<NameValuePair>();
                        params1.add(new BasicNameValuePair("imei", deviceid));
                        params1.add(new BasicNameValuePair("reg_from", getResources().getString(R.string.channel_operate)));
                        params1.add(new BasicNameValuePair("shadow_id", "" + PublicFinals.shadow_id));
                        Utils.Log("游客登录 IMEI：", deviceid,PublicFinals.LOG);
                        String respjson = http.doPost(PublicFinals.URL_LOGIN_AS_GUEST, params1);
                        // This parser reads only fields marked with @Expose in GuestLoginResponse,
                        // unlike the plain Gson used for account logins.
                        Gson gs = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                        resp = gs.fromJson(respjson, GuestLoginResponse.class);
                        Utils.Log_i(PublicFinals.LOG, "游客登录数据", "+++" + resp.toString());
                    } catch (Exception e) {
                        LoggerUtils.logError("验证游客身份信息错误", e);
                    }
                    return resp;
                }

                @Override
                protected void onPostExecute(GuestLoginResponse result) {
                    pd.dismiss();
                    // The checks run in this order so that getStatus and getData are never called
                    // on a null result.
                    if (result == null || result.getStatus() != 200 || result.getData() == null) {
                        Toast.makeText(Login_Modify_Activity.this, "使用游客登录失败!", Toast.LENGTH_LONG).show();
                    } else {
                        // Guest data overwrites only the uid, role, nickname, avatar and token.
                        // Other profile keys left by an earlier account login stay as they were.
                        if (spUtil == null)
                            spUtil = new SharePreferenceUtil(getApplicationContext(), "user_info");

                        spUtil.removeData("user_uid");
                        spUtil.addStringData("user_uid", result.getData().getUid());

                        spUtil.addStringData("user_role", "role_guest");
                        spUtil.addStringData("user_nickname", "游客");
                        spUtil.removeData("user_avatar");
                        spUtil.removeData("user_avatar_name");
                        spUtil.addStringData("user_avatar", result.getData().getAvatar());
                        spUtil.addStringData("user_token", result.getData().getToken());

                        spUtil.addStringData("auto",modification+"");
                        Utils.Log_i(PublicFinals.LOG,"第二个","111");
                        Intent mIntentFreeLogin = new Intent(Login_Modify_Activity.this, MainActivity.class);
                        startActivity(mIntentFreeLogin);
                        finish();
                    }
                }
            };
            loginTask.execute();
        } catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);
        }
    }

    /**
     * Dispatches every click. The third-party cases only choose a platform and record it under
     * SharePreferenceUtil.platform (1 QQ, 3 Weibo, 4 Renren, 5 huawei). The shared code after the
     * switch then starts authorization whenever a platform was chosen.
     */
    @Override
    public void onClick(View v) {
        SHARE_MEDIA platform = null;
        switch (v.getId()) {
            case R.id.title_name_textview:
                Intent intent = new Intent(Login_Modify_Activity.this, RegisterActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.tv_login_regist:
                Intent intent_regist = new Intent(Login_Modify_Activity.this, Register_Modify_Activity.class);
                startActivity(intent_regist);
                finish();
                break;
            case R.id.tv_forget_user_password:
                Intent mIntentForgetPassWord = new Intent(this, FindPassWordActivity.class);
                startActivity(mIntentForgetPassWord);
                break;
            // 拉去游客数据
            case R.id.tv_login_visitor:
                // Guest login needs a network connection and the phone-state permission. If the
                // permission is still missing, a request is made and onRequestPermissionsResult
                // starts the login later.
                if (NetworkState.isNetworkConnected(Login_Modify_Activity.this)) {
                    if (this.mayRequestPhoneState())
                        loginAsGuest();
                    else
                        return;
                } else {
                    Toast("网络未连接，请检查网络设置");
                }
                break;
            case R.id.rl_login_huawei:
                if (NetworkState.isNetworkConnected(Login_Modify_Activity.this)) {
                    ThirdName = "huawei";
                    spUtil.addStringData(SharePreferenceUtil.platform,"5");
                } else {
                    Toast("网络未连接，请检查网络设置");
                }
                break;
            case R.id.rl_login_qq:
            case R.id.img_login_qq:
                if (NetworkState.isNetworkConnected(Login_Modify_Activity.this)) {
                    ThirdName = "QQ";
                    platform = SHARE_MEDIA.QQ;
                    spUtil.addStringData(SharePreferenceUtil.platform,"1");
                } else {
                    Toast("网络未连接，请检查网络设置");
                }
                break;

            case R.id.rl_login_weixin:
            case R.id.img_login_weixin:
                if (NetworkState.isNetworkConnected(Login_Modify_Activity.this)) {
                    ThirdName = "Weixin";
                    // Without the WeChat client, platform stays null and no authorization starts.
                    if (msgAPI.isWXAppInstalled()) {
                        platform = SHARE_MEDIA.WEIXIN;
                    } else {
                        Toast.makeText(Login_Modify_Activity.this, "未检测到微信客户端，无法调起微信登录", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast("网络未连接，请检查网络设置");
                }
                break;

            case R.id.rl_login_xinlang:
            case R.id.img_login_xinlang:
                if (NetworkState.isNetworkConnected(Login_Modify_Activity.this)) {
                    ThirdName = "Weibo";
                    platform = SHARE_MEDIA.SINA;
                    spUtil.addStringData(SharePreferenceUtil.platform,"3");
                } else {
                    Toast("网络未连接，请检查网络设置");
                }
                break;
            case R.id.rl_login_renren:
                if (NetworkState.isNetworkConnected(Login_Modify_Activity.this)) {
                    ThirdName = "Renren";
                    platform = SHARE_MEDIA.RENREN;
                    spUtil.addStringData(SharePreferenceUtil.platform, "4");
                    Utils.Log("登录成功数据点击"+platform, "++platform",PublicFinals.LOG);
                } else {
                    Toast("网络未连接，请检查网络设置");
                }
                break;
            case R.id.btn_login_new_version:
                // getText validates the inputs and fills phoneNum and passWord, which the thread
                // in loginPost then reads.
                if (getText()) {
                    loginPost();
                }
                break;
            // The back arrow closes the screen with the slide-down exit animation, the same exit
            // used when login_style is 10000.
            case R.id.title_rl_left_back_white:
                finish();
                overridePendingTransition(0, R.anim.slide_down_out);
                break;
        }

        // Starts authorization for the chosen platform, and umAuthListener receives the result.
        // onActivityResult forwards returns from platform apps to mShareAPI so that this callback
        // can fire.
        if (platform != null)
            mShareAPI.getPlatformInfo(this, platform, umAuthListener);
        Utils.Log("登录成功数据执行完"+platform, "++platform",PublicFinals.LOG);
    }

    /**
     * Returns true when the guest login can read the device ID right away: below API 23, or when
     * READ_PHONE_STATE is already granted. Otherwise it requests the permission with
     * REQUEST_PHONE_STATE_PERMISSION and returns false, leaving the login to
     * onRequestPermissionsResult.
     */
    @TargetApi(23)
    private boolean mayRequestPhoneState(){
        boolean retval=true;
        Utils.Log_i(PublicFinals.LOG,"版本检测",Build.VERSION.SDK_INT+"***"+Build.VERSION_CODES.M);
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M&&checkSelfPermission(Manifest.permission.READ_PHONE_STATE)!= PackageManager.PERMISSION_GRANTED){
            if(shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE)){
                requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_PHONE_STATE_PERMISSION);
            }else{
                requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_PHONE_STATE_PERMISSION);
            }
            retval=false;
        }
        return retval;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Utils.Log_i(PublicFinals.LOG,"TAG","onRequestPermissionsResult");
        if(REQUEST_PHONE_STATE_PERMISSION == requestCode){
            if(grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                loginAsGuest();
            else
                showHelperDialog();
        }
    }

    private void showHelperDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("帮助");
        builder.setMessage("当前应用缺少必要权限。请点击“设置”—“权限”，打开所需权限");
        builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opens the system details page for this package, where the user can grant the
                // permission by hand.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //隐藏输入法
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }


    /**
     * Stores the server's profile after an account login and then routes the user. Most fields go
     * into "user_info", while the phone number and login path also go into "tel_pass". The route
     * depends on login_style, the stored cat_id, u.getIs_bind() and modification.
     */
    private void addSP(LoginOpt_Modle u) {
        // A new helper is built on the application context; it writes the same "user_info" file as
        // the one made in onCreate.
        spUtil = new SharePreferenceUtil(getApplicationContext(), "user_info");
        Utils.Log("u.nick", u.getNickname(), PublicFinals.LOG);
        Utils.Log("u.reg_type", "+" + u.getReg_type(),PublicFinals.LOG);
        Utils.Log("u.tel", "+++" + u.getTel(),PublicFinals.LOG);
        Utils.Log("u.token", "+++" + u.getToken(),PublicFinals.LOG);
        Utils.Log("u.uid", "+++" + u.getUid(),PublicFinals.LOG);
        Utils.Log("u.avatar", "+++" + u.getAvatar(),PublicFinals.LOG);
        Utils.Log("u.avatar.name", "+++" + u.getAvatar_name(),PublicFinals.LOG);

        // Some keys are removed before being added, which clears any value left by an earlier
        // account before the new one is written.
        spUtil.removeData("user_avatar");
        spUtil.removeData("user_avatar_name");
        spUtil.removeData("user_nickname");
        spUtil.removeData("user_tel");
        spUtil.addStringData("user_level", u.getLevel());
        spUtil.addStringData("auto_third", auto_third);
        spUtil.addStringData("user_avatar_name", u.getAvatar_name());
        spUtil.addStringData("user_avatar", u.getAvatar());
        spUtil.addStringData("user_nickname", u.getNickname());
        spUtil.addStringData("user_reg_type", u.getReg_type());
        spUtil.addStringData("user_tel", u.getTel());
        // The password is removed rather than stored, here and in "tel_pass" below.
        spUtil.removeData("user_pass");
        spUtil.addStringData("user_token", u.getToken());
        spUtil.addStringData("user_note", u.getNote());

        spUtil.addStringData("auto", modification + "");
        spUtil.addStringData("user_pid", u.getProvince_id());
        spUtil.addStringData("user_cid", u.getCity_id());

        spUtil.addStringData("cat_id", u.getCat_id());
        spUtil.addStringData("cat_name", u.getCat_name());
        spUtil.addStringData("cat_id2", u.getCat_id_2());
        spUtil.addStringData("cat_name2", u.getCat_name_2());
        spUtil.addStringData("user_provience", u.getProvince());
        spUtil.addStringData("user_city", u.getCity());
        spUtil.addStringData("incode", u.getIncode());
        spUtil.addStringData("user_incode_tip", u.getIncode_tip());
        spUtil.addStringData("share_title", u.getShare_title());
        spUtil.addStringData("share_text", u.getShare_text());
        spUtil.addStringData("share_qrcode", u.getShare_qrcode());
        spUtil.addStringData("y_code", u.getY_code());
        spUtil.addStringData("share_url", u.getShare_url());
        spUtil.addStringData(spUtil.listen_status, u.getListen_status());
        spUtil.addStringData(spUtil.welcome, u.getWelcome());


        Utils.Log("手机号看看有吗", u.getTel() + "+++",PublicFinals.LOG);
        //保存手机号
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("tel___number", u.getTel());
        editor.remove("tel___password");
        editor.putString("tel___auto", modification + "");
        editor.commit();

        spUtil.removeData("user_uid");
        spUtil.addStringData("user_uid", u.getUid());
        spUtil.removeData("qq_num");
        spUtil.removeData("weixin_num");
        spUtil.removeData("qq_info");
        spUtil.removeData("qq_occu_info");
        spUtil.addStringData("qq_num", u.getQq());
        spUtil.addStringData("weixin_num", u.getWeixin());
        spUtil.addStringData("qq_info",  u.getTitle());
        spUtil.addStringData("qq_occu_info", u.getTitle_bottom());

        Utils.Log_i(PublicFinals.LOG,"登陆cat_id","***"+spUtil.getData("cat_id"));
        // When the stored phone number equals this fixed value, the shared flag PublicFinals.LOG
        // is set to 1.
        if(spUtil.getData("user_tel").equals("13000000000")){
            PublicFinals.LOG=1;
        }
        // PD exists only after loginPost, so it is dismissed only when loginDismiss says so.
        if (loginDismiss) {
            PD.dismiss();
        }
        // In caller-return mode, a saved category (non-empty and not "0") just closes the screen,
        // except that an unbound third-party account (is_bind 0 and modification "3") is sent to
        // UserCompleteActivity with its thirdid. With no category, UserCompleteActivity always
        // opens. Example: a QQ login with cat_id "12" and is_bind 0 opens UserCompleteActivity,
        // while the same case with modification "2" just finishes.
        if ((login_style == 10000)) {

            if (StringUtils.isNotEmpty(spUtil.getData("cat_id")) && !spUtil.getData("cat_id").equals("0")) {
                if(u.getIs_bind()==0&&modification.equals("3")){
                    Intent intent_regist = new Intent(Login_Modify_Activity.this, UserCompleteActivity.class);
                    intent_regist.putExtra("thirdid", thirdid);
                    intent_regist.putExtra("login_style", 10000);
                    startActivityForResult(intent_regist,1);
                    finish();
                    return;
                }
                finish();
                overridePendingTransition(0, R.anim.slide_down_out);
            }else {
                Intent intent_regist = new Intent(Login_Modify_Activity.this, UserCompleteActivity.class);
                intent_regist.putExtra("login_style", 10000);
                intent_regist.putExtra("thirdid", thirdid);
                startActivityForResult(intent_regist,1);
                finish();
            }

        } else {
            // Normal mode fires the badge-count request, then opens MainActivity with is_bind and
            // thirdid and closes this screen without waiting for the reply.
            getLittleRedModify();
            Utils.Log_i(PublicFinals.LOG,"第1个","111");
            Intent intent_regist = new Intent(Login_Modify_Activity.this, MainActivity.class);
            intent_regist.putExtra("is_bind",u.getIs_bind());
            intent_regist.putExtra("thirdid", thirdid);
            startActivity(intent_regist);
            finish();
        }
    }


    /**
     * Requests badge counts with a GET whose query carries the token, both category IDs, device,
     * version, release and channel. Success goes to operationLittleRed, and failure only shows a
     * toast.
     */
    private void getLittleRedModify() {
        StringBuffer url = new StringBuffer();
        url.append(PublicFinals.WEB_IP + "active/getLittleRed");
        url.append("?token=");
        url.append(spUtil.getData("user_token"));
        url.append("&cat_id=" + spUtil.getData("cat_id"));
        url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
        url.append("&device=" + PublicFinals.device);
        url.append("&ver=" + spUtil.getData("version"));
        url.append("&release=" + PublicFinals.release);
        Utils.Log("新版小红点url", url.toString() + "__",PublicFinals.LOG);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, url.toString() + "&channel_name_id=" + getResources().getString(R.string.channel_operate), new RequestCallBack<String>() {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                Utils.Log("onLoading",total+"_",PublicFinals.LOG);
            }

            @Override
            public void onStart() {
            }
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String body = responseInfo.result;
                Utils.Log_i(PublicFinals.LOG, "有没有小红点数据+++", "" + body);
                operationLittleRed(body);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(Login_Modify_Activity.this, "网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Only status 200 has an effect: nine counts are stored and the app icon badge is updated,
     * while 500, 8918 and any other status are ignored. The icon shows half_count plus mine_count,
     * so half 2 and mine 3 give 5. The "modify_tabs_little_red" broadcast lets listening screens
     * react to the new counts.
     */
    private void operationLittleRed(String result) {
        Gson gson = new Gson();
        JSONObject jobg = null;
        try {
            jobg = new JSONObject(result);
            if (jobg.getInt("status") == 200) {
                JSONObject data = jobg.getJSONObject("data");
                Little_Red_Modify_Modle little_Red_Count = gson.fromJson(data.toString(), Little_Red_Modify_Modle.class);
                spUtil.addIntData(spUtil.little_red_video, little_Red_Count.getVideo_count());
                spUtil.addIntData(spUtil.little_red_vip, little_Red_Count.getVip_count());
                spUtil.addIntData(spUtil.little_red_order, little_Red_Count.getOrder_count());
                spUtil.addIntData(spUtil.little_red_card, little_Red_Count.getCard_count());
                spUtil.addIntData(spUtil.little_red_last, little_Red_Count.getLast_count());
                spUtil.addIntData(spUtil.little_red_test, little_Red_Count.getTest_count());
                spUtil.addIntData(spUtil.little_red_message, little_Red_Count.getMessage_count());
                spUtil.addIntData(spUtil.little_red_half, little_Red_Count.getHalf_count());
                spUtil.addIntData(spUtil.little_red_mine, little_Red_Count.getMine_count());
                PublicMethod.setLogoBadge(this, little_Red_Count.getHalf_count() + little_Red_Count.getMine_count());
                Intent notify_change = new Intent();
                notify_change.setAction("modify_tabs_little_red");
                sendBroadcast(notify_change);
            } else if (jobg.getInt("status") == 500) {
            } else if (jobg.getInt("status") == 8918) {
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    private boolean checkUpdate() {
        return false;
    }

    /**
     * The trimmed phone must be exactly 11 characters and the trimmed password non-empty; phoneNum
     * is set even when the check fails. Example: a 10-character phone shows the phone toast and
     * returns false, while an 11-character phone with password "  ab " stores "ab" in passWord and
     * returns true.
     */
    private boolean getText() {
        phoneNum = et_Phone_Num.getText().toString().trim();
        boolean flag;

        if (phoneNum.length() != 11) {
            Toast("请输入正确的手机号！");
            flag = false;
        } else if (!et_Password.getText().toString().trim().equals("")) {
            passWord = et_Password.getText().toString().trim();
            Utils.Log("登陆，用户名密码：", phoneNum + "_",PublicFinals.LOG);
            flag = true;
        } else {
            Toast("请输入密码！");
            flag = false;
        }

        return flag;

    }

    /**
     * 普通登录上传数据到服务器
     */

    private void loginPost() {
        Utils.Log("登录链接：",PublicFinals.URL_Login + "++11111111111111",PublicFinals.LOG);
        // Marks the password path before the request, so addSP saves "2" as the login mode.
        modification = "2";
        // The dialog cannot be cancelled, so it stays until a reply path dismisses it. Setting
        // loginDismiss tells those paths that PD now exists.
        PD = ProgressDialog.show(this, "加载中。。。", "", true, false);
        PD.setCancelable(false);
        PD.setContentView(R.layout.pb_dialog);
        PD.show();
        loginDismiss = true;
        new Http();
        Utils.Log("登录链接：",PublicFinals.URL_Login + "++22222222222222",PublicFinals.LOG);
        // The request parameters are built off the main thread, and HttpUtils.send then delivers
        // the reply to the callbacks below.
        new Thread(new Runnable() {

            @Override
            public void run() {
                HttpUtils http = new HttpUtils();
                RequestParams params = new RequestParams();
                params.addBodyParameter("tel", phoneNum);
                params.addBodyParameter("password", passWord);
                params.addBodyParameter("encryption", "1");
                params.addBodyParameter("device", PublicFinals.device + "");
                params.addBodyParameter("ver", mvc + "");
                params.addBodyParameter("release", PublicFinals.release + "");
                params.addBodyParameter("shadow_id", PublicFinals.shadow_id + "");
                params.addBodyParameter("channel_name_id", getResources().getString(R.string.channel_operate) + "");
                Utils.Log("登陆，用户名密码：","+++"+params.toString(),PublicFinals.LOG);
                // Category IDs go in the query string, while the credentials and client details go
                // in the form body.
                http.send(HttpRequest.HttpMethod.POST, PublicFinals.URL_Login + "?cat_id=" + spUtil.getData("cat_id") + "&cat_id_2=" + spUtil.getData("cat_id2"), params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Utils.Log("登陆，用户名密码22222：","+++"+params.toString() + "---" + PublicFinals.URL_Login + "?cat_id=" + spUtil.getData("cat_id") + "&cat_id_2=" + spUtil.getData("cat_id2"),PublicFinals.LOG);
                        String body = responseInfo.result;
                        Utils.Log_i(PublicFinals.LOG, "登录数据", "+++" + body);
                        operationLoginData(body);
                    }

                    // A network failure closes the dialog and leaves the inputs in place for
                    // another try.
                    @Override
                    public void onFailure(HttpException e, String s) {
                        if (loginDismiss)
                            PD.dismiss();
                        Log.i("登录失败","+++"+s);
                        Toast.makeText(Login_Modify_Activity.this, "网络异常请检查网络", Toast.LENGTH_SHORT).show();
                    }
                });


            }
        }).start();

    }

    /**
     * Shared by password and third-party logins. Status 200 parses data into LoginOpt_Modle, marks
     * the role as normal and calls addSP; 500 reports wrong credentials; any other status or
     * malformed JSON closes the dialog quietly. Each dismiss is guarded by loginDismiss because
     * third-party logins never create PD.
     */
    private void operationLoginData(String body) {
        JSONObject jobg;
        try {
            jobg = new JSONObject(body);
            if (jobg.getInt("status") == 200) {
                String data = jobg.getString("data");
                LoginOpt_Modle js = gson.fromJson(data, LoginOpt_Modle.class);
                spUtil.addStringData("user_role", "role_normal");
                Toast("登录成功");
                addSP(js);
            } else if (jobg.getInt("status") == 500) {
                if (loginDismiss)
                    PD.dismiss();
                Toast("账号密码输入错误，请检查重新输入");
            } else {
                if (loginDismiss)
                    PD.dismiss();
            }
        } catch (JSONException e) {
            if (loginDismiss)
                PD.dismiss();
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 第三方登录上传数据到服务器
     */
    private void thirdloginPost(final String ThirdName, final String id, final String name) {
        modification = "3";
        new Thread(new Runnable() {

            @Override
            public void run() {
                HttpUtils http = new HttpUtils();
                RequestParams params = new RequestParams();
                params.addBodyParameter("from", ThirdName);
                params.addBodyParameter("thirdid", id);
                params.addBodyParameter("nickname", name);
                params.addBodyParameter("encryption", "1");
                params.addBodyParameter("reg_from", getResources().getString(R.string.channel_operate));
                params.addBodyParameter("device", PublicFinals.device + "");
                params.addBodyParameter("ver", mvc + "");
                params.addBodyParameter("release", PublicFinals.release + "");
                params.addBodyParameter("shadow_id", PublicFinals.shadow_id + "");
                params.addBodyParameter("channel_name_id", getResources().getString(R.string.channel_operate) + "");
                http.send(HttpRequest.HttpMethod.POST, PublicFinals.BindURL_Login + "?cat_id=" + spUtil.getData("cat_id") + "&cat_id_2=" + spUtil.getData("cat_id2"), params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String body = responseInfo.result;
                        Utils.Log("登陆，用户名密码：","+++"+params.toString()+ "---" + PublicFinals.BindURL_Login + "?cat_id=" + spUtil.getData("cat_id") + "&cat_id_2=" + spUtil.getData("cat_id2"),PublicFinals.LOG);
                        Utils.Log_i(PublicFinals.LOG, "登录数据", "+++" + body);
                        operationLoginData(body);
                    }

                    // This path shows no progress dialog, so a failure only needs a toast.
                    @Override
                    public void onFailure(HttpException e, String s) {
                        Toast.makeText(Login_Modify_Activity.this, "网络异常请检查网络", Toast.LENGTH_SHORT).show();
                    }
                });


            }
        }).start();

    }

    /**
     * Wraps a code and text into a Message for Handler, whose 999 case shows the text.
     */
    private void sendMessage(int what, String obj) {

        Message mes = new Message();
        mes.what = what;
        mes.obj = obj;
        Handler.sendMessage(mes);
    }

    /**
     * Shows a short toast centred on the screen.
     */
    private void Toast(String str) {
        Toast toast = Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * In caller-return mode (login_style 10000), back closes the screen at once. Otherwise
     * keyCodeBackCount counts every back event, and each press delivers both a down and an up
     * event, each with repeat count 0.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (login_style == 10000) {
                finish();
                overridePendingTransition(0, R.anim.slide_down_out);

            } else {
                // Trace: on the first press, the down event makes the count 1 and, with more than
                // 2000 ms since mExitTime, shows the hint and stores the time. Its up event makes
                // the count 2, which is even, so the time is refreshed without a hint. A second
                // press within 2000 ms gives 3, odd and recent, so the app exits; after 2000 ms
                // the hint shows again.
                keyCodeBackCount++;
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    if ((System.currentTimeMillis() - mExitTime) > 2000 || keyCodeBackCount % 2 == 0) {
                        if (keyCodeBackCount % 2 == 1) {
                            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                        }
                        mExitTime = System.currentTimeMillis();
                    } else {
                        // Stops the two services by action within this package, then finishes and
                        // ends the process with System.exit.
                        if (keyCodeBackCount >= 3) {
                            Intent intent = new Intent();
                            intent.setAction("qq_group_num_service");
                            intent.setPackage(getPackageName());
                            stopService(intent);
                            Intent intent_coupons = new Intent();
                            intent_coupons.setAction("coupons_return");
                            intent_coupons.setPackage(getPackageName());
                            stopService(intent_coupons);
                            finish();
                            System.exit(0);
                        }
                    }

                    // Back events are consumed here, so the default back handling never closes the
                    // screen in this mode.
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Platform apps return here after authorization. Forwarding the result to mShareAPI, with
     * umAuthListener passed for the QQ case, lets the flow finish and reach onComplete.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        mShareAPI.HandleQQError(this, requestCode, umAuthListener);
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }
}
