/*
 * Feeds a ListView from the list it is given, kept by reference and never changed here. getCount
 * and getItem read that list directly. getView inflates each row once, caches its three views in a
 * ViewHolder, and refills them for whatever position the row is reused at.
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

import org.apache.commons.lang.StringUtils;

import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.models.DiscoveryModels;

/**
 * Discovery list rows: picture, title and time of each article. Pictures go through the shared
 * ImageLoader singleton, which the hosting screen initialises.
 */
public class DiscoveryAdapter extends BaseAdapter {

	private Context mActivity;
	private List<DiscoveryModels> discoveryList;
	private ImageLoader mImageLoader;
	/**
	 * Reassigned on every getView call, so it holds only the row currently being bound.
	 */
	ViewHolder holder;

	public DiscoveryAdapter(Context mActivity, List<DiscoveryModels> discoveryList) {
		this.mActivity = mActivity;
		this.discoveryList = discoveryList;
		this.mImageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return discoveryList.size();
	}

	@Override
	public Object getItem(int position) {
		return discoveryList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are plain positions, so they shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.discovery_adapter, null);
			holder.img_Discovery = (ImageView) convertView.findViewById(R.id.img_discovery);
			holder.tv_Title = (TextView) convertView.findViewById(R.id.tv_discovery_title);
			holder.tv_Time = (TextView) convertView.findViewById(R.id.tv_discovery_time);
			// The tag lets the else branch find the cached views when this row returns as
			// convertView.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DiscoveryModels item = discoveryList.get(position);
		holder.tv_Title.setText(item.getTitle());
		holder.tv_Time.setText(item.getTime());
		// 没有配图的文章不留图片位置；复用的行要重新显示
		if (StringUtils.isNotEmpty(item.getImage())) {
			holder.img_Discovery.setVisibility(View.VISIBLE);
			mImageLoader.displayImage(item.getImage(), holder.img_Discovery);
		} else {
			// A reused view may still be loading its previous row's picture, such as position 3's
			// image now that it shows imageless position 8. Cancelling stops that picture from
			// arriving later.
			mImageLoader.cancelDisplayTask(holder.img_Discovery);
			holder.img_Discovery.setVisibility(View.GONE);
		}
		return convertView;
	}

	private static class ViewHolder {
		public ImageView img_Discovery;
		public TextView tv_Title, tv_Time;
	}
}
