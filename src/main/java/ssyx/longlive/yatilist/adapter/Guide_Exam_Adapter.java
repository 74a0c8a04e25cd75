/*
 * Shows each Home_Dynamic_Modle as a row of title, read count and update time in the
 * item_home_dynamic layout. Recycled rows are reused through a ViewHolder kept in the view tag.
 * The position stands in for both item and id, so clicks are resolved against the caller's own
 * list.
 */
package ssyx.longlive.yatilist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.models.Home_Dynamic_Modle;

/**
 * 新手指南中考试列表的adapter
 */
public class Guide_Exam_Adapter extends BaseAdapter {

    private Context mContext;
    private List<Home_Dynamic_Modle> topicList;

    public Guide_Exam_Adapter(Context context, List<Home_Dynamic_Modle> topicList) {
        this.mContext = context;
        this.topicList = topicList;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        FinalBitmap.create(mContext);
        // Only a new row is inflated and has its three TextViews looked up; later binds of the
        // same view read them back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_home_dynamic, null);
            holder.tv_Title = (TextView) convertView.findViewById(R.id.tv_item_home_dynamic_title);
            holder.tv_Intro = (TextView) convertView.findViewById(R.id.tv_item_home_dynamic_intro);
            holder.tv_Time = (TextView) convertView.findViewById(R.id.tv_item_home_dynamic_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_Title.setText(topicList.get(position).getTitle());
        // The read count is turned into text by concatenation, so a count of 12 reads "12人预览".
        holder.tv_Intro.setText(topicList.get(position).getRead_count()+"人预览");
        holder.tv_Time.setText(topicList.get(position).getUpdatetime());
        // The time view is forced visible on every bind, whatever state the layout or an earlier
        // bind left it in.
        holder.tv_Time.setVisibility(View.VISIBLE);
        return convertView;
    }

    /**
     * This field is reassigned on each getView call to the holder of the row being filled.
     */
    private ViewHolder holder;

    public final class ViewHolder {
        public TextView tv_Title, tv_Intro, tv_Time;
    }
}
