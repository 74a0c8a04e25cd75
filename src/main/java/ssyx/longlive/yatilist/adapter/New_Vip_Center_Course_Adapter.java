/*
 * Binds member-centre course rows: each New_VIP_Course_List_Bean gives a pay name and a banner
 * image URL, and a ViewHolder kept as the row's tag saves view lookups on recycled rows.
 */
package ssyx.longlive.yatilist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.models.New_VIP_Course_List_Bean;
import ssyx.longlive.yatilist.util.PublicMethod;

/**
 * Course rows of the member centre: banner image and course name. Images go through the shared
 * ImageLoader singleton.
 */
public class New_Vip_Center_Course_Adapter extends BaseAdapter {

    private Context mActivity;
    private List<New_VIP_Course_List_Bean> courseList;
    private ImageLoader mImageLoader;
    /**
     * A package-private field reused by every getView call; it is reassigned before each use, so
     * it only refers to the row being bound.
     */
    ViewHolder holder;

    public New_Vip_Center_Course_Adapter(Context mActivity, List<New_VIP_Course_List_Bean> courseList) {
        this.mActivity = mActivity;
        this.courseList = courseList;
        this.mImageLoader = ImageLoader.getInstance();
        // ImageLoader is process-wide, so the configuration from PublicMethod.imageloader_Config
        // only applies if nothing initialised the singleton earlier.
        mImageLoader.init(PublicMethod.imageloader_Config(mActivity));
    }

    @Override
    public int getCount() {
        // courseList must not be null; getItem returns the index, not the bean.
        return courseList.size();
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
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.new_vip_center_course_adapter, null);
            holder.img_Banner = (ImageView) convertView.findViewById(R.id.img_vip_course_banner);
            holder.tv_Name = (TextView) convertView.findViewById(R.id.tv_vip_course_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_Name.setText(courseList.get(position).getPayname());
        // Called on every bind, so a recycled row's banner is requested again for the course it
        // now shows.
        mImageLoader.displayImage(courseList.get(position).getBanner_img(), holder.img_Banner);
        return convertView;
    }

    private static class ViewHolder {
        public ImageView img_Banner;
        public TextView tv_Name;
    }
}
