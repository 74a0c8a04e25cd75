/*
 * Shows a four-page swipeable guide only on the app's first launch; on later launches it forwards
 * straight to Login_Modify_Activity. The first-launch check and the marking both use the "isfs"
 * key in the "fs" preferences, and the marking happens before the pages are built. Touching the
 * last page starts a guest login. When the network is up and READ_PHONE_STATE is held,
 * loginAsGuest posts the device ID in the background, stores the returned uid, avatar and token in
 * the "user_info" preferences and opens MainActivity. Without the permission, a system prompt goes
 * first and onRequestPermissionsResult continues the login. A failed login, a lost network or the
 * skip text lead to Login_Modify_Activity, and each of these exits finishes this activity.
 */
package ssyx.longlive.lmknew.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import ssyx.longlive.lmkmain.fragment.MainActivity;
import ssyx.longlive.lmkutil.AppToast;
import ssyx.longlive.lmkutil.Base_Activity;
import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.models.GuestLoginResponse;
import ssyx.longlive.yatilist.util.Http;
import ssyx.longlive.yatilist.util.LoggerUtils;
import ssyx.longlive.yatilist.util.NetworkState;
import ssyx.longlive.yatilist.util.PublicFinals;
import ssyx.longlive.yatilist.util.SharePreferenceUtil;
import ssyx.longlive.yatilist.util.Utils;

// 引导页
public class GuideSurface_Activity_Bak extends Base_Activity implements View.OnTouchListener{
    private ViewPager viewPager; // android-support-v4中的滑动组件
    private List<View> listViews; // Tab页面列表
    private List<View> listDots;
    private TextView tv_Jump;
    /**
     * Set to the selected page index by MyPagerChangeListener, together with thePos.
     */
    private int oldPosition = 0;//记录上一次点的位置
    /**
     * Holds the number of guide pages (4 with the current list) once initViewPager has run, and is
     * only logged by the adapter.
     */
    private int page_index;
    private ListView lv_First;
    private ListView lv_Second;
    private ListView lv_Third;
    private ListView lv_Four;

    private int thePos =0;

    /**
     * Backed by the "tel_pass" preferences; a successful guest login writes the "tel___auto" key
     * here.
     */
    SharedPreferences sharedPreferences;
    /**
     * Wraps the "user_info" preferences: initData reads the token and version from it, and
     * loginAsGuest writes the guest account into it.
     */
    private SharePreferenceUtil spUtil;
    private String cat_id;
    private String cat_id2;
    private String returnStr;
    private String phoneNum = "";
    private String passWord = "";
    /**
     * Set to "5" by loginAsGuest and stored as the "auto" value in both preference files after a
     * successful login.
     */
    private String modification;
    /**
     * Sent as the "first" extra only when a returning user is forwarded to Login_Modify_Activity.
     */
    Integer first = 2;
    /**
     * Matched in onRequestPermissionsResult to pick out the phone-state request.
     */
    private static final int REQUEST_PHONE_STATE_PERMISSION = 1;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be created before initViewPager, because initData reads the stored token through
        // it.
        spUtil = new SharePreferenceUtil(this, "user_info");

        sharedPreferences = this.getSharedPreferences("tel_pass", MODE_PRIVATE);
        // The flag is written before the layout is inflated, so even if the user leaves halfway
        // through the guide, the next start goes straight to login.
        if (isFirstStart()) {
            setTarget();
            setContentView(R.layout.guidesurface);
            initViewPager();
        } else {
            // Returning users never see the guide, and finish removes this activity so Back does
            // not come back to it.
            Intent it = new Intent();
            it.setClass(this, Login_Modify_Activity.class);
            it.putExtra("first",first);
            startActivity(it);
            finish();
        }
    }

    // 判断是否是第一次启动
    private boolean isFirstStart() {
        // A missing key falls back to "0", so a fresh install counts as a first start; any other
        // stored value means the guide was already shown.
        SharedPreferences share = getSharedPreferences("fs", MODE_PRIVATE);
        String ifst = share.getString("isfs", "0");
        if (ifst.equals("0")) {
            return true;
        } else {
            return false;
        }
    }

    // 设置已经有东西存过
    private void setTarget() {
        // Stores "no", which works because isFirstStart only tests for "0"; commit writes
        // synchronously, so the flag is saved before the guide appears.
        SharedPreferences share = getSharedPreferences("fs", MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.putString("isfs", "no");
        editor.commit();
    }




    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        tv_Jump = (TextView) findViewById(R.id.tv_guidesurface_jump);
        tv_Jump.setOnClickListener(Button_OnClickListener);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        listViews = new ArrayList<View>();

        LayoutInflater inflater = getLayoutInflater();
        // Pages appear in this order when swiping. The adapter attaches the login handler when the
        // last position is built and looks up l_guide04 inside the pager, so guide04 has to stay
        // last.
        listViews.add(inflater.inflate(R.layout.guide01, null));
        listViews.add(inflater.inflate(R.layout.guide02, null));
        listViews.add(inflater.inflate(R.layout.guide03, null));
        listViews.add(inflater.inflate(R.layout.guide04, null));
        page_index = listViews.size();
        // 为ViewPager页面的组件赋值
        for (int i =0;i<listViews .size();i++){
            View view = listViews.get(i);
            // Each page gets the activity as its touch listener, and onTouch returns false, so
            // touches still reach the pager for swiping.
            view.setOnTouchListener(this);

        }

        viewPager.setAdapter(new MyPagerAdapter(listViews)); // 设置页面滑动的Adapter
        viewPager.addOnPageChangeListener(new MyPagerChangeListener()); // 设置Page页面变化的监听
        initData();
    }
    private void initData() {
        StringBuffer url = new StringBuffer();
        // The URL carries the stored token, device, stored version and release; channel_name_id is
        // added when the request is sent.
        url.append(PublicFinals.WEB_IP + "inquire/getInquire");
        url.append("?token=");
        url.append(spUtil.getData("user_token"));
        url.append("&device=" + PublicFinals.device);
        url.append("&ver=" + spUtil.getData("version"));
        url.append("&release=" + PublicFinals.release);
        Utils.Log("我的课程记录列表", url.toString() + "_", PublicFinals.LOG);
        HttpUtils http = new HttpUtils();
        // HttpUtils sends this GET asynchronously. onSuccess only logs the questionnaire response
        // and onFailure does nothing, so the result never changes the guide flow.
        http.send(HttpRequest.HttpMethod.GET, url.toString() + "&channel_name_id=" + getResources().getString(R.string.channel_operate), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String str = responseInfo.result;
                Utils.Log_i(PublicFinals.LOG, "调查问卷数据", "+++" + str);

            }

            @Override
            public void onStart() {
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                Utils.Log("onLoading", total + "_", PublicFinals.LOG);
            }

            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });
    }
    @TargetApi(Build.VERSION_CODES.M)
    private boolean mayRequestPhoneState(){
        // Returns true when the SDK is below 23 or the permission is already held. Otherwise it
        // fires the system request and returns false, so the caller waits for
        // onRequestPermissionsResult to start the login; both rationale branches send the same
        // request.
        boolean flag = true;
        Utils.Log_i(PublicFinals.LOG,"版本检测",Build.VERSION.SDK_INT+"***23");
        if (Build.VERSION.SDK_INT >= 23
               &&  checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED){
            if (shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE)) {
                requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_PHONE_STATE_PERMISSION);
            } else {
                requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_PHONE_STATE_PERMISSION);
            }
            return false;
        }
        return flag;
    }

    /**
     * 申请权限后回调的方法
     * @param requestCode 是我们自己定义的权限Code码
     * @param permissions 是我们请求的权限名称数组
     * @param grantResults 是我们在弹出页面后是否允许权限的标识数组，数组的长度对应的是权限名称数组的长度，数组的数据0表示允许权限，-1表示我们点击了禁止权限
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Utils.Log_i(PublicFinals.LOG, "TAG", "onRequestPermissionsResult");
        // Guest login starts only when there is exactly one grant result and it equals
        // PERMISSION_GRANTED. An empty result array, as from a cancelled request, is treated like
        // a denial and shows the help dialog.
        switch (requestCode) {
            case REQUEST_PHONE_STATE_PERMISSION:
                if (grantResults.length==1&&grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 权限已被授予
                    loginAsGuest();
                } else {
                    // 权限被拒绝, 会提醒用户打开权限
                    showHelperDialog();
                }
                break;
            default:break;
        }
    }

    private void showHelperDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("帮助");
        builder.setMessage("当前应用缺少必要权限。请点击“设置”—“权限”，打开所需权限");
        // 打开应用详情设置页
        builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opens this app's page in system settings so the permission can be granted there;
                // the activity stays open, so the login needs another touch on the last page
                // afterwards.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
            }
        });

        // 拒绝, 关闭当前页面
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel closes the guide without logging in.
                finish();
            }
        });
        builder.show();
    }

    private void loginAsGuest() {
        modification = "5";
        try {
            AsyncTask<Void, Void, GuestLoginResponse> loginTask = new AsyncTask<Void, Void, GuestLoginResponse>() {
                // Created and shown in onPreExecute on the UI thread, and dismissed in
                // onPostExecute whatever the outcome.
                Dialog pd = null;

                @Override
                protected void onPreExecute() {
                    pd = Utils.createLoadingDialog(GuideSurface_Activity_Bak.this, "登录中...");
                    pd.show();
                    super.onPreExecute();
                }

                @Override
                protected GuestLoginResponse doInBackground(Void... taskparams) {
                    GuestLoginResponse resp = null;

                    try {
                        Http http = new Http();
                        // 向服务器提交数据验证
                        String respjson;
                        // getDeviceId needs READ_PHONE_STATE, which is why every caller of
                        // loginAsGuest either checks mayRequestPhoneState or runs after the
                        // permission was granted.
                        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                        String deviceid = tm.getDeviceId();
                        List<NameValuePair> params = new ArrayList<NameValuePair>();
                        params.add(new BasicNameValuePair("imei", deviceid));
                        params.add(new BasicNameValuePair("reg_from", getResources().getString(R.string.channel_operate)));
                        params.add(new BasicNameValuePair("shadow_id", PublicFinals.shadow_id+""));
                        Utils.Log("游客登录 IMEI：", deviceid, PublicFinals.LOG);
                        // Posts imei, the channel string as reg_from and shadow_id, then parses
                        // the JSON reply.
                        respjson = http.doPost(PublicFinals.URL_LOGIN_AS_GUEST, params);

                        // With excludeFieldsWithoutExposeAnnotation, Gson fills only the
                        // GuestLoginResponse fields marked @Expose.
                        Gson gs = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                        resp = gs.fromJson(respjson, GuestLoginResponse.class);
                        Utils.Log_i(PublicFinals.LOG, "游客登录数据", "+++" + resp.toString());
                    } catch (Exception e) {
                        // Any failure in the request or the parsing lands here. An empty reply
                        // makes fromJson return null, the toString log then throws, and resp stays
                        // null, which onPostExecute handles as a failed login.
                        LoggerUtils.logError("验证游客身份信息错误", e);
                    }

                    return resp;
                }

                @Override
                protected void onPostExecute(GuestLoginResponse result) {
                    pd.dismiss();
                    // Success needs a non-null result, status 200 and non-null data; anything else
                    // sends the user to the login screen with a toast.
                    if (result != null && result.getStatus() == 200 && result.getData() != null) {
                        // 缓存正确登陆后的用户头像、昵称等
                        spUtil.removeData("user_uid");
                        spUtil.addStringData("user_uid", result.getData().getUid());
                        spUtil.addStringData("user_role", "role_guest");
                        spUtil.addStringData("user_nickname", "游客");
                        spUtil.removeData("user_avatar");
                        spUtil.removeData("user_avatar_name");
                        spUtil.addStringData("user_avatar", result.getData().getAvatar());
                        spUtil.addStringData("user_token", result.getData().getToken());
                        spUtil.addStringData("auto", modification + "");
                        // The same modification value goes to "tel___auto" in "tel_pass", so both
                        // preference files hold the same auto value.
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("tel___auto", modification + "");
                        editor.commit();
                        Utils.Log_i(PublicFinals.LOG, "第二个", "111");
                        Intent mIntentFreeLogin = new Intent(GuideSurface_Activity_Bak.this, MainActivity.class);
                        startActivity(mIntentFreeLogin);
                        finish();
                    } else {
                        Intent intent = new Intent(GuideSurface_Activity_Bak.this, Login_Modify_Activity.class);
                        startActivity(intent);
                        finish();
                        // The toast is shown after finish, using this activity as its context.
                        AppToast.show(GuideSurface_Activity_Bak.this, "使用游客登录失败!");
                    }
                }
            };

            // The outer try only catches errors raised while building or starting the task; errors
            // inside doInBackground are handled there.
            loginTask.execute();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
    /**
     * ViewPager适配器
     */
    public class MyPagerAdapter extends PagerAdapter {
        /**
         * Holds the list passed in, which is the activity's listViews, so the views are shared
         * with the activity.
         */
        private List<View> list;

        public MyPagerAdapter(List<View> list) {
            this.list = list;
        }

        /**
         * Removes the view for this position from the pager. The pages are inflated once and stay
         * in the list, so building a page again re-adds the same view.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(list.get(position));
        }

        @Override
        public void finishUpdate(View arg0) {
        }

        @Override
        public int getCount() {
            return list.size();
        }

        /**
         * Inserts the stored view at child index 0 and returns the view itself as the page key,
         * which isViewFromObject then matches by identity.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            Utils.Log_i(PublicFinals.LOG, "引导页", "+++" + page_index);

            ((ViewPager) container).addView(list.get(position), 0);

            // Each time the last page is built, the touch handler on l_guide04 is set again and
            // replaces the earlier one.
            if (position == list.size()-1){
                LinearLayout ll_bg = (LinearLayout) container.findViewById(R.id.l_guide04);

                ll_bg.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Runs for each touch event delivered to the page, not only for a tap;
                        // returning false lets the event pass on.
                        if (NetworkState.isNetworkConnected(GuideSurface_Activity_Bak.this)) {
                            if (mayRequestPhoneState()){
                                loginAsGuest();
                            }
                        } else {
                            Intent intent = new Intent(GuideSurface_Activity_Bak.this, Login_Modify_Activity.class);
                            startActivity(intent);
                            finish();
                            AppToast.show(GuideSurface_Activity_Bak.this, "网络未连接，请检查网络设置");
                        }
                        return false;
                    }
                });
            }
            return list.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // A page matches its key only when the key is the very view returned by
            // instantiateItem.
            return (arg0 == arg1);
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            // Returning null means the adapter keeps no state of its own across recreation.
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }
    }

    /**
     * 页卡切换监听
     */
    public class MyPagerChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // Both position fields take the newly selected index, which is also printed to
            // standard output.
            oldPosition = position;
            thePos = position;
            System.out.println(thePos);
        }
    }

    /**
     * The skip text opens Login_Modify_Activity without the "first" extra that the returning-user
     * path sends.
     */
    private View.OnClickListener Button_OnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            Intent mIntent = new Intent();
            mIntent.setClass(GuideSurface_Activity_Bak.this, Login_Modify_Activity.class);

            startActivity(mIntent);
            finish();
        }
    };

    /**
     * Returns false to decline the touch, so the ViewPager still receives the swipe.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
