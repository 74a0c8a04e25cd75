package ssyx.longlive.yatilist.service;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import ssyx.longlive.yatilist.util.LoggerUtils;
import ssyx.longlive.yatilist.util.PublicFinals;
import ssyx.longlive.yatilist.util.Utils;

/**
 * 下载新版本apk：downloads the file at the "url" extra into the app's external files dir (the cache
 * dir when there is none) on the service's worker thread, then opens the installer on it.
 * "apk_size" (the size the update check reported) is only logged.
 */
public class DownloadService extends IntentService {

	public DownloadService() {
		super("DownloadService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent == null || intent.getStringExtra("url") == null) {
			return;
		}
		String url = intent.getStringExtra("url");
		Utils.Log_i(PublicFinals.LOG, "下载apk", url + " size:" + intent.getStringExtra("apk_size"));
		File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
		if (dir == null) {
			dir = getCacheDir();
		}
		dir.mkdirs();
		File apk = new File(dir, "update.apk");
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Utils.Log_i(PublicFinals.LOG, "下载apk失败", "" + conn.getResponseCode());
				return;
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(apk);
			try {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
		} catch (Exception e) {
			LoggerUtils.logError("下载apk失败", e);
			return;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		install(apk);
	}

	private void install(File apk) {
		Intent install = new Intent(Intent.ACTION_VIEW);
		install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri uri;
		if (Build.VERSION.SDK_INT >= 24) {
			// file:// uris may not leave the app from Android 7 on
			uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apk);
			install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		} else {
			uri = Uri.fromFile(apk);
		}
		install.setDataAndType(uri, "application/vnd.android.package-archive");
		startActivity(install);
	}
}
