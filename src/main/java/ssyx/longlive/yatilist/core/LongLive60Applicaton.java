/*
 * Sets up xUtils and the image loader when the process starts. Then, if external storage is
 * mounted, it runs BootstrapHelper to place the question database there. The Application is kept
 * in a static field for isApkDebugable.
 */
package ssyx.longlive.yatilist.core;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Environment;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.xutils.x;

import ssyx.longlive.yatilist.util.PublicFinals;

/**
 * 应用入口：初始化网络与图片加载库,首次启动时把题库数据库放到SD卡
 */
public class LongLive60Applicaton extends Application {
	private static LongLive60Applicaton instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		x.Ext.init(this);
		// Uses the default configuration. ImageLoader must be initialised here, before any screen
		// loads images.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		// 只有SD卡已挂载才复制题库;先判断挂载状态,避免在未挂载时就加载PublicFinals而把SD_PATH定为空
		try {
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
					&& PublicFinals.SD_PATH.length() > 0) {
				// Any failure during the copy is printed and ignored, so startup continues without
				// it.
				BootstrapHelper.newInstance(this).onAppBootstrap();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 当前安装的应用是否可调试(调试版连测试服务器);应用创建之前返回false
	 */
	public static boolean isApkDebugable() {
		if (instance == null) {
			return false;
		}
		try {
			ApplicationInfo info = instance.getApplicationInfo();
			// Tests the FLAG_DEBUGGABLE bit in the installed app's flags.
			return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		} catch (Exception e) {
			return false;
		}
	}
}
