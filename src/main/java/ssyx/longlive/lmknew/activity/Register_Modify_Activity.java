/*
 * Runs a phone-number sign-up screen. The user asks for an SMS code, fills in a nickname and
 * password, and submits. On success the screen logs in with the same credentials and stores the
 * returned profile. Every request reads the phoneNum, nickName, phoneCode and passWord fields,
 * which only the validators fill from the inputs. Code sending runs on an AsyncTask and starts a
 * countdown service that reports to mCodeHandler. Sign-up and login go through Http_Request_Utils
 * with tags 2 and 3, which onResponse uses to route replies to operateRegister and then
 * operateLogin.
 */
package ssyx.longlive.lmknew.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

import ssyx.longlive.lmkmain.fragment.MainActivity;
import ssyx.longlive.lmkutil.AppToast;
import ssyx.longlive.lmkutil.Base_Activity;
import ssyx.longlive.lmkutil.Http_CallBack;
import ssyx.longlive.lmkutil.Http_Request_Utils;
import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.UserCompleteActivity;
import ssyx.longlive.yatilist.countdown.RegisterCodeTimerService;
import ssyx.longlive.yatilist.countdown.Register_Code_Modify_Timer;
import ssyx.longlive.yatilist.models.LoginOpt_Modle;
import ssyx.longlive.yatilist.util.Http;
import ssyx.longlive.yatilist.util.NetworkState;
import ssyx.longlive.yatilist.util.PublicFinals;
import ssyx.longlive.yatilist.util.SharePreferenceUtil;
import ssyx.longlive.yatilist.util.Utils;

public class Register_Modify_Activity extends Base_Activity implements View.OnClickListener, Http_CallBack {
    /**
     * Read from the launching intent. Only the value 10000 lets addSP send the user to profile
     * completion instead of the main screen.
     */
    private int login_style;
    private TextView tv_Title;
    private RelativeLayout rl_Title_Back;
    private EditText et_PhoneNumber, et_NickName, et_Password, et_Confirm, et_CodeReg;
    private TextView tv_GetCode, tv_call_phonenumber;
    private Button btn_Register;
    /**
     * Preferences store named "user_info". The register request reads the app version from it, and
     * addSP writes the logged-in profile into it.
     */
    private SharePreferenceUtil spUtil;
    private String returnStr;
    /**
     * Filled from trimmed input by getText_Verify or getEditText. The request methods read these
     * fields rather than the EditTexts, so validation must run before any request is built.
     */
    private String phoneNum, nickName, phoneCode, passWord;
    /**
     * Stays null until a code request returns status 200. The countdown handler and addSP stop the
     * service through it only when it is set.
     */
    private Intent mIntent;
    private LinearLayout ll_Protocol, ll_Register_Tip, ll_Help_Register, ll_Call_CustomService;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to -1 when the extra is absent, and that value routes addSP straight to
        // MainActivity.
        login_style = getIntent().getIntExtra("login_style", -1);
        spUtil = new SharePreferenceUtil(this, "user_info");
        setContentView(R.layout.activity_register_modify_new_version);
        initView();
    }

    private void initView() {
        tv_Title = findViewById(R.id.title_normal_white_center);
        tv_Title.setText("注册");
        rl_Title_Back = findViewById(R.id.title_rl_left_back_white);
        rl_Title_Back.setOnClickListener(this);

        et_PhoneNumber = findViewById(R.id.et_register_phone);
        et_CodeReg = findViewById(R.id.et_register_code);
        et_NickName = findViewById(R.id.et_register_nickname);
        et_Password = findViewById(R.id.et_register_password);
        et_Confirm = findViewById(R.id.et_register_confirm_password);
        tv_GetCode = findViewById(R.id.tv_register_get_code);
        btn_Register = findViewById(R.id.btn_register_new_version);
        ll_Protocol = findViewById(R.id.ll_register_protocol);
        ll_Protocol.setVisibility(View.VISIBLE);
        ll_Protocol.setOnClickListener(this);
        ll_Register_Tip = findViewById(R.id.ll_help_register);
        ll_Call_CustomService = findViewById(R.id.ll_call_custom_service);
        ll_Register_Tip = findViewById(R.id.ll_registe_tip);
        ll_Help_Register = findViewById(R.id.ll_help_register);
        tv_call_phonenumber = findViewById(R.id.tv_call_phonenumber);
        tv_call_phonenumber.setOnClickListener(this);


        ll_Register_Tip.setOnClickListener(this);
        ll_Help_Register.setOnClickListener(this);
        ll_Call_CustomService.setOnClickListener(this);
        tv_GetCode.setOnClickListener(this);
        btn_Register.setOnClickListener(this);


        if (et_NickName.length() > 5) {
            Toast.makeText(this, "昵称超过限制长度", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {

            // toLogin opens the login screen and finishes this one.
            case R.id.title_back_btn:
                toLogin();
                break;
            case R.id.ll_register_protocol:
                Intent intent = new Intent();
                intent.setClass(this, WebViewActiveActivity.class);
                intent.putExtra("url", "http://www.app-site.example/agreement.html");
                intent.putExtra("name", "用户协议");
                intent.putExtra("title", "用户协议");
                intent.putExtra("protocol", 1);
                startActivity(intent);
                break;
            // The phone number is appended without validation. Every "api/" in the built address
            // is removed before posting with tag 1, and onResponse does nothing for tag 1.
            case R.id.ll_help_register: {
                //获取地址
                String url = PublicFinals.WEB_IP  + "mobile/helpRegisterUser?tel="
                        + et_PhoneNumber.getText().toString().trim();
                if (url.contains("api")) {
                    url = url.replace("api/", "");
                }
                RequestParams params = new RequestParams(url);
                Http_Request_Utils http_request_utils = new Http_Request_Utils(this);
                http_request_utils.executePostInstantResponse(this, this, url, true, 1, params);
                break;
            }
            case R.id.ll_call_custom_service:
            case R.id.tv_call_phonenumber: {
                // ACTION_DIAL only opens the dialer with the number filled in, so the user still
                // has to place the call.
                Uri uri = Uri.parse("tel:" + "4000000000");
                Intent intent_call = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(intent_call);

                break;
            }
            // The network check comes before phone validation, so an offline user sees only the
            // network toast.
            case R.id.tv_register_get_code:
                //判断网络
                if (!NetworkState.isNetworkConnected(this)) {
                    AppToast.show(this, "网络未连接，请检查网络设置");
                    break;
                }
                //获取号码，判断
                boolean is_right = getText_Verify();
                if (is_right) {
                    doPostgetPhoneCode();
                }
                break;

            // getEditText both validates the form and fills the request fields, so doPost runs
            // only after every check has passed.
            case R.id.btn_register_new_version:
                boolean is_correct = getEditText();
                if (is_correct) {
                    doPost();
                }
                break;
            // The title's back arrow just closes this screen and does not reopen login.
            case R.id.title_rl_left_back_white:
                finish();
                break;
            default:
                break;

        }
    }

    /**
     * 通过外部接口获得的消息事件，更新状态到UI显示还是在主线程进行
     */
    @SuppressLint("HandlerLeak")
    Handler mCodeHandler = new Handler() {

        // Receives the timer service's messages on the main thread, because the Handler was
        // created during field initialization on that thread. IN_RUNNING shows the remaining-time
        // text and disables the button so no second code is requested. END_RUNNING stops the
        // service, shows the sign-up tip row and re-enables the button with the final text.
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == Register_Code_Modify_Timer.IN_RUNNING) {
                tv_GetCode.setText(msg.obj.toString());
                tv_GetCode.setEnabled(false);
            } else if (msg.what == Register_Code_Modify_Timer.END_RUNNING) {
                if (mIntent != null) {
                    stopService(mIntent);
                }
                ll_Register_Tip.setVisibility(View.VISIBLE);
                //改变发送验证状态
                tv_GetCode.setEnabled(true);
                ((TextView) tv_GetCode).setText(msg.obj.toString());
            }
        }
    };

    /**
     * Opens the login screen and removes this screen from the back stack.
     */
    public void toLogin() {
        Intent loginInt = new Intent();
        loginInt.setClass(this, Login_Modify_Activity.class);
        startActivity(loginInt);
        finish();
    }


    /**
     * A loading dialog opens in onPreExecute. The POST and JSON parsing run in doInBackground. The
     * resulting message is shown as a toast in onPostExecute on the UI thread.
     */
    private void doPostgetPhoneCode() {
        AsyncTask<Void, Void, String> getCodeTask = new AsyncTask<Void, Void, String>() {
            Dialog pd = null;

            @Override
            protected void onPreExecute() {
                pd = Utils.createLoadingDialog(Register_Modify_Activity.this, "正在发送验证信息");
                pd.show();
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(Void... voids) {
                //utils 请求
                Http http = new Http();
                // Stays null if the reply is not valid JSON, so onPostExecute shows no toast but
                // still closes the dialog.
                String result = null;
                try {
                    List<NameValuePair> params = new ArrayList<>();
                    // Uses phoneNum as set by getText_Verify just before this task was started.
                    params.add(new BasicNameValuePair("tel", phoneNum));
                    returnStr = http.doPost(PublicFinals.URL_getPhoneCode_Register, params);

                    JSONObject mJsonObject = new JSONObject(returnStr);
                    if (mJsonObject.getInt("status") == 200) {
                        result = mJsonObject.getString("message");
                        //开启计时器
                        RegisterCodeTimerService.setHandler(mCodeHandler);
                        mIntent = new Intent(Register_Modify_Activity.this, RegisterCodeTimerService.class);
                        // Both extras are passed as strings.
                        mIntent.putExtra("time", "60");
                        mIntent.putExtra("where", "10000");
                        startService(mIntent);

                    } else {
                        // When the status is not 200, the server's message is shown and no
                        // countdown starts, so the button stays enabled.
                        result = mJsonObject.getString("message");
                    }
                } catch (ClientProtocolException e1) {
                    result = "网络请求失败，请稍后重试";
                } catch (IOException e1) {
                    result = "网络请求失败，请稍后重试";
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                // Runs after doInBackground returns whatever the outcome, so the dialog is always
                // closed.
                pd.dismiss();
                if (result != null) {
                    AppToast.show(Register_Modify_Activity.this, result);
                }
            }


        };
        getCodeTask.execute();
    }

    /**
     * 校验手机号是否为空且为11位
     *
     * @return 手机号是否有效
     */
    private boolean getText_Verify() {
        // Checks only emptiness and a length of exactly 11 after trimming, not the characters. For
        // example, " 13800138000 " passes, while a 10-character entry shows the "wrong number"
        // toast.
        boolean valid = false;
        phoneNum = et_PhoneNumber.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNum)) {
            AppToast.show(this, "请输入正确的手机号码！");
            return valid;
        } else {
            if (phoneNum.length() != 11) {
                AppToast.show(this, "手机号输入错误！");
                return valid;
            } else {
                valid = true;
            }
            return valid;
        }
    }

    /**
     * 去注册
     */
    private void doPost() {
        // Sends a form-encoded POST with six fields: version, phone, nickname, password, code and
        // the channel string resource. Tag 2 routes the reply to operateRegister.
        String url = PublicFinals.WEB_IP + "member/register";
        String content_type = "application/x-www-form-urlencoded";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("ver", spUtil.getData("version"),content_type);
        params.addBodyParameter("tel", phoneNum,content_type);
        params.addBodyParameter("nickname", nickName,content_type);
        params.addBodyParameter("password", passWord,content_type);
        params.addBodyParameter("code", phoneCode,content_type);
        params.addBodyParameter("reg_from", this.getResources().getString(R.string.channel_operate),content_type);

        Http_Request_Utils http_request_utils = new Http_Request_Utils(this);
        http_request_utils.executePostInstantResponse(this, this, url, false, 2, params);
    }


    /**
     * Checks run in this order: phone empty, phone length 11, passwords match, password length 6
     * to 16, nickname at most 5, nickname at least 1. The first failure shows its toast and
     * returns false. For example, "abc12" entered twice fails the length check, and "abcdef" as
     * the nickname fails the 5-character limit.
     */
    private boolean getEditText() {
        boolean valid = false;
        phoneNum = et_PhoneNumber.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNum)) {
            AppToast.show(this, "请输入正确的手机号码！");
            return valid;
        } else {
            if (phoneNum.length() != 11) {
                AppToast.show(this, "手机号输入错误！");
                return valid;
            } else {

                // The nickname and code are stored before the later checks, so they keep these
                // values even when validation fails. The code itself is never checked here, so an
                // empty one is submitted.
                nickName = et_NickName.getText().toString().trim();

                phoneCode = et_CodeReg.getText().toString().trim();
                //判断密码是否一致并且密码长度在6到16位之间
                String firstpassWord = et_Password.getText().toString().trim();
                String repassWord = et_Confirm.getText().toString().trim();
                if (!firstpassWord.equals(repassWord)) {
                    AppToast.show(this, "两次输入的密码不一致！");
                    return valid;
                } else {
                    // passWord is assigned before the length check. A rejected password therefore
                    // remains in the field until the next attempt overwrites it.
                    passWord = et_Password.getText().toString().toString().trim();
                    if (et_Password.getText().toString().trim().length() < 6
                            || et_Password.getText().toString().trim().length() > 16) {
                        AppToast.show(this, "密码长度不能小于6位或大于16位");
                        return valid;
                    }
                }
                if (et_NickName.getText().toString().trim().length() > 5) {
                    Toast.makeText(this, "昵称超过限制长度", Toast.LENGTH_SHORT).show();
                    return valid;

                }
                if (et_NickName.getText().toString().trim().length() < 1) {
                    Toast.makeText(this, "昵称不能为空", Toast.LENGTH_SHORT).show();
                    return valid;
                }
                valid = true;
            }
        }
        return valid;
    }

    /**
     * Cached responses are ignored, so only live replies reach the handlers.
     */
    @Override
    public void onCache(String cache, int which_response) {

    }

    @Override
    public void onResponse(String response, int which_response) {
        // Tags are set by the callers: 1 for help-register, 2 for sign-up and 3 for login. Only 2
        // and 3 have handlers.
        if (which_response == 2) {
            //调用注册接口,有消息提示进行操作
            operateRegister(response);
        } else if (which_response == 3) {
            //登录接口，保存数据
            operateLogin(response);
        }
    }

    /**
     * Errors and cancellations produce no message, so a failed sign-up or login request leaves the
     * screen as it was.
     */
    @Override
    public void onError(String error, int which_response) {

    }

    @Override
    public void onCancel(String cancel, int which_response) {
    }

    @Override
    public void onFinish(boolean finish, int which_response) {
    }

    /**
     * On status 200, Gson parses the "data" field into LoginOpt_Modle, the role is set to normal
     * and the profile is saved through addSP. On status 500 the server's message is shown. Other
     * statuses do nothing, and JSON errors are only printed.
     */
    private void operateLogin(String response) {
        Gson gson = new Gson();
        try {
            JSONObject loginJson = new JSONObject(response);
            if (loginJson.getInt("status") == 200) {
                String data = loginJson.getString("data");
                LoginOpt_Modle json = gson.fromJson(data, LoginOpt_Modle.class);
                //登录成功，修改登录标识
                spUtil.addStringData("user_role", "role_normal");
                AppToast.show(Register_Modify_Activity.this, "登录成功");
                addSP(json);
            } else if (loginJson.getInt("status") == 500) {
                AppToast.show(Register_Modify_Activity.this, loginJson.getString("message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Overwrites the stored profile key by key. Some keys are removed first and then re-added,
     * "user_pass" is removed without a replacement, and "auto" is set to "2". After saving, it
     * stops the countdown service if one started, then chooses the next screen without finishing
     * this one.
     */
    private void addSP(LoginOpt_Modle user) {
        spUtil.addStringData("user_level", user.getLevel());
        spUtil.addStringData("user_avatar_name", user.getAvatar_name());
        spUtil.addStringData("user_avatar", user.getAvatar());
        spUtil.addStringData("user_nickname", user.getNickname());
        spUtil.addStringData("user_reg_type", user.getReg_type());
        spUtil.addStringData("user_tel", user.getTel());
        spUtil.removeData("user_pass");
        spUtil.addStringData("user_token", user.getToken());
        spUtil.addStringData("user_note", user.getNote());
        spUtil.addStringData("auto", "2");
        spUtil.addStringData("cat_id", user.getCat_id());
        spUtil.addStringData("cat_name", user.getCat_name());
        spUtil.addStringData("cat_id2", user.getCat_id_2());
        spUtil.addStringData("cat_name2", user.getCat_name_2());
        spUtil.addStringData("user_city", user.getCity());
        spUtil.addStringData("incode", user.getIncode());
        spUtil.addStringData("user_incode_tip", user.getIncode_tip());
        spUtil.addStringData(spUtil.listen_status, user.getListen_status());
        spUtil.addStringData(spUtil.welcome, user.getWelcome());
        spUtil.removeData("user_uid");
        spUtil.addStringData("user_uid", user.getUid());
        spUtil.removeData("qq_num");
        spUtil.removeData("weixin_num");
        spUtil.removeData("qq_info");
        spUtil.removeData("qq_occu_info");
        spUtil.addStringData("qq_num", user.getQq());
        spUtil.addStringData("weixin_num", user.getWeixin());
        spUtil.addStringData("qq_info", user.getTitle());
        spUtil.addStringData("qq_occu_info", user.getTitle_bottom());
        Utils.Log_i(PublicFinals.LOG, "昵称", "+++" + user.getNickname() + "***" + spUtil.getData("user_nickname"));
        if (mIntent != null) {
            stopService(mIntent);
        }
        if (login_style == 10000) {
            // An empty or "0" cat_id opens profile completion with an empty thirdid. Any other
            // value, such as "12", goes to MainActivity.
            if (StringUtils.isEmpty(spUtil.getData("cat_id")) || spUtil.getData("cat_id").equals("0")) {
                Intent intent = new Intent(this, UserCompleteActivity.class);
                intent.putExtra("login_style", 10000);
                intent.putExtra("thirdid", "");
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
    }
    //注册完成后调用登录

    private void operateRegister(String response) {
        try {
            JSONObject regJson = new JSONObject(response);
            if (regJson != null) {
                if (regJson.getInt("status") == 200) {
                    AppToast.show(Register_Modify_Activity.this, regJson.getString("message"));
                    loginPost();
                } else {
                    Utils.Log("mylog", "ddddddddddddddddddddddddddddddd", PublicFinals.LOG);
                    AppToast.show(Register_Modify_Activity.this, regJson.getString("message"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void loginPost() {
        String content_type = "application/x-www-form-urlencoded";
        // The login address goes in the params while the url argument is empty. Tag 3 routes the
        // reply to operateLogin.
        RequestParams params = new RequestParams(PublicFinals.URL_Login);
        params.addBodyParameter("tel", phoneNum ,content_type);
        params.addBodyParameter("password", passWord ,content_type);
        Http_Request_Utils http_request_utils = new Http_Request_Utils(this);
        http_request_utils.executePostInstantResponse(this, this, "", false, 3, params);

    }
}
