/*
 * Shows Home_Lecture_Modle entries in item_home_lecture_modify rows with an image, title, price
 * and teacher. When a row is first inflated, the title and the image are each set to two fifths of
 * the screen width, and recycled rows keep those widths. The constructor configures the Universal
 * Image Loader singleton. The row image itself is bound through x.image() with options from
 * PublicMethod.initUtilsImage().
 */
package ssyx.longlive.yatilist.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.xutils.x;

import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.models.Home_Lecture_Modle;
import ssyx.longlive.yatilist.util.PublicMethod;

public class Home_Lecture_Modify_Adapter extends BaseAdapter {

	private Context mActivity;
	private List<Home_Lecture_Modle> topicList;
	private ImageLoader mImageLoader;
	private int selectIndex = -1;

	public Home_Lecture_Modify_Adapter(Context context, List<Home_Lecture_Modle> list) { //传递参数
		this.mActivity = context;
		this.topicList = list;
		// This is the process-wide loader instance, and the configuration from PublicMethod is
		// applied to it each time an adapter is constructed.
		this.mImageLoader = ImageLoader.getInstance();
		mImageLoader.init(PublicMethod.imageloader_Config(mActivity));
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
		LayoutInflater inflater = LayoutInflater.from(mActivity);
		// The holder is local, so each call works only with the tag of the view it binds.
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_home_lecture_modify, null);//加载item布局
			holder.img_Modify = (ImageView) convertView.findViewById(R.id.img_item_home_lecture_modify);
			holder.tv_Title = (TextView) convertView.findViewById(R.id.tv_item_home_lecture_modify_title);
			holder.tv_Price = (TextView) convertView.findViewById(R.id.tv_item_home_lecture_modify_price);
			holder.tv_Teacher = (TextView) convertView.findViewById(R.id.tv_item_home_lecture_modify_teacher);

			//设置标题、图片部分的宽度：屏幕宽度的2/5
			DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
			int width = dm.widthPixels;
			// These casts assume the title and the image sit directly in a LinearLayout in the
			// item layout. Any other parent type would throw a ClassCastException here.
			LinearLayout.LayoutParams tv_linearParams = (LinearLayout.LayoutParams) holder.tv_Title.getLayoutParams();
			LinearLayout.LayoutParams img_linearParams = (LinearLayout.LayoutParams) holder.img_Modify.getLayoutParams();
			// The multiplication happens before the division in integer math. A 1080-pixel-wide
			// screen gives 1080*2/5 = 432, and a 720-pixel one gives 288.
			tv_linearParams.width = width*2/5;
			img_linearParams.width = width*2/5;
			// Setting the params back makes each view request a new layout with the changed width.
			holder.tv_Title.setLayoutParams(tv_linearParams);
			holder.img_Modify.setLayoutParams(img_linearParams);
			Log.i("宽度", "+++"+width*2/5);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_Title.setText(topicList.get(position).getVideo_name());
		// The price string is shown exactly as the model returns it, with no formatting.
		holder.tv_Price.setText(topicList.get(position).getPrice());
		holder.tv_Teacher.setText(topicList.get(position).getFamous_name());
		// The image is bound on every call, so a recycled row is pointed at the banner URL of its
		// current position.
		x.image().bind(holder.img_Modify, topicList.get(position).getBanner_img(), PublicMethod.initUtilsImage());
		return convertView; //传递ConvertView通过ViewHolde执行方法
	}

	/**
	 * 定义控件显示
	 */
	private static class ViewHolder {
		private ImageView img_Modify;
		private TextView tv_Title, tv_Price, tv_Teacher;
	}

	public void setSelectIndex(int i) {
		selectIndex = i;
	}
}
