/*
 * Callback for request results; every method also receives which_response, the code telling which
 * request the result belongs to.
 */
package ssyx.longlive.lmkutil;

/**
 * Http_Request_Utils请求结果的回调,which_response区分同一界面的不同请求
 */
public interface Http_CallBack {

	void onResponse(String response, int which_response);

	void onCancel(String cancel, int which_response);

	void onError(String error, int which_response);

	void onCache(String cache, int which_response);

	void onFinish(boolean finish, int which_response);
}
