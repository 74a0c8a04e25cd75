/*
 * Sends the request-switch query through a SwitcherTask and reports the server's succ value to a
 * SwitcherListener. createTask builds the SwitcherTask from the stored Context. The three
 * callbacks handle a successful response, an error response and a network failure. Only a
 * successful response reaches the listener; the other two are only logged.
 */
package com.zendalia.data.switcher;

import android.content.Context;

import com.zendalia.data.net.AbstractNetTask;
import com.zendalia.data.processor.BaseDataProcessor;
import com.zendalia.data.util.AppLogger;
import com.zendalia.data.util.HttpResponseUtils;

import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 进行数据请求开关的处理类。
 * 
 */
public class RequestSwitcherProcessor extends BaseDataProcessor {
	private static final AppLogger logger = AppLogger
			.getLogger("HjRequestSwitcherProcessor");
	private Context context = null;
	private SwitcherListener listener = null;

	/**
	 * 构造函数。
	 * 
	 * @param context
	 *            上下文。
	 * @param listener
	 *            数据请求开关的回调方法。
	 */
	public RequestSwitcherProcessor(Context context,
			SwitcherListener listener) {
		this.context = context;
		this.listener = listener;
	}

	/** {@inheritDoc} */
	@Override
	protected AbstractNetTask createTask() {
		return new SwitcherTask(context);
	}

	/** {@inheritDoc} */
	@Override
	public void onDataReceived(HttpResponse response) {
		// The succ integer is passed to the listener unchanged. If succ is missing or not an
		// integer, the problem is only logged and the listener is not called.
		JSONObject jp = HttpResponseUtils.readJson(response);
		try {
			int result = jp.getInt("succ");
			// The listener may be null, in which case the value is read and then discarded.
			if (listener != null) {
				listener.onSwitchResult(result);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** {@inheritDoc} */
	@Override
	public void onErrorReceived(HttpResponse response) {
		// The body is read only so it can be logged with the status code; nothing is reported to
		// the listener.
		String strError = HttpResponseUtils.readString(response);
		logger.error("onErrorReceived. StatusCode = "
				+ response.getStatusLine().getStatusCode() + ";errorInfo = "
				+ strError);
	}

	/** {@inheritDoc} */
	@Override
	public void onNetworkError() {
		logger.error("onNetworkError");
	}
}
