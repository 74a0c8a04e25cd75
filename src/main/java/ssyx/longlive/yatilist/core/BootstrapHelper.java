/*
 * Copies a database bundled as raw resource sixty into a YaTiBang folder under
 * PublicFinals.SD_PATH on first start, only when that file is absent. newInstance supplies the
 * context that inputDB needs to open the resource, so onAppBootstrap should run on an instance
 * made by it.
 */
package ssyx.longlive.yatilist.core;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.util.PublicFinals;

/**
 * 对安装后第一次打开APP的处理工具类
 */

public class BootstrapHelper {

	private Context context = null;

	public static BootstrapHelper newInstance(Context workctx) {
		BootstrapHelper bh = new BootstrapHelper();
		bh.context = workctx;
		return bh;
	}

	/**
	 * 创建文件夹，若文件夹下没有数据库文件则新建输入流
	 */
	public void onAppBootstrap() {
		// 如果没有数据库文件则新建
		File fileSD = new File(PublicFinals.SD_PATH);
		if (fileSD.exists()) {

		}

		File dbFile = new File(PublicFinals.SD_PATH + "/YaTiBang/"
				+ PublicFinals.DB_SIXTY);
		File dir = new File(PublicFinals.SD_PATH + "/YaTiBang/");
		// An existing folder gets the copy only when the database is missing; otherwise the folder
		// is created first, so an existing database is never overwritten.
		if (dir.exists()) {

			if (!dbFile.exists()) {
				inputDB(dbFile);
			}
		} else {
			dir.mkdirs();
			inputDB(dbFile);
		}
	}

	/**
	 * input字节流，向SD卡输入写入数据库文件，注意异常防止阻断应用程序的安全运行
	 * 
	 * @param file 目标数据库文件
	 */
	private void inputDB(File file) {
		InputStream in_stream = context.getResources().openRawResource(R.raw.sixty);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			byte[] Buff = new byte[8192];
			int count;
			// read returns -1 at end of stream, which ends the loop; each pass writes only the
			// count bytes actually read.
			while ((count = in_stream.read(Buff)) > 0) {
				fos.write(Buff, 0, count);
			}
			fos.close();
			in_stream.close();

		} catch (FileNotFoundException e) {
			// Removing the partial file lets the next start see it as absent and copy again.
			file.delete();
		} catch (IOException e) {
			file.delete();
		} finally {
			// The finally block closes both streams on every path and ignores close errors.
			try {
				in_stream.close();
			} catch (IOException e) {
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
		}
	}

}
