/*
 * Base for a set of map overlays: subclasses supply the options and handle marker and polyline
 * clicks. addToMap draws the overlays and keeps the returned Overlay objects, so the next call
 * removes them first. It also registers this object as the map's marker and polyline click
 * listener, replacing any listener set before.
 */
package ssyx.longlive.lmkutil.baiduLocation;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理地图上的一组覆盖物：子类给出覆盖物，addToMap 把它们加到地图上，并接收它们的点击。
 */
public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener, BaiduMap.OnPolylineClickListener {

	BaiduMap mBaiduMap = null;
	/** 已加到地图上的覆盖物 */
	List<Overlay> mOverlayList = new ArrayList<Overlay>();

	public OverlayManager(BaiduMap baiduMap) {
		mBaiduMap = baiduMap;
	}

	/** 要加到地图上的覆盖物 */
	public abstract List<OverlayOptions> getOverlayOptions();

	/** 把覆盖物加到地图上（先去掉上次加的），并监听它们的点击 */
	public final void addToMap() {
		// Without a map this returns before touching the list, so earlier overlays stay in place.
		if (mBaiduMap == null) {
			return;
		}
		// Removing the previous overlays first keeps repeated addToMap calls from duplicating
		// them.
		for (Overlay overlay : mOverlayList) {
			overlay.remove();
		}
		mOverlayList.clear();
		// getOverlayOptions must return a list, not null, or this loop throws.
		for (OverlayOptions option : getOverlayOptions()) {
			mOverlayList.add(mBaiduMap.addOverlay(option));
		}
		mBaiduMap.setOnMarkerClickListener(this);
		mBaiduMap.setOnPolylineClickListener(this);
	}

	@Override
	public abstract boolean onMarkerClick(Marker marker);

	@Override
	public abstract boolean onPolylineClick(Polyline polyline);
}
