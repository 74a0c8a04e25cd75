/*
 * Builds GET and POST requests for the xUtils HTTP client, each carrying a time-stamped user-agent
 * header and a common set of parameters read from the "user_info" preferences. It hands the
 * decrypted response text to an Http_CallBack together with the caller's which_response tag, so
 * one callback can tell several requests apart. The two GET methods and the cached POST put the
 * common fields in the query string, while executePostInstantResponse adds them as form body
 * fields to a RequestParams the caller supplies. Every method routes success to onResponse, cached
 * text to onCache and failure to onError, and ends with onFinish.
 */
package ssyx.longlive.lmkutil;

import android.content.Context;

import org.apache.commons.lang.StringUtils;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.util.CustomProgressDialog;
import ssyx.longlive.yatilist.util.PublicFinals;
import ssyx.longlive.yatilist.util.PublicMethod;
import ssyx.longlive.yatilist.util.SharePreferenceUtil;
import ssyx.longlive.yatilist.util.Utils;

/**
 * 网络请求的公共方法类
 */
public class Http_Request_Utils {
	/**
	 * Opened on the "user_info" preferences in the constructor and read by all four request
	 * methods for the token, the category ids and the version.
	 */
	private SharePreferenceUtil spUtil;
	private CustomProgressDialog data_loading;
	private Context mContext;
	
	public Http_Request_Utils(Context context){
		spUtil = new SharePreferenceUtil(context,"user_info");
	}
	private String compress,decompress;

	/**
	 * GET发送请求(非请求实时数据的有缓存的请求)
	 * @param mContext 上下文
	 * @param callBack 请求结果回调的接口
	 * @param url 请求链接
	 * @param show 未使用
	 * @param which_response 不同的响应
	 */
	public void executeCacheResponse(final Context mContext, final Http_CallBack callBack, final String url, 
			boolean show, final int which_response){
		 // Seconds since the epoch. The same value goes into the header both in plain form and
		 // inside the encrypt input, giving a header of the form
		 // "YatibangApp,<seconds>,<encrypted>".
		 long time_Stemp = System.currentTimeMillis() / 1000;
		 final RequestParams params = new RequestParams(url);
			//设置header
		 params.addHeader("user-agent", "YatibangApp,"+time_Stemp+","+ PublicMethod.encrypt("YatibangApp"+time_Stemp,"10000000000"));
		 params.addQueryStringParameter("token", spUtil.getData("user_token"));
		 // A category given in the URL takes precedence: for ".../list?cat_id=5" the stored cat_id
		 // and cat_id_2 are not appended, so the request carries only the caller's value.
		 if(!url.contains("cat_id=")){
			 params.addQueryStringParameter("cat_id",  spUtil.getData("cat_id"));
			 params.addQueryStringParameter("cat_id_2", spUtil.getData("cat_id2"));
		 }
		 params.addQueryStringParameter("device", ""+PublicFinals.device);
		 params.addQueryStringParameter("release", ""+PublicFinals.release);
		 params.addQueryStringParameter("ver", spUtil.getData("version"));
		 params.addQueryStringParameter("encryption", "1");
		 params.addQueryStringParameter("shadow_id",""+PublicFinals.shadow_id);
		 params.addQueryStringParameter("channel_name_id",""+mContext.getResources().getString(R.string.channel_operate));
		 Utils.Log("请求链接--->", "6+++"+url, PublicFinals.LOG);

		 // CacheCallback adds onCache, through which xUtils offers cached text for this request;
		 // its boolean return reports whether the cached text was accepted.
		 x.http().get(params, new Callback.CacheCallback<String>() {

			@Override
			public boolean onCache(String result) {
				Utils.Log("请求数据缓存--->", "6+++"+result, PublicFinals.LOG);
				SharePreferenceUtil sharePreferenceUtil=new SharePreferenceUtil(mContext,"user_info");
				// The "cache_or_instant" flag acts as a one-shot bypass. At 0, non-empty cached
				// text is decrypted and delivered; any other value skips the cache for this
				// request and resets the flag. So with the flag at 1, the first call returns false
				// and the next call (flag now 0) uses the cache.
				int cache_or_instant=sharePreferenceUtil.getDataInt("cache_or_instant");
				if (cache_or_instant==0){
					if(StringUtils.isNotEmpty(result)){
						result = AESUtils.decryptData(result);
						callBack.onCache(result,which_response);
						return true;
					}
				}else {
					sharePreferenceUtil.addIntData("cache_or_instant",0);
				}

				
				// Reached with empty cached text or when the bypass flag was set; the cache is
				// reported as unused.
				return false;
			}

			@Override
			public void onSuccess(String result) {
				System.out.println("重新请求数据--->"+result);
				if(StringUtils.isNotEmpty(result)){
					// Empty bodies are dropped without onResponse, though onFinish still fires.
					// Network text is trimmed after decryption, while cached text is not.
					result = AESUtils.decryptData(result).trim();
					callBack.onResponse(result,which_response);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// The exception is not passed on; callers only receive the literal "error" and
				// their tag.
				callBack.onError("error",which_response);
			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {
				// Runs as the library's last callback for the request, so callers can clear
				// loading state here whatever the outcome.
				callBack.onFinish(true,which_response);
			}
		}); 
	}
	/**
	 * GET发送请求
	 * (非请求实时数据的无缓存的请求)
	 * @param mContext 上下文
	 * @param callBack 请求结果回调的接口
	 * @param url 请求链接
	 * @param show 未使用
	 * @param which_response 不同的响应
	 */
	public void executeInstantResponse(final Context mContext, final Http_CallBack callBack, final String url, 
			boolean show, final int which_response){
		 long time_Stemp = System.currentTimeMillis() / 1000;
		 final RequestParams params = new RequestParams(url);
			//设置header
		 params.addHeader("user-agent", "YatibangApp,"+time_Stemp+","+ PublicMethod.encrypt("YatibangApp"+time_Stemp,"10000000000"));
		 params.addQueryStringParameter("token", spUtil.getData("user_token"));
		 if(!url.contains("cat_id=")){
			 params.addQueryStringParameter("cat_id", spUtil.getData("cat_id"));
			 params.addQueryStringParameter("cat_id_2", spUtil.getData("cat_id2"));
		 }
		 params.addQueryStringParameter("device", ""+PublicFinals.device);
		 params.addQueryStringParameter("release", ""+PublicFinals.release);
		 params.addQueryStringParameter("ver", spUtil.getData("version"));
		 params.addQueryStringParameter("encryption", "1");
		 params.addQueryStringParameter("shadow_id",""+PublicFinals.shadow_id);
		 params.addQueryStringParameter("channel_name_id",""+mContext.getResources().getString(R.string.channel_operate));
		 Utils.Log("请求链接--->", "+++"+url, PublicFinals.LOG);
		 // CommonCallback has no cache hook, so this variant only reports network results.
		 x.http().get(params, new Callback.CommonCallback<String>() {

				@Override
				public void onSuccess(String result) {
					System.out.println("重新请求数据--->"+result);
					if(StringUtils.isNotEmpty(result)){
						result = AESUtils.decryptData(result).trim();
						callBack.onResponse(result,which_response);
					}
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					callBack.onError("error",which_response);
				}

				@Override
				public void onCancelled(CancelledException cex) {

				}

				@Override
				public void onFinished() {
					callBack.onFinish(true,which_response);
				}
			});
	}
	/**
	 * POST发送请求(非请求实时数据的有缓存的请求)
	 * @param mContext 上下文
	 * @param callBack 请求结果回调的接口
	 * @param url 请求链接
	 * @param show 未使用
	 * @param which_response 不同的响应
	 */
	public void executePostCacheResponse(final Context mContext, final Http_CallBack callBack, final String url, 
			boolean show, final int which_response){
		 long time_Stemp = System.currentTimeMillis() / 1000;
		 final RequestParams params = new RequestParams(url);
			//设置header
		 params.addHeader("user-agent", "YatibangApp,"+time_Stemp+","+ PublicMethod.encrypt("YatibangApp"+time_Stemp,"10000000000"));
		 params.addQueryStringParameter("token", spUtil.getData("user_token"));
		 // Unlike the GET methods, this one always adds the stored category ids, even if the URL
		 // already names one.
		 params.addQueryStringParameter("cat_id", spUtil.getData("cat_id"));
		 params.addQueryStringParameter("cat_id_2", spUtil.getData("cat_id2"));
		 params.addQueryStringParameter("device", ""+PublicFinals.device);
		 params.addQueryStringParameter("release", ""+PublicFinals.release);
		 params.addQueryStringParameter("ver", spUtil.getData("version"));
		 params.addQueryStringParameter("encryption", "1");
		 params.addQueryStringParameter("shadow_id",""+PublicFinals.shadow_id);
		 params.addQueryStringParameter("channel_name_id",""+mContext.getResources().getString(R.string.channel_operate));
		 Utils.Log("请求链接--->", "6+++"+url, PublicFinals.LOG);

		 x.http().post(params, new Callback.CacheCallback<String>() {

			@Override
			public boolean onCache(String result) {
				Utils.Log("请求数据缓存--->", "6+++"+result, PublicFinals.LOG);
				boolean flag = false;
				// Here cached text is used whenever it is non-empty; the cache_or_instant flag is
				// not consulted.
				if(StringUtils.isNotEmpty(result)){
					result = AESUtils.decryptData(result);
					callBack.onCache(result,which_response);
					flag = true;
				}
				return flag;
			}

			@Override
			public void onSuccess(String result) {
				System.out.println("重新请求数据--->"+result);
				if(StringUtils.isNotEmpty(result)){
					result = AESUtils.decryptData(result).trim();
					callBack.onResponse(result,which_response);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				callBack.onError("error",which_response);
			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {
				callBack.onFinish(true,which_response);
			}
		}); 
	}
	
	
	/**
	 * POST(无缓存)发送请求
	 * @param mContext 上下文
	 * @param callBack 请求结果回调的接口
	 * @param url 未使用,链接取自pa
	 * @param show 未使用
	 * @param which_response 不同的响应
	 * @param pa 请求参数
	 */
	public void executePostInstantResponse(final Context mContext, final Http_CallBack callBack, final String url, 
			boolean show, final int which_response, RequestParams pa){
		 long time_Stemp = System.currentTimeMillis() / 1000;
		 // The caller's RequestParams is modified in place. Its target URI comes from pa, and the
		 // common fields below are added to that same object before it is sent.
		 final RequestParams params = pa;
		 // Every common field is sent as a form-encoded body part rather than in the query string.
		 String content_type = "application/x-www-form-urlencoded";
		 //设置header
		 params.addHeader("user-agent", "YatibangApp,"+time_Stemp+","+ PublicMethod.encrypt("YatibangApp"+time_Stemp,"10000000000"));
		 params.addBodyParameter("token", spUtil.getData("user_token"),content_type);
		 params.addBodyParameter("cat_id", spUtil.getData("cat_id"),content_type);
		 params.addBodyParameter("cat_id_2", spUtil.getData("cat_id2"),content_type);
		 params.addBodyParameter("device", ""+PublicFinals.device,content_type);
		 params.addBodyParameter("release", ""+PublicFinals.release,content_type);
		 params.addBodyParameter("ver", spUtil.getData("version"),content_type);
		 params.addBodyParameter("encryption", "1",content_type);
		 params.addBodyParameter("shadow_id",""+PublicFinals.shadow_id,content_type);
		 params.addBodyParameter("channel_name_id",""+mContext.getResources().getString(R.string.channel_operate),content_type);
		 // Logs the URI taken from the params, since that is where this request actually goes.
		 Utils.Log("请求链接--->", "+++"+params.getUri(), PublicFinals.LOG);
		 x.http().post(params, new Callback.CommonCallback<String>() {

				@Override
				public void onSuccess(String result) {
					System.out.println("重新请求数据--->"+result);
					if(StringUtils.isNotEmpty(result)){
						result = AESUtils.decryptData(result).trim();
						callBack.onResponse(result,which_response);
					}
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					callBack.onError("error",which_response);
				}

				@Override
				public void onCancelled(CancelledException cex) {

				}

				@Override
				public void onFinished() {
					callBack.onFinish(true,which_response);
				}
			});
	}
}
