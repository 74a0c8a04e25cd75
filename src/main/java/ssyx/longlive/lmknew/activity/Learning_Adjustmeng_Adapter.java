/*
 * Lists tasks with a name and a subscribe/unsubscribe button, and toggles a task's subscription
 * through the server. getView binds each row from the shared topicList, and the button captures
 * the row's position and sub_status at bind time. subTask sends the request, and operationTask
 * flips sub_status in the list on a 200 reply. It then calls notifyDataSetChanged, so the rows
 * rebind with the new state and new click listeners.
 */
package ssyx.longlive.lmknew.activity;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.models.TaskSubscribe_Modle;
import ssyx.longlive.yatilist.util.PublicFinals;
import ssyx.longlive.yatilist.util.PublicMethod;
import ssyx.longlive.yatilist.util.SharePreferenceUtil;
import ssyx.longlive.yatilist.util.Utils;

public class  Learning_Adjustmeng_Adapter extends BaseAdapter {
    private Activity mcontext;
    private List<TaskSubscribe_Modle> topicList;
    /**
     * One holder field is reused by every getView call and holds whichever row was bound last;
     * each row's own holder lives in its view tag.
     */
    private ViewHolder holder;
    private SharePreferenceUtil spUtil;

    public Learning_Adjustmeng_Adapter(Activity context,
                                       List<TaskSubscribe_Modle> topicList) {
        mcontext = context;
        this.topicList = topicList;
        spUtil=new SharePreferenceUtil(mcontext, "user_info");
    }

    @Override
    public int getCount() {
        return topicList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(mcontext);
        FinalBitmap.create(mcontext);
        // Rows are inflated and tagged once, then recycled through their tag; every field below is
        // set again on each bind.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_learning_adjustment, null);
            holder.tv_Sub_Name=(TextView)convertView.findViewById(R.id.tv_learning_adjustment_name);
            holder.tv_Sub_Status=(TextView)convertView.findViewById(R.id.tv_learning_adjustment_subscribe);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_Sub_Name.setText(topicList.get(position).getTask_name());
        // sub_Status is fixed when the row is bound, so the click handler uses the state shown at
        // that moment. "0" gives the white "+订阅" (subscribe) style and "1" gives the "取消订阅"
        // (unsubscribe) style. Any other value keeps the styling a recycled row already had.
        final String sub_Status=topicList.get(position).getSub_status();
        if(sub_Status.equals("0")){
            holder.tv_Sub_Status.setBackgroundResource(R.drawable.fragment_zuoti_continue);
            holder.tv_Sub_Status.setTextColor(mcontext.getResources().getColor(R.color.white));
            holder.tv_Sub_Status.setText("+订阅");
        }else if(sub_Status.equals("1")){
            holder.tv_Sub_Status.setBackgroundResource(R.drawable.btn_circle_learing_adjustment_15);
            holder.tv_Sub_Status.setTextColor(mcontext.getResources().getColor(R.color.textblack));
            holder.tv_Sub_Status.setText("取消订阅");
        }

        // A new listener replaces the old one on each bind, so a recycled view never keeps a stale
        // position.
        holder.tv_Sub_Status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subTask(position,sub_Status);
            }
        });


        return convertView;
    }

    /**
     * Builds the task/subscribe request from the saved token, category ids and version.
     */
    private void subTask(final int position, final String sub_Status) {
        StringBuffer url=new StringBuffer();
        url.append(PublicFinals.WEB_IP +"task/subscribe");
        url.append("?token="+spUtil.getData("user_token"));
        url.append("&cat_id="+spUtil.getData("cat_id"));
        url.append("&cat_id_2="+spUtil.getData("cat_id2"));
        url.append("&task_id="+topicList.get(position).getTask_id());
        // Sends the status as it is held in the list before the flip; operationTask changes it
        // only after a 200 reply.
        url.append("&sub_status="+topicList.get(position).getSub_status());
        // device and release are fixed values here rather than read from PublicFinals.
        url.append("&device=2");
        url.append("&ver="+spUtil.getData("version"));
        url.append("&release=1");
        Utils.Log("会员中心的url",url.toString()+"__",PublicFinals.LOG);
        HttpUtils http=new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, url.toString() + "&channel_name_id=" + mcontext.getResources().getString(R.string.channel_operate), new RequestCallBack<String>() {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                Utils.Log("onLoading",total+"_",PublicFinals.LOG);
            }
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result=responseInfo.result;
                Utils.Log_i(PublicFinals.LOG, "订阅/取消订阅", "+++" + result);

                operationTask(result,sub_Status,position);
            }
            @Override
            public void onStart() {
            }
            @Override
            public void onFailure(HttpException error, String msg) {
                // On network failure only a toast appears, and the list stays unchanged.
                Toast.makeText(mcontext, "网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Status 8918 opens the offline dialog and 500 shows the server message. On 200 the captured
     * status is flipped in the list model ("1" to "0", "0" to "1"), the list is redrawn and the
     * server message is shown.
     */
    private void operationTask(String result, String sub_Status, int position) {
        Utils.Log_i(PublicFinals.LOG, "订阅/取消订阅", "+++" + result);
        try {
            JSONObject jobg=new JSONObject(result);
            if(jobg.getInt("status")==8918){
                PublicMethod.showOffLineDialog(mcontext);
            }else if(jobg.getInt("status")==500){
                Toast.makeText(mcontext,jobg.getString("message"),Toast.LENGTH_SHORT).show();
            }else if(jobg.getInt("status")==200){
                if(sub_Status.equals("1")){
                    topicList.get(position).setSub_status("0");
                }else if(sub_Status.equals("0")){
                    topicList.get(position).setSub_status("1");
                }
                notifyDataSetChanged();
                Toast.makeText(mcontext,jobg.getString("message"),Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final class ViewHolder {
        public TextView tv_Sub_Name,tv_Sub_Status;
    }
}
