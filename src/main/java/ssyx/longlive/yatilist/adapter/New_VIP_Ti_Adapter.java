/*
 * Fills a list with one row per VIP topic bean, showing its pay name and a short promotion label
 * chosen by its active type. Rows come from the rcy_new_vip_ti layout and are reused through a
 * ViewHolder kept in each view's tag, so the two TextViews are looked up only once per view and
 * then refilled for each position.
 */
package ssyx.longlive.yatilist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.models.New_VIP_Topic_List_Bean;

public class New_VIP_Ti_Adapter extends BaseAdapter {

    private Context mActivity;
    /**
     * Read directly on every getCount and getView call; its size is the row count and positions
     * index into it.
     */
    private List<New_VIP_Topic_List_Bean> topicList;
    /**
     * Holds the holder of the row bound most recently; it is only meaningful within one getView
     * call.
     */
    ViewHolder holder;

    public New_VIP_Ti_Adapter(Context mActivity, List<New_VIP_Topic_List_Bean> topicList, int which_apadter) {
        this.mActivity = mActivity;
        this.topicList = topicList;
    }

    @Override
    public int getCount() {
        return topicList.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(mActivity);

        // With no view to reuse, a new row is inflated and its two TextViews are cached in a
        // holder stored as the view's tag; otherwise the tag gives that holder back.
        if (convertView == null) {
            holder = new New_VIP_Ti_Adapter.ViewHolder();
            convertView = inflater.inflate(R.layout.rcy_new_vip_ti, null);

            holder.tv_Name = (TextView) convertView.findViewById(R.id.tv_vip_ti_title);
            holder.tv_Status = (TextView) convertView.findViewById(R.id.tv_vip_ti_status);

            convertView.setTag(holder);
        } else {
            holder = (New_VIP_Ti_Adapter.ViewHolder) convertView.getTag();
        }
        holder.tv_Name.setText(topicList.get(position).getPayname());

        // a recycled view may have been hidden by an earlier item
        holder.tv_Status.setVisibility(View.VISIBLE);
        // Active types "1" to "5" each map to one fixed label, and any other value hides the
        // label; for example "3" shows 团购. getActive_type must not be null, since equals is called
        // on it.
        if (topicList.get(position).getActive_type().equals("1")){
            holder.tv_Status.setText("礼品");
        } else if (topicList.get(position).getActive_type().equals("2")){
            holder.tv_Status.setText("打折");
        } else if (topicList.get(position).getActive_type().equals("3")){
            holder.tv_Status.setText("团购");
        } else if (topicList.get(position).getActive_type().equals("4")){
            holder.tv_Status.setText("满减");
        } else if (topicList.get(position).getActive_type().equals("5")){
            holder.tv_Status.setText("秒杀");
        } else {
            holder.tv_Status.setVisibility(View.GONE);
        }


        return convertView;
    }

    private static class ViewHolder{
        public TextView tv_Name, tv_Status;

    }
}
