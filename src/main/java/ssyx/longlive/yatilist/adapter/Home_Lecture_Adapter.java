/*
 * Shows Home_Lecture_Modle entries as lecture rows with a banner image, title, status text and
 * teacher name. Images go through the Universal Image Loader singleton, which the constructor
 * configures with PublicMethod's settings before any row is bound. Rows are recycled through a
 * static ViewHolder kept in the view tag. getView holds that holder in a local variable rather
 * than a field.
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
import ssyx.longlive.yatilist.models.Home_Lecture_Modle;
import ssyx.longlive.yatilist.util.PublicMethod;

public class Home_Lecture_Adapter extends BaseAdapter {

	private Context mActivity;
	private List<Home_Lecture_Modle> topicList;
	private ImageLoader mImageLoader;
	private int selectIndex = -1;

	public Home_Lecture_Adapter(Context context, List<Home_Lecture_Modle> list) { //传递参数
		this.mActivity = context;
		this.topicList = list;
		// getInstance returns the process-wide loader, so the configuration applied on the next
		// line affects every user of that singleton. It must be in place before displayImage runs.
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
		// The holder is local, so each call works only with the tag of the view it is binding.
		ViewHolder holder;
		// Only a new row is inflated and has its four views looked up; a recycled row takes them
		// from its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.home_lecture_item, null);//加载item布局
			holder.img_Lecture = (ImageView) convertView.findViewById(R.id.img_home_lecture_item);
			holder.tv_Title = (TextView) convertView.findViewById(R.id.tv_home_lecture_title);
			holder.tv_Status = (TextView) convertView.findViewById(R.id.tv_home_lecture_status);
			holder.tv_Teacher = (TextView) convertView.findViewById(R.id.tv_home_lecture_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_Title.setText(topicList.get(position).getVideo_name());
		// displayImage loads the banner URL asynchronously into the row's image view while the
		// text fields are set right away.
		mImageLoader.displayImage(topicList.get(position).getBanner_img(), holder.img_Lecture);
		holder.tv_Status.setText(topicList.get(position).getBtn_txt());
		holder.tv_Teacher.setText(topicList.get(position).getFamous_name());
		return convertView; //传递ConvertView通过ViewHolde执行方法
	}

	/**
	 * 定义控件显示
	 */
	private static class ViewHolder {
		private ImageView img_Lecture;
		private TextView tv_Title, tv_Status, tv_Teacher;
	}

	public void setSelectIndex(int i) {
		selectIndex = i;
	}
}
