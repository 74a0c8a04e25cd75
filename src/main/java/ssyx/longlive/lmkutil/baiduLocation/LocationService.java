/*
 * Wraps one LocationClient kept in a static field and shared by every instance; the first
 * constructor creates it with the default options. Listeners are registered on that shared client.
 * setLocationOption stops a running client before applying new options and keeps them as the
 * custom option. start and stop check isStarted under the same lock used at creation, so a
 * repeated start or stop does nothing.
 */
package ssyx.longlive.lmkutil.baiduLocation;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位服务：一个应用共用一个LocationClient，注册监听、设置参数、开始和停止定位。
 */
public class LocationService {
	/**
	 * Static, so contexts given to later constructors are never used to build a client.
	 */
	private static LocationClient client = null;
	private static final Object objLock = new Object();
	private LocationClientOption mOption, DIYoption;

	public LocationService(Context locationContext) {
		synchronized (objLock) {
			if (client == null) {
				client = new LocationClient(locationContext);
				// Each instance builds its own mOption, but only the first instance's defaults
				// reach the client.
				client.setLocOption(getDefaultLocationClientOption());
			}
		}
	}

	public boolean registerListener(BDAbstractLocationListener listener) {
		if (listener != null) {
			client.registerLocationListener(listener);
			return true;
		}
		return false;
	}

	public void unregisterListener(BDAbstractLocationListener listener) {
		if (listener != null) {
			client.unRegisterLocationListener(listener);
		}
	}

	/** 设置定位参数，定位中时不可设置 */
	public boolean setLocationOption(LocationClientOption option) {
		if (option != null) {
			if (client.isStarted()) {
				// The client is stopped but not restarted here; the caller must call start() again
				// to resume locating.
				client.stop();
			}
			DIYoption = option;
			client.setLocOption(option);
			return true;
		}
		return false;
	}

	/** 自定义的定位参数（未设置时为空） */
	public LocationClientOption getOption() {
		return DIYoption;
	}

	/** 默认定位参数：高精度、百度坐标、需要地址 */
	public LocationClientOption getDefaultLocationClientOption() {
		if (mOption == null) {
			mOption = new LocationClientOption();
			mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
			mOption.setCoorType("bd09ll");
			mOption.setScanSpan(0);
			mOption.setIsNeedAddress(true);
			mOption.setOpenGps(true);
		}
		return mOption;
	}

	public void start() {
		synchronized (objLock) {
			if (client != null && !client.isStarted()) {
				client.start();
			}
		}
	}

	public void stop() {
		synchronized (objLock) {
			if (client != null && client.isStarted()) {
				client.stop();
			}
		}
	}
}
