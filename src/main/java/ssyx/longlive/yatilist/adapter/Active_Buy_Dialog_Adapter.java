/*
 * Lists the tips of one promotion tab. Every row shows the same type label, worked out from
 * active_type, beside its own tip. Rows are recycled through a ViewHolder stored as the view's
 * tag.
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
import ssyx.longlive.yatilist.models.Active_Dialog_Tip_Modle;

/**
 * Rows of one promotion tab in the buy dialog: the promotion's label (from active_type) and one
 * tip per row.
 */
public class Active_Buy_Dialog_Adapter extends BaseAdapter {

    private Context mActivity;
    private List<Active_Dialog_Tip_Modle> tipList;
    private String active_type;
    /**
     * Holds the row bound most recently. getView reassigns it on every call, so it carries nothing
     * from one call to the next.
     */
    ViewHolder holder;

    public Active_Buy_Dialog_Adapter(Context mActivity, List<Active_Dialog_Tip_Modle> tipList, String active_type) {
        this.mActivity = mActivity;
        this.tipList = tipList;
        this.active_type = active_type;
    }

    @Override
    public int getCount() {
        // The tab's list may be missing from the JSON.
        return tipList == null ? 0 : tipList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the tip, so a caller that needs the tip must read
        // tipList.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            // The row is inflated without a parent, so the layout params of the row's root element
            // are not applied.
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.active_buy_dialog_adapter, null);
            holder.tv_Type = (TextView) convertView.findViewById(R.id.tv_active_buy_type);
            holder.tv_Tip = (TextView) convertView.findViewById(R.id.tv_active_buy_tip);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The label is the same on every row because it depends only on active_type.
        holder.tv_Type.setText(typeName());
        holder.tv_Tip.setText(tipList.get(position).getTip());
        return convertView;
    }

    /**
     * The same labels as New_VIP_Ti_Adapter uses for the codes "1" to "5".
     */
    private String typeName() {
        // Each comparison puts the literal first, so a null active_type falls through to 活动
        // instead of throwing. For example, "4" gives 满减.
        if ("1".equals(active_type)) {
            return "礼品";
        } else if ("2".equals(active_type)) {
            return "打折";
        } else if ("3".equals(active_type)) {
            return "团购";
        } else if ("4".equals(active_type)) {
            return "满减";
        } else if ("5".equals(active_type)) {
            return "秒杀";
        }
        return "活动";
    }

    private static class ViewHolder {
        public TextView tv_Type, tv_Tip;
    }
}
