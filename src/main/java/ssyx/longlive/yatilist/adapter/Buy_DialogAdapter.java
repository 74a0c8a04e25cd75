package ssyx.longlive.yatilist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.models.Type_List;

/**
 * The month options of the buy dialog (type_list): name and price of each.
 */
public class Buy_DialogAdapter extends BaseAdapter {

    private Context mActivity;
    private List<Type_List> typeList;
    ViewHolder holder;

    public Buy_DialogAdapter(Context mActivity, List<Type_List> typeList) {
        this.mActivity = mActivity;
        this.typeList = typeList;
    }

    @Override
    public int getCount() {
        return typeList.size();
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
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.buy_dialogadapter, null);
            holder.tv_Name = (TextView) convertView.findViewById(R.id.tv_buy_dialog_name);
            holder.tv_Price = (TextView) convertView.findViewById(R.id.tv_buy_dialog_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_Name.setText(typeList.get(position).getType_name());
        holder.tv_Price.setText(typeList.get(position).getPrice() + "元");
        return convertView;
    }

    private static class ViewHolder {
        public TextView tv_Name, tv_Price;
    }
}
