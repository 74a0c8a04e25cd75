/*
 * Shows a flat list of Rember_ShortHand_List entries, each row with a name and its like count. The
 * page flag from the constructor picks which field supplies the name. Row views and their holders
 * are reused through the view tag, so the two TextViews are looked up once per view.
 */
package ssyx.longlive.yatilist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.models.Rember_ShortHand_List;

/**
 * 我的口令列表的适配
 */

public class Rember_ShortHand_Adapter extends BaseAdapter {

    private Context mcontext;
    private List<Rember_ShortHand_List> topicList;
    private ViewHolder holder;
    /**
     * 0 selects getCharpter_name for the title; every other value selects getPname.
     */
    private int page;

    public Rember_ShortHand_Adapter(Context mcontext,
                                    List<Rember_ShortHand_List> topicList, int page) {
        this.mcontext = mcontext;
        this.topicList = topicList;
        this.page = page;
    }

    @Override
    public int getCount() {
        return topicList.size();
    }

    @Override
    public Object getItem(int arg0) {
        return arg0;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = LayoutInflater.from(mcontext);
        FinalBitmap.create(mcontext);
        // Fresh views get their two TextViews looked up and stored in the tag; reused views return
        // the stored holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater
                    .inflate(R.layout.item_rember_child, null);
            holder.textView1 = (TextView) convertView
                    .findViewById(R.id.tv_rember_child_name);
            holder.textView2 = (TextView) convertView
                    .findViewById(R.id.tv_rember_child_zan);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (page == 0) {
            holder.textView1.setText(topicList.get(position).getCharpter_name());
        } else {
            holder.textView1.setText(topicList.get(position).getPname());
        }

        // Appending "" turns the like count into text, so a count of 12 shows "12".
        holder.textView2.setText(topicList.get(position).getZan() + "");


        return convertView;
    }

    public final class ViewHolder {
        public ImageView imageView1, img_PhotoYaTi;
        public TextView textView1, textView2;
    }

}
