/*
 * Binds hot-sale product rows: an icon loaded by the shared ImageLoader, the name, the current
 * price with a ￥ prefix and the original price struck through with a 元 suffix. Rows are recycled
 * through a ViewHolder stored as the view's tag.
 */
package ssyx.longlive.yatilist.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.models.Active_More_Modle;

/**
 * 更多热销产品列表：图标、名称、现价和划掉的原价。
 */
public class Active_More_Product_Adapter extends BaseAdapter {

    private Activity mActivity;
    private List<Active_More_Modle> list;
    /**
     * The ImageLoader singleton has to be initialised before the first displayImage call, or the
     * call fails.
     */
    private ImageLoader mImageLoader;

    public Active_More_Product_Adapter(Activity mActivity, List<Active_More_Modle> list) {
        this.mActivity = mActivity;
        this.list = list;
        this.mImageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list never asks getItem or getView for any row.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.active_more_product_adapter, null);
            holder.img_Icon = (ImageView) convertView.findViewById(R.id.img_active_more_icon);
            holder.tv_Name = (TextView) convertView.findViewById(R.id.tv_active_more_name);
            holder.tv_Price = (TextView) convertView.findViewById(R.id.tv_active_more_price);
            holder.tv_Original = (TextView) convertView.findViewById(R.id.tv_active_more_price_original);
            // The strike-through flag is set once, when the row is created. Recycled rows keep it,
            // so binding only has to change the text.
            holder.tv_Original.setPaintFlags(holder.tv_Original.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_Name.setText(list.get(position).getPayname());
        // A price of 99 shows as ￥99, and a yuan_price of 199 shows as 199元.
        holder.tv_Price.setText("￥" + list.get(position).getPrice());
        holder.tv_Original.setText(list.get(position).getYuan_price() + "元");
        // The icon loads asynchronously and may appear after getView has returned.
        mImageLoader.displayImage(list.get(position).getIcon(), holder.img_Icon);
        return convertView;
    }

    private static class ViewHolder {
        ImageView img_Icon;
        TextView tv_Name, tv_Price, tv_Original;
    }
}
