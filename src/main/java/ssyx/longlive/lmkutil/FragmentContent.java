/*
 * Shows a module's question list in a fragment. When the view is created it asks the server
 * whether the module has been bought, and only then loads the paper's questions and binds them to
 * a ListView. A click on an item opens the answering screen if the module is bought; otherwise it
 * checks for a usable coupon and shows Dialog_New_Pay. The getInstance arguments supply juan_id,
 * module_id, title_name and the tips in onCreate, while each pay-status response overwrites
 * pay_status, tip_b, lecture_buy and video_id. A "buy_juan" broadcast, registered in onAttach and
 * unregistered in onDestroy, reruns the pay-status request so that a purchase reloads the list.
 */
package ssyx.longlive.lmkutil;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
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

import ssyx.longlive.lmknew.activity.NewAdd_Point_Activity;
import ssyx.longlive.lmknew.activity.Zuo_NewAdd_Point_Activity;
import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.adapter.ShotAnswer_Adapter;
import ssyx.longlive.yatilist.models.YaTi_List;
import ssyx.longlive.yatilist.util.CustomProgressDialog;
import ssyx.longlive.yatilist.util.PublicFinals;
import ssyx.longlive.yatilist.util.PublicMethod;
import ssyx.longlive.yatilist.util.SharePreferenceUtil;
import ssyx.longlive.yatilist.util.Utils;

public class FragmentContent extends Fragment {

    /**
     * juan_id selects the question paper. module_id is sent both as module_id and as toperror.
     * tip_b, lecture_buy and video_id are passed on to Dialog_New_Pay.
     */
    private String juan_id, total, module_id, title_name,
            tip_b, tip_c, lecture_buy, video_id;

    private ListView lv_NewAdd_Ti;
    private ShotAnswer_Adapter listAdapter;
    private List<YaTi_List> list_Data;
    /**
     * Holds hasPurchased from the last pay-status response. The item click treats 1 as bought and
     * any other value as not bought.
     */
    private int pay_status;

    private SharePreferenceUtil spUtil;
    private CustomProgressDialog dialog_loading;
    private BroadcastReceiver mReceiver_BuyJuan;


    /**
     * The bundle must carry the keys read in onCreate, because onCreate reads them from
     * getArguments without a null check.
     */
    public static Fragment getInstance(Bundle bundle) {
        FragmentContent fragment = new FragmentContent();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registration happens in onAttach, before onCreate has built spUtil, so the receiver
        // creates its own spUtil before using it.
        acceptFrequencyBuyCast();
    }

    //…………“购买案例”广播接收者…………
    private void acceptFrequencyBuyCast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("buy_juan");

        mReceiver_BuyJuan = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Runnable updateUiRunable = new Runnable() {
                    @Override
                    public void run() {
                        // spUtil is rebuilt here because this can run before onCreate has assigned
                        // it.
                        spUtil = new SharePreferenceUtil(getActivity(), "user_info");
                        getPayStatus();
                    }
                };
                // run() is called directly, so the reload runs at once on the thread that delivers
                // the broadcast.
                updateUiRunable.run();
            }
        };
        // The receiver is registered on the host activity, so onDestroy must unregister it from
        // that same activity.
        getActivity().registerReceiver(mReceiver_BuyJuan, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment that was destroyed without onAttach having created the
        // receiver.
        if (mReceiver_BuyJuan != null) {
            getActivity().unregisterReceiver(mReceiver_BuyJuan);
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        spUtil = new SharePreferenceUtil(getActivity(), "user_info");
        juan_id = getArguments().getString("juan_id");
        module_id = getArguments().getString("module_id");
        title_name = getArguments().getString("title_name");
        tip_b = getArguments().getString("tip_b");
        tip_c = getArguments().getString("tip_c");

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_newadd_point, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView(view);
        // initView must run first, because this request's callback leads to getData and
        // setAdapter, which use lv_NewAdd_Ti.
        getPayStatus();
    }

    //…………………………………………………………………………………………获取模块的支付状态

    private void getPayStatus() {
        StringBuffer url = new StringBuffer();

        // Every query value comes from the "user_info" preferences or PublicFinals, except
        // module_id, which comes from the arguments.
        url.append(PublicFinals.WEB_IP + "domodule/getPayStatus");
        url.append("?token=" + spUtil.getData("user_token"));
        url.append("&cat_id=" + spUtil.getData("cat_id"));
        url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
        url.append("&module_id=" + module_id);
        url.append("&device=" + PublicFinals.device);
        url.append("&ver=" + spUtil.getData("version"));
        url.append("&release=" + PublicFinals.release);

        Utils.Log("检测案例购买状态", url.toString() + "_", PublicFinals.LOG);

        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET,
                url.toString() + "&channel_name_id=" + getResources().getString(R.string.channel_operate),
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        Utils.Log("onLoading", total + "_", PublicFinals.LOG);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The response can arrive after the fragment is detached; it is then
                        // dropped so that no null activity is used.
                        if (getActivity() == null) {
                            return;
                        }
                        String str = responseInfo.result;
                        try {
                            JSONObject jobg = new JSONObject(str);
                            // Status 200 stores the pay fields and then loads the list, so
                            // pay_status is already set when setListener runs. Status 8918 shows
                            // the offline dialog. Any other status, or a JSON error, leaves the
                            // screen unchanged.
                            if (jobg.getInt("status") == 200) {
                                pay_status = jobg.getJSONObject("data").getJSONObject("pay").getInt("hasPurchased");
                                tip_b = jobg.getJSONObject("data").getJSONObject("pay").getString("tip_b");
                                lecture_buy = jobg.getJSONObject("data").getJSONObject("pay").getString("tip_rec");
                                video_id = jobg.getJSONObject("data").getJSONObject("pay").getString("video_pay_id");
                                getData();
                            } else if (jobg.getInt("status") == 8918) {
                                PublicMethod.showOffLineDialog(getActivity());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {

                    }
                }

        );


    }




    /**
     * 初始化view
     */
    private void initView(View view) {
        lv_NewAdd_Ti = (ListView) view.findViewById(R.id.lv_newadd_point);

    }

    /**
     * 获取考点题列表数据
     */
    private void getData() {
        // A new loading dialog is created for each load. It is dismissed in onFailure and, when
        // the fragment is still attached, in onSuccess and again in operationTiJson.
        dialog_loading = new CustomProgressDialog(getActivity(), "正在加载中", R.drawable.loading);
        dialog_loading.show();

        StringBuffer url = new StringBuffer();
        url.append(PublicFinals.WEB_IP + "product/getPointTi");
        url.append("?token=" + spUtil.getData("user_token"));
        url.append("&cat_id=" + spUtil.getData("cat_id"));
        url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
        url.append("&juan_id=" + juan_id);
        url.append("&pagenum=" + 1000);
        url.append("&ver=" + spUtil.getData("version"));
        url.append("&device=" + PublicFinals.device);
        url.append("&release=" + PublicFinals.release);

        Utils.Log("刷题大神榜列表的url", url.toString() + "__", PublicFinals.LOG);

        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET,
                url.toString() + "&channel_name_id=" + getResources().getString(R.string.channel_operate),
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        Utils.Log("onLoading", total + "_", PublicFinals.LOG);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // When the fragment is detached, this returns before anything else,
                        // including the dismiss call.
                        if (getActivity() == null) {
                            return;
                        }
                        dialog_loading.dismiss();
                        String str = responseInfo.result;
                        operationTiJson(str);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        dialog_loading.dismiss();

                    }
                }

        );
    }

    /**
     * 处理考点题列表的JSON数据
     */
    private void operationTiJson(String result) {
        Utils.Log_i(PublicFinals.LOG, "新增考点题数据", result);
        dialog_loading.dismiss();
        Gson gson = new Gson();
        try {
            JSONObject jobg = new JSONObject(result);
            if (jobg.getInt("status") == 200) {
                // Gson parses data.list into YaTi_List objects. Only status 200 replaces
                // list_Data; any other status keeps the previous list and adapter.
                list_Data = gson.fromJson(jobg.getJSONObject("data").getString("list"), new TypeToken<List<YaTi_List>>() {
                }.getType());
                total = jobg.getJSONObject("data").getString("total");
                setAdapter();

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置列表适配器
     */
    private void setAdapter() {
        // Each successful load, including one set off by a "buy_juan" broadcast, replaces the
        // adapter with a new one built on the freshly parsed list.
        listAdapter = new ShotAnswer_Adapter(getActivity(), list_Data, 36);
        listAdapter.notifyDataSetChanged();
        lv_NewAdd_Ti.setAdapter(listAdapter);
        // The click listener is attached only after the first successful load, so items have no
        // click handling before that.
        setListener();
    }

    /**
     * 设置点击事件
     */
    private void setListener() {
        Log.i("点击事件", "+++" + pay_status);
        lv_NewAdd_Ti.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                String role = spUtil.getData("user_role");
                // Guest users only get a toast and can open neither the answers nor the payment
                // dialog.
                if ("role_guest".equalsIgnoreCase(role)) {
                    Toast.makeText(getActivity(), "请切换到账号登录查看", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        // tid and the sizes sent on are read from
                        // NewAdd_Point_Activity.list_NewAdd at the clicked position, not from
                        // list_Data. Any exception in this block, such as an index error, is
                        // printed instead of crashing.
                        final String tid = NewAdd_Point_Activity.list_NewAdd.get(position).getTid();
                        // When the module is bought, a non-empty tid opens
                        // Zuo_NewAdd_Point_Activity with the position, sizes, module and paper
                        // inside a "bundle" extra. An empty tid only shows a toast.
                        if (pay_status == 1) {
                            if (!tid.equals("")) {
                                Intent intent = new Intent(getActivity(), Zuo_NewAdd_Point_Activity.class);
                                Bundle bundle = new Bundle();
                                bundle.putInt("position", position);
                                bundle.putInt("size", NewAdd_Point_Activity.list_NewAdd.size());
                                bundle.putString("total", NewAdd_Point_Activity.list_NewAdd.size() + "");
                                bundle.putString("type", module_id);
                                bundle.putString("witchTitle", title_name);
                                bundle.putString("juan_id", juan_id);
                                intent.putExtra("bundle", bundle);
                                startActivity(intent);
                            } else {
                                Utils.Toast("服务器数据异常：该题为空.", getActivity());
                            }
                        } else {
                            // When the module is not bought, the coupon check decides which
                            // variant of the payment dialog to show.
                            checkCoupons();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 检测优惠券是否可用
     */
    protected void checkCoupons() {
        // The module id is sent here under the parameter name toperror.
        StringBuffer url = new StringBuffer();
        url.append(PublicFinals.WEB_IP + "user/getCouponStatus");
        url.append("?token=" + spUtil.getData("user_token"));
        url.append("&toperror=" + module_id);
        url.append("&ver=" + spUtil.getData("version"));
        url.append("&device=" + PublicFinals.device);
        url.append("&release=" + PublicFinals.release);

        Utils.Log("检测优惠券url", url.toString() + "_", PublicFinals.LOG);

        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET,
                url.toString() + "&channel_name_id=" + getResources().getString(R.string.channel_operate),
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        Utils.Log("onLoading", total + "_", PublicFinals.LOG);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String str = responseInfo.result;
                        operationCouponsJSON(str);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {

                    }
                }

        );
    }

    /**
     * 处理优惠券JSON
     */
    protected void operationCouponsJSON(String str) {
        Utils.Log_i(PublicFinals.LOG, "高频错点击", str + "");
        try {
            JSONObject jobg = new JSONObject(str);
            // Status 500 shows the dialog without the coupon button. Status 200 shows it with the
            // button only when data.id is greater than 0; for example
            // {"status":200,"data":{"id":5}} passes "1" and id 0 passes "0". Any other status
            // shows the offline dialog.
            if (jobg.getInt("status") == 500) {
                // tip_b becomes the dialog's main text, lecture_buy its highlighted lecture tip
                // and video_id the lecture to open. The dialog uses the R.style.MyDialog theme.
                Dialog dialog = new Dialog_New_Pay(getActivity(), tip_b, "0", "", title_name, module_id,
                        lecture_buy, video_id, "", R.style.MyDialog);
                dialog.show();

            } else if (jobg.getInt("status") == 200) {
                int id = jobg.getJSONObject("data").getInt("id");
                if (id > 0) {
                    Dialog dialog = new Dialog_New_Pay(getActivity(), tip_b, "1", "", title_name, module_id,
                            lecture_buy, video_id, "", R.style.MyDialog);
                    dialog.show();
                } else {
                    Dialog dialog = new Dialog_New_Pay(getActivity(), tip_b, "0", "", title_name, module_id,
                            lecture_buy, video_id, "", R.style.MyDialog);
                    dialog.show();
                }
            } else {
                PublicMethod.showOffLineDialog(getActivity());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
