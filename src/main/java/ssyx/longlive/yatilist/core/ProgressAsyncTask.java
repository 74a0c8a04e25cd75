/*
 * Wraps AsyncTask so a loading dialog with a message is shown on the UI thread before the
 * background work and dismissed after it.
 */
package ssyx.longlive.yatilist.core;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import ssyx.longlive.yatilist.util.Utils;

/**
 * 后台任务执行期间显示加载框（带提示文字），结束后关闭。
 */
public abstract class ProgressAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
	private final Context context;
	private final String message;
	private Dialog dialog;

	public ProgressAsyncTask(Context context, String message) {
		this.context = context;
		this.message = message;
	}

	@Override
	protected void onPreExecute() {
		dialog = Utils.createLoadingDialog(context, message);
		dialog.show();
	}

	/**
	 * Subclasses that override this must call super, or the dialog stays open.
	 */
	@Override
	protected void onPostExecute(Result result) {
		// The isShowing check skips a dialog that is already dismissed.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
