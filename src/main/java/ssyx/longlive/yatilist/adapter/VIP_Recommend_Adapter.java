/*
 * Feeds a RecyclerView with VIP plan cards built from New_VIP_Recommend_List_Bean, each showing
 * the plan length in months, the current price and the market price. When attached to a
 * GridLayoutManager, it installs a span lookup that gives every item one span, so items fill the
 * grid one column each. Other layout managers are left untouched.
 */
package ssyx.longlive.yatilist.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.models.New_VIP_Recommend_List_Bean;

public class VIP_Recommend_Adapter extends RecyclerView.Adapter<VIP_Recommend_Adapter.Course_ViewHolder> {
    private List<New_VIP_Recommend_List_Bean> topicList;
    private Context mContext;

    public VIP_Recommend_Adapter(Context mContext, List<New_VIP_Recommend_List_Bean> list_Course) {
        this.mContext = mContext;
        this.topicList = list_Course;
    }
     /*
    * 使用GridLayoutManager时，每个条目只占一列Span
    * */

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        RecyclerView.LayoutManager mLayoutManage = recyclerView.getLayoutManager();
        if (mLayoutManage instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) mLayoutManage;
            // Replaces any span lookup already set on this manager; the position is ignored.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return 1;
                }
            });
        }

    }

    public class Course_ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_Month, tv_Present_Price, tv_Original_Price, tv_Buy;
        LinearLayout ll_Bg;

        public Course_ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_Month = (TextView) itemView.findViewById(R.id.tv_vip_recommend_month);
            tv_Present_Price = (TextView) itemView.findViewById(R.id.tv_vip_recommend_present_price);
            tv_Original_Price = (TextView) itemView.findViewById(R.id.tv_vip_recommend_original_price);
            tv_Buy = (TextView) itemView.findViewById(R.id.tv_vip_recommend_buy);
            ll_Bg = (LinearLayout) itemView.findViewById(R.id.ll_vip_recommend_bg);

        }
    }

    @Override
    @NonNull
    public Course_ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflates with the parent but attachToRoot false, so the card gets the RecyclerView's
        // layout params and the RecyclerView itself adds it.
        View view = LayoutInflater.from(mContext).inflate(R.layout.rcy_new_vip_recommend, viewGroup, false);
        Course_ViewHolder evaluate_viewHolder = new Course_ViewHolder(view);

        return evaluate_viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull Course_ViewHolder evaluate_viewHolder, final int position) {
        //绑定数据
        evaluate_viewHolder.tv_Month.setText(topicList.get(position).getType() + "个月");
        // The current price gets a "￥" prefix and a trailing space; the market price is shown as
        // plain text through string concatenation.
        evaluate_viewHolder.tv_Present_Price.setText("￥" + topicList.get(position).getPrice() + " ");
        evaluate_viewHolder.tv_Original_Price.setText("" + topicList.get(position).getMarket_price());
        evaluate_viewHolder.tv_Buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }


    @Override
    public int getItemCount() {
        // The item count follows the list size, so the list must be non-null.
        return topicList.size();
    }
}
