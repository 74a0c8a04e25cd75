/*
 * Binds a list of SelectJuan_Data_List_Time records to rows. Each row shows a month heading, the
 * record's name and a button whose image and launch extras depend on the record's flag. Every
 * getView call also fires an asynchronous GET to read/isUpdateJuan for that row's juan_id. The
 * callback compares the server's updatetime with a per-id value kept in the "user_info"
 * preferences and writes 10 or 0 into the shared update field. Tapping the button or its
 * background starts ZuoZhenTi_Activity with the juan_id, a continue_number and whatever update
 * holds at tap time.
 */
package ssyx.longlive.yatilist.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.lmknew.activity.ZuoZhenTi_Activity;
import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.models.SelectJuan_Data_List_Time;
import ssyx.longlive.yatilist.util.PublicFinals;
import ssyx.longlive.yatilist.util.SharePreferenceUtil;
import ssyx.longlive.yatilist.util.Utils;

public class TitledListAdapter extends BaseAdapter {
    private List<SelectJuan_Data_List_Time> datas;
    private Context mContext;
    /**
     * The isUpdateJuan callback sets this to 10 when no time is stored or the server time is
     * newer, otherwise 0. Every row's click listeners read it, and one field serves all rows, so
     * its value comes from whichever response finished last.
     */
    private int update;
    /**
     * The juan_id of the row most recently bound in getView; isUpdateJuan reads it, so it must be
     * assigned before that call.
     */
    private String juan_id;
    private String oldUpdateJuanTime, newUpdateJuanTime;
    private SharePreferenceUtil spUtil;
    private String cat_id, cat_id2;
    /**
     * Holder of the row currently being bound; reassigned on every getView call.
     */
    private ViewHolder holder;

    /**
     * Reads cat_id and cat_id2 from the "user_info" preferences once, though isUpdateJuan reads
     * both keys again on each request. datas must be non-null, since its toString is logged here.
     */
    public TitledListAdapter(Context mContext, List<SelectJuan_Data_List_Time> datas) {
        Utils.Log_i(PublicFinals.LOG, "适配器v", "***" + datas.toString());
        this.mContext = mContext;
        this.datas = datas;
        spUtil = new SharePreferenceUtil(mContext, "user_info");
        cat_id = spUtil.getData("cat_id");
        cat_id2 = spUtil.getData("cat_id2");
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        LayoutInflater layoutInflater = LayoutInflater.from(mContext);

        // Inflates listitem only when no recycled row is offered. A recycled row brings its
        // ViewHolder in the tag, so every view below must be reset for the new position.
        if (view == null) {
            holder = new ViewHolder();
            view = layoutInflater.inflate(R.layout.listitem, null);
            holder.textView1 = (TextView) view.findViewById(R.id.title);
            holder.textView2 = (TextView) view.findViewById(R.id.content);
            holder.btn_Juan_Time = (Button) view.findViewById(R.id.btn_juan_time);
            holder.rl_Btn_Bg = (RelativeLayout) view.findViewById(R.id.rl_btn_bg);
            holder.rl_Juan_Line = (RelativeLayout) view.findViewById(R.id.rl_juan_title);
            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }
        Utils.Log_i(PublicFinals.LOG, "真题适配器", datas.get(position).getTime_do() + "+++++");
        holder.textView2.setText(datas.get(position).getJuan_name());
        holder.textView1.setText(datas.get(position).getYear_month());
        // Sets the field that isUpdateJuan copies, so this must come before the call on the next
        // line.
        juan_id = datas.get(position).getJuan_id();
        isUpdateJuan();
        // Flag "0" shows the new-paper image and launches with frequency and continue_number "0".
        // A flag other than "0", "1" or "2" leaves the image and listeners of whatever record this
        // recycled row showed before.
        if (datas.get(position).getFlag().equals("0")) {
            holder.btn_Juan_Time.setBackgroundResource(R.drawable.zuoti_zhenti_new);
            holder.rl_Btn_Bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent();
                    intent.putExtra("frequency", datas.get(position).getFrequency());
                    intent.putExtra("continue_number", "0");
                    intent.putExtra("updateTime", update);
                    intent.putExtra("juan_id", datas.get(position).getJuan_id());
                    intent.setClass(mContext, ZuoZhenTi_Activity.class);
                    mContext.startActivity(intent);

                }
            });
            holder.btn_Juan_Time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.putExtra("frequency", datas.get(position).getFrequency());
                    intent.putExtra("continue_number", "0");
                    intent.putExtra("updateTime", update);
                    intent.putExtra("juan_id", datas.get(position).getJuan_id());
                    intent.setClass(mContext, ZuoZhenTi_Activity.class);
                    mContext.startActivity(intent);
                }
            });

        } else if (datas.get(position).getFlag().equals("1")) {
            holder.btn_Juan_Time.setBackgroundResource(R.drawable.zuoti_zhenti_continue);
            holder.rl_Btn_Bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.putExtra("time_do", datas.get(position).getTime_do());
                    intent.putExtra("continue_number", datas.get(position).getNumber());
                    intent.putExtra("updateTime", update);
                    intent.putExtra("juan_id", datas.get(position).getJuan_id());
                    intent.setClass(mContext, ZuoZhenTi_Activity.class);
                    mContext.startActivity(intent);
                }
            });
            holder.btn_Juan_Time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.putExtra("time_do", datas.get(position).getTime_do());
                    intent.putExtra("continue_number", datas.get(position).getNumber());
                    intent.putExtra("updateTime", update);
                    intent.putExtra("juan_id", datas.get(position).getJuan_id());
                    intent.setClass(mContext, ZuoZhenTi_Activity.class);
                    mContext.startActivity(intent);
                }
            });

        } else if (datas.get(position).getFlag().equals("2")) {
            holder.btn_Juan_Time.setBackgroundResource(R.drawable.zuoti_zhenti_again);
            holder.rl_Btn_Bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.putExtra("continue_number", "0");
                    intent.putExtra("updateTime", update);
                    intent.putExtra("juan_id", datas.get(position).getJuan_id());
                    intent.setClass(mContext, ZuoZhenTi_Activity.class);
                    mContext.startActivity(intent);
                }
            });
            holder.btn_Juan_Time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.putExtra("continue_number", "0");
                    intent.putExtra("updateTime", update);
                    intent.putExtra("juan_id", datas.get(position).getJuan_id());
                    intent.setClass(mContext, ZuoZhenTi_Activity.class);
                    mContext.startActivity(intent);
                }
            });
        }


        // Shows the heading on the first row and on any row whose year_month differs from the
        // previous row's. For example, months A, A, B show headings on rows 0 and 2 only, which
        // groups consecutive rows of one month under a single heading.
        if (position == 0) {
            holder.rl_Juan_Line.setVisibility(View.VISIBLE);
        } else if (position < getCount()) {
            if (!datas.get(position).getYear_month().equals(datas.get(position - 1).getYear_month())) {
                holder.rl_Juan_Line.setVisibility(View.VISIBLE);
            } else {
                holder.rl_Juan_Line.setVisibility(View.GONE);
            }
        } else {
            holder.rl_Juan_Line.setVisibility(View.GONE);
        }
        return view;
    }

    //判断是否有更新
    protected void isUpdateJuan() {
        // Copies the field into a final local so the callback stores its result under the id this
        // request was made for, even after later getView calls overwrite the field.
        final String juan_id = this.juan_id;
        StringBuffer sBuffer = new StringBuffer();
        // Query values are appended as they are: token, cat_id, cat_id_2 and juan_id, each read
        // fresh from preferences.
        sBuffer.append(PublicFinals.WEB_IP + "read/isUpdateJuan");
        sBuffer.append("?token=");
        String token = spUtil.getData("user_token");
        sBuffer.append(token);
        sBuffer.append("&cat_id=" + spUtil.getData("cat_id"));
        sBuffer.append("&cat_id_2=" + spUtil.getData("cat_id2"));
        sBuffer.append("&juan_id=" + juan_id);
        // 日志中不输出 token
        Utils.Log("isUpdateJuan的url", sBuffer.toString().replace("?token=" + token, "?token=***") + "__", PublicFinals.LOG);
        HttpUtils httpUtils = new HttpUtils();
        // The request is asynchronous, so isUpdateJuan returns before update changes. The
        // listeners set in getView read update only when tapped.
        httpUtils.send(HttpRequest.HttpMethod.GET, sBuffer.toString(), new RequestCallBack<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                Utils.Log("onLoading", total + "_", PublicFinals.LOG);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Utils.Log_i(PublicFinals.LOG, "isUpdateJuan", "+++++" + result);
                newUpdateJuanTime  = spUtil.getData("newUpdateJuanTime" + juan_id);
                // The last server updatetime saved for this id, under the key "oldUpdateJuanTime"
                // plus juan_id.
                oldUpdateJuanTime = spUtil.getData("oldUpdateJuanTime" + juan_id);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getJSONObject throws JSONException when "data" is missing or not an object.
                    // The catch below then leaves update and the stored time unchanged.
                    JSONObject data = jsonObject.getJSONObject("data");
                    if (data != null) {
                        String updateTime = data.getString("updatetime");
                        // With no stored time, the result counts as updated (10) and the server
                        // time is saved. Otherwise both are compared as longs: server 1700 against
                        // stored 1600 gives 10 and saves 1700, while 1600 against 1600 gives 0 and
                        // keeps 1600.
                        if (oldUpdateJuanTime == null || oldUpdateJuanTime.equals("")) {
                            update = 10;
                            spUtil.addStringData("oldUpdateJuanTime" + juan_id, updateTime);
                        } else if (Long.parseLong(updateTime) > Long.parseLong(oldUpdateJuanTime)) {
                            update = 10;
                            spUtil.addStringData("oldUpdateJuanTime" + juan_id, updateTime);
                        } else {
                            update = 0;
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Each failed row request shows its own toast, and update keeps its previous
                // value.
                Toast.makeText(mContext, "网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Caches one listitem row's views in the row's tag so recycled rows skip findViewById.
     */
    public final class ViewHolder {
        public TextView textView1;
        public TextView textView2;
        public TextView textView3;
        public TextView textView4;
        public Button btn_Juan_Time;
        public RelativeLayout rl_Juan_Line, rl_Btn_Bg;

    }
}
