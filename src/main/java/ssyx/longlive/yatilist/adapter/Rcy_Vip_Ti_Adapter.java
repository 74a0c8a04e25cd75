/*
 * Binds VIP topic beans to a RecyclerView, one item per bean showing its pay name and a promotion
 * label picked by its active type. When the RecyclerView uses a grid, the adapter installs a span
 * lookup giving every item one span, so each item takes a single cell. Holders look up their two
 * TextViews once at creation, and onBindViewHolder only fills text and sets visibility.
 */
package ssyx.longlive.yatilist.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.models.New_VIP_Topic_List_Bean;

public class Rcy_Vip_Ti_Adapter extends RecyclerView.Adapter<Rcy_Vip_Ti_Adapter.Course_ViewHolder> {

    private Context mContext;
    /**
     * Read by position on every bind; its size is the item count.
     */
    private List<New_VIP_Topic_List_Bean> topicList;


    public Rcy_Vip_Ti_Adapter(Context activity, List<New_VIP_Topic_List_Bean> list_Course) {
        mContext = activity;
        topicList = list_Course;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Only a GridLayoutManager gets the span lookup; any other layout manager is left as it
        // was set.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {

                    // Every position takes one span, so a grid with 3 spans places 3 items on each
                    // row.
                    return 1;
                }
            });
        }
    }

    @NonNull
    @Override
    public Course_ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        // Inflating against the parent with attachToRoot false gives the item layout params from
        // the RecyclerView without adding it; the RecyclerView attaches the view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.rcy_new_vip_ti, viewGroup, false);
        Course_ViewHolder viewHolder = new Course_ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final Rcy_Vip_Ti_Adapter.Course_ViewHolder course_viewHolder, final int position) {

        course_viewHolder.tv_Name.setText(topicList.get(position).getPayname());

        // a recycled holder may have been hidden by an earlier item
        course_viewHolder.tv_Status.setVisibility(View.VISIBLE);
        // Types "1" to "5" map to fixed labels, for example "5" shows 秒杀, and anything else hides
        // the label. getActive_type must not be null, since equals is called on it.
        if (topicList.get(position).getActive_type().equals("1")){
            course_viewHolder.tv_Status.setText("礼品");
        } else if (topicList.get(position).getActive_type().equals("2")){
            course_viewHolder.tv_Status.setText("打折");
        } else if (topicList.get(position).getActive_type().equals("3")){
            course_viewHolder.tv_Status.setText("团购");
        } else if (topicList.get(position).getActive_type().equals("4")){
            course_viewHolder.tv_Status.setText("满减");
        } else if (topicList.get(position).getActive_type().equals("5")){
            course_viewHolder.tv_Status.setText("秒杀");
        } else {
            course_viewHolder.tv_Status.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return topicList.size();
    }

    /**
     * Inner holder caching the title and status views of one item, looked up once in its
     * constructor.
     */
    public class Course_ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_Name, tv_Status;

        public Course_ViewHolder(@NonNull View itemView) {
            super(itemView);

            tv_Name = (TextView) itemView.findViewById(R.id.tv_vip_ti_title);
            tv_Status = (TextView) itemView.findViewById(R.id.tv_vip_ti_status);
        }
    }
}
