/*
 * Turns either a Baidu POI search result or a cloud search result into a list of map marker
 * options, and routes marker taps back to a POI index. setData and setCloudData store a result and
 * record which kind was set last. getOverlayOptions, inherited from OverlayManager, reads that
 * flag to choose which list to walk. Each marker carries a Bundle holding its index in the source
 * list, and onMarkerClick hands that index to the overridable onPoiClick.
 */
package ssyx.longlive.lmkutil.baiduLocation;

import android.os.Bundle;
import android.util.Log;

import com.baidu.mapapi.cloud.CloudSearchResult;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;

import java.util.ArrayList;
import java.util.List;

import ssyx.longlive.yatilist.R;

/*
 * 用于显示poi的overlay
 */
public class PoiOverlay extends OverlayManager {

	//POI最大数量
	private static final int MAX_POI_SIZE = 10;
	//定义PoiResult变量并设置初值
	private PoiResult mPoiResult = null;

	//定义一个云图的结果集
	CloudSearchResult mCloudResult = null;
	
	/**
	 * 构造函数
	 * @param baiduMap 该 PoiOverlay 引用的 BaiduMap 对象
	 */ 
	public PoiOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}


	//定义一个Int去判断
	private int getWhichResult;

	
	/**
	 * 设置POI数据
	 * @param result 设置POI数据 	
	 */ 
	public void setData(PoiResult result){
		// Selects the POI-result branch in getOverlayOptions; whichever setter ran last decides
		// the branch.
		getWhichResult=1;
		mPoiResult = result;
	}

//获取云图资源
	public void setCloudData(CloudSearchResult cloudResult){
		// Any value other than 1 makes getOverlayOptions read mCloudResult.poiList.
		getWhichResult=2;
		Log.i("+++","+++"+getWhichResult);
		mCloudResult = cloudResult;
		// Guards the get(0) in the log call; an empty list is still stored, just not logged.
		if (!cloudResult.poiList.isEmpty()) {
			Log.i("overlay+++",cloudResult.poiList.size()+"+++"+mCloudResult.poiList.get(0).latitude+"---"+mCloudResult.poiList.get(0).longitude);
		}
	}
	
	
	@Override
	public final List<OverlayOptions> getOverlayOptions() {
		List<OverlayOptions> markerList = new ArrayList<>();
		int markerSize = 0;
		//当为所有的地址解析数据时
		if (getWhichResult==1) {
			for (int i = 0; i < mPoiResult.getAllPoi().size(); i++) {
				// POIs without a location get no marker but keep their index: if only positions 0
				// and 2 have locations, the two markers carry indexes 0 and 2, not 0 and 1.
				if (mPoiResult.getAllPoi().get(i).location == null) {
					continue;
				}
				markerSize++;
				//定义一个周边搜索服务的bunder包
				Bundle bundle = new Bundle();
				bundle.putInt("index", i);
				markerList.add(new MarkerOptions()
						.icon(BitmapDescriptorFactory.fromResource(R.drawable.yatibang_overlay))
						.extraInfo(bundle)
						.position(mPoiResult.getAllPoi().get(i).location)
					);
			}
		}else {
			//获取云图资源
			for (int i = 0; i < mCloudResult.poiList.size(); i++) {
				Log.i("overlay+++","+++"+mCloudResult.poiList.get(i).latitude+"---"+mCloudResult.poiList.get(i).longitude);

				// Cloud POIs carry raw latitude and longitude, so a LatLng is built for each;
				// unlike the POI branch, no entry is skipped.
				LatLng location =new LatLng(mCloudResult.poiList.get(i).latitude,mCloudResult.poiList.get(i).longitude);

				markerSize++;
				//定义一个周边搜索服务的bunder包
				Bundle bundle = new Bundle();
				bundle.putInt("index", i);
				markerList.add(new MarkerOptions()
						.icon(BitmapDescriptorFactory.fromResource(R.drawable.yatibang_overlay))
						.extraInfo(bundle)
						.position(location)
				);
			}
		}
		return markerList;
	}
	
	/**
	 * 获取PoiResult索引
	 * @return PoiResult对象
	 */ 
	public PoiResult getPoiResult() {
		return mPoiResult;
	}

	//返回云图的结果集
	public CloudSearchResult getCloudResult(){
		return mCloudResult;
	}

	/**
	 * 覆写此方法以改变默认点击行为
	 * @param i 被点击的poi在
	 *          {@link com.baidu.mapapi.search.poi.PoiResult#getAllPoi()} 中的索引
	 * @return 是否处理了该点击事件
	 */ 
	public boolean onPoiClick(int i){
		// The default declines every tap; subclasses override this to react to the POI at index i.
		return false;
	}
	
	@Override
	public final boolean onMarkerClick(Marker marker) {
		// Taps on markers this overlay did not create, or on markers without the index bundle, are
		// reported as unhandled.
		if (!mOverlayList.contains(marker) || marker.getExtraInfo() == null) {
			return false;
		}
		return onPoiClick(marker.getExtraInfo().getInt("index"));
	}
	
	@Override
	public boolean onPolylineClick(Polyline polyline) {
		return false;
	}

}
