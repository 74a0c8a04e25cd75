/*
 * Shows one row per VIP recommendation bean with its length in months, its current price and a
 * struck-through market price. Each row view is inflated once and its child views are cached in a
 * ViewHolder kept in the view's tag; every getView call then refills the three text fields for the
 * position.
 */
package ssyx.longlive.yatilist.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.models.New_VIP_Recommend_List_Bean;

public class New_Vip_Recommend_Adapter extends BaseAdapter {

    private Context mActivity;
    /**
     * Row source; its size is the row count and the position indexes into it directly.
     */
    private List<New_VIP_Recommend_List_Bean> topicList;
    ViewHolder holder;

    public New_Vip_Recommend_Adapter(Context mActivity, List<New_VIP_Recommend_List_Bean> topicList, int which_apadter) {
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

        // Only a fresh view has its five child views looked up; a reused view brings its holder
        // back from the tag.
        if (convertView == null) {
            holder = new New_Vip_Recommend_Adapter.ViewHolder();
            convertView = inflater.inflate(R.layout.rcy_new_vip_recommend, null);

            holder.tv_Month = (TextView) convertView.findViewById(R.id.tv_vip_recommend_month);
            holder.tv_Present_Price = (TextView) convertView.findViewById(R.id.tv_vip_recommend_present_price);
            holder.tv_Original_Price = (TextView) convertView.findViewById(R.id.tv_vip_recommend_original_price);
            holder.tv_Buy = (TextView) convertView.findViewById(R.id.tv_vip_recommend_buy);
            holder.ll_Bg = (LinearLayout) convertView.findViewById(R.id.ll_vip_recommend_bg);

            convertView.setTag(holder);
        } else {
            holder = (New_Vip_Recommend_Adapter.ViewHolder) convertView.getTag();
        }

        // OR-ing in the strike-through flag keeps the view's other paint flags, and setting it
        // again on a reused view changes nothing.
        holder.tv_Original_Price.setPaintFlags(holder.tv_Original_Price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // The type field is shown as a number of months, so type "3" gives "3个月".
        holder.tv_Month.setText(topicList.get(position).getType() + "个月");
        // A price of 99 gives "￥99 ", with a trailing space after the number.
        holder.tv_Present_Price.setText("￥" + topicList.get(position).getPrice() + " ");
        // Concatenating with "" turns the market price value into its text form.
        holder.tv_Original_Price.setText("" + topicList.get(position).getMarket_price());


        return convertView;
    }

    private static class ViewHolder{
        public TextView tv_Month, tv_Present_Price, tv_Original_Price, tv_Buy;
        public LinearLayout ll_Bg;
    }
}
