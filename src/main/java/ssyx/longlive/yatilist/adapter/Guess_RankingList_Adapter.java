/*
 * Shows a list of YaTi_List records as ranked rows in the item_ranking_list layout, with one row
 * per list element. getCount follows the list size. getItem and getItemId both return the position
 * itself, so callers look the record up in their own list. getView reuses a recycled row through
 * the ViewHolder stored in its tag, then fills in the question with its rank, the like count and
 * an optional exam point label.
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

import org.apache.commons.lang.StringUtils;

import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.models.YaTi_List;

public class Guess_RankingList_Adapter extends BaseAdapter {
    private Context mcontext;
    /**
     * getView reads this list on every bind, so the row numbering and count always follow its
     * current contents.
     */
    private List<YaTi_List> topicList;

    public Guess_RankingList_Adapter(Context context, List<YaTi_List> topicList) { //传递参数
        this.mcontext = context;
        this.topicList = topicList;
    }

    /**
     * 获取列表数量
     */
    @Override
    public int getCount() {
        return topicList.size();
    }

    /**
     * 获取列表内Item
     */
    @Override
    public Object getItem(int position) {
        return position;
    }//定义Object方法传递position

    /**
     * 获取此时点击的ID
     */
    @Override
    public long getItemId(int position) {
        return position;
    }//定义long方法传递position

    /**
     * 固定方法 实例调用
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(mcontext);
        FinalBitmap.create(mcontext);
        // Only a new row is inflated and has its three TextViews looked up; a recycled row takes
        // them from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_ranking_list, null);//加载item布局
            holder.tv_Ti = (TextView) convertView.findViewById(R.id.tv_ranking_list_ti);
            holder.tv_TiZan = (TextView) convertView.findViewById(R.id.tv_ranking_list_zan);
            holder.tv_ExamPoint = (TextView) convertView.findViewById(R.id.tv_ranking_list_exam_point);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //设置控件数据
        holder.tv_Ti.setText((position + 1) + "、" + topicList.get(position).getQuestion());
        holder.tv_TiZan.setText(topicList.get(position).getZan_count() + "赞");
        // isNotEmpty is false for both null and "", so either value hides the label. VISIBLE is
        // set again explicitly because a recycled row may still be GONE from an earlier bind.
        if (StringUtils.isNotEmpty(topicList.get(position).getPname())) {
            holder.tv_ExamPoint.setText(topicList.get(position).getPname());
            holder.tv_ExamPoint.setVisibility(View.VISIBLE);
        } else {
            holder.tv_ExamPoint.setVisibility(View.GONE);
        }
        return convertView; //传递ConvertView通过ViewHolde执行方法
    }

    /**
     * This field is reassigned on every getView call, and it only points at the holder of the row
     * being bound at that moment.
     */
    private ViewHolder holder;

    /**
     * 定义控件显示
     */
    public final class ViewHolder {
        public TextView tv_Ti, tv_ExamPoint, tv_TiZan;
    }
}
