/*
 * Blocking HTTP helpers built on the Apache client: each call creates its own DefaultHttpClient,
 * runs one request and shuts the connection manager down in finally, so no connection or state
 * outlives a call. doPost and doGet send a User-Agent made of a fixed prefix, the current Unix
 * time in seconds and PublicMethod.encrypt of prefix plus time, and both POST methods add a
 * shadow_id query parameter from PublicFinals. A 200 response yields the body; any other status
 * yields the text "error:" plus the code instead of an exception, so callers must check the
 * result. The calls block, so on Android they must run off the main thread.
 */
package ssyx.longlive.yatilist.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * Http工具类，提供对GET/POST等常用http客户端接口
 */
@SuppressWarnings("deprecation")
public class Http {
    /**
     * 以post方式 发送数据到服务端
     *
     * @param url
     * @param entiyBuilder
     * @return
     * @throws ClientProtocolException
     * @throws IOException
     */
    public HttpCallResponse doPostWithBody(String url, HttpRequestEntiyBuilder entiyBuilder) throws ClientProtocolException, IOException {
        // http客户端
        HttpPost httpRequest = new HttpPost(url + "&shadow_id=" + PublicFinals.shadow_id);

        // 添加服务端需要的post数据
        httpRequest.setEntity(entiyBuilder.buildEntiy());

        // 发送post数据到服务端
        DefaultHttpClient dhc = new DefaultHttpClient();
        // The url must already hold a query string, because shadow_id was joined with & without
        // checking; connect and read timeouts are both 20000 ms, set by raw parameter names.
        try {
        dhc.getParams().setParameter("http.connection.timeout", 20000);
        dhc.getParams().setParameter("http.socket.timeout", 20000);
        HttpResponse httpResponse = dhc.execute(httpRequest);

        int statusCode = httpResponse.getStatusLine().getStatusCode();
        String strResult;
        // Non-200 codes do not throw: a 404 puts 404 in the code field and "error:404" in the
        // content, so callers can branch on either.
        if (statusCode == 200) {
            // 取出返回字符串
            strResult = EntityUtils.toString(httpResponse.getEntity());
            Utils.Log("POST服务器返回", strResult, PublicFinals.LOG);
        } else {
            strResult = "error:" + statusCode;
        }
        HttpCallResponse callresponse = new HttpCallResponse();
        callresponse.setCode(statusCode);
        callresponse.setReponseContent(strResult);
        return callresponse;
        } finally {
            // Runs after the entity has been read into a string above, and also when execute
            // throws, so the socket is released on every path.
            dhc.getConnectionManager().shutdown();
        }
    }

    /**
     * 以post方式 发送数据到服务端
     *
     * @param url
     * @param params
     * @return
     * @throws ClientProtocolException
     * @throws IOException
     */
    public String doPost(String url, List<NameValuePair> params) throws ClientProtocolException, IOException {
        HttpPost httpRequest = null;
        // Picks the separator so shadow_id either extends an existing query or starts one: a/b
        // becomes a/b?shadow_id=..., while a/b?x=1 becomes a/b?x=1&shadow_id=....
        if (url.contains("?")) {
            // http客户端
            httpRequest = new HttpPost(url + "&shadow_id=" + PublicFinals.shadow_id);
        } else {
            httpRequest = new HttpPost(url + "?shadow_id=" + PublicFinals.shadow_id);
        }
        // 添加服务端需要的post数据
        httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
        // Seconds, not milliseconds; the same value goes both into the User-Agent text and into
        // the string passed to encrypt.
        long time_Stemp = System.currentTimeMillis()/1000;
        // 发送post数据到服务端
        DefaultHttpClient dhc = new DefaultHttpClient();
        try {
        HttpParams header = dhc.getParams();
        header.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 20000);
        header.setParameter(CoreConnectionPNames.SO_TIMEOUT, 20000);
        // Format is prefix, comma, timestamp, comma, signature, where the signed input is the
        // prefix directly followed by the timestamp digits.
        header.setParameter(CoreProtocolPNames.USER_AGENT, "YatibangApp,"+time_Stemp+","+ PublicMethod.encrypt("YatibangApp"+time_Stemp,"SIGN_KEY_PLACEHOLDER"));//设置User-Agent
        HttpResponse httpResponse = dhc.execute(httpRequest);
        int statusCode = httpResponse.getStatusLine().getStatusCode();
        String strResult;
        if (statusCode == 200) {
            // 取出返回字符串
            strResult = PublicMethod.transformation(EntityUtils.toString(httpResponse.getEntity()));
            Utils.Log("POST服务器返回", strResult + "post200", PublicFinals.LOG);
        } else {
            strResult = "error:" + statusCode;
            Utils.Log("POST服务器返回不是200", strResult + "post500", PublicFinals.LOG);
        }
        return strResult;
        } finally {
            dhc.getConnectionManager().shutdown();
        }
    }


    /**
     * 以get方式 获取服务端返回值
     *
     * @param url
     * @return
     * @throws ClientProtocolException
     * @throws IOException
     */
    public String doGet(String url) throws ClientProtocolException, IOException {
        Utils.Log("GET请求：", url, PublicFinals.LOG);
        int statusCode = 0;
        long time_Stemp = System.currentTimeMillis()/1000;
        HttpGet httpGet = new HttpGet(url);
        DefaultHttpClient dhc = new DefaultHttpClient();
        try {
        HttpParams header = dhc.getParams();
        // Half the POST timeouts: 10 seconds each for connecting and for reading.
        header.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10*1000);//连接超时（单位毫秒）
        header.setParameter(CoreConnectionPNames.SO_TIMEOUT, 10*1000);//socket超时（单位毫秒）
        header.setParameter(CoreProtocolPNames.USER_AGENT, "YatibangApp,"+time_Stemp+","+ PublicMethod.encrypt("YatibangApp"+time_Stemp,"SIGN_KEY_PLACEHOLDER"));//设置User-Agent
        HttpResponse httpResponse = dhc.execute(httpGet);
        String strResult;

        statusCode = httpResponse.getStatusLine().getStatusCode();
        if (statusCode == 200) {
            // 取出返回值字符串
            strResult = EntityUtils.toString(httpResponse.getEntity());
            Utils.Log("GET服务器返回", strResult, PublicFinals.LOG);
        } else {
            strResult = "error:" + statusCode;

        }
        return strResult;
        } finally {
            dhc.getConnectionManager().shutdown();
        }
    }

   /**
    * 以get方式请求响应数据大的内容时使用，比如下载图片等
    * <p>
    * @param url
    * @return
    * @throws ClientProtocolException
    * @throws IOException
    */
   public File doGetLargeResponse(String url) throws ClientProtocolException, IOException {
       // Stays null for any non-200 response, so callers get null rather than an error string.
       File respoutput = null;

       Utils.Log("GET请求：",url,PublicFinals.LOG);
       
       HttpGet httpGet = new HttpGet(url);
       DefaultHttpClient dhc = new DefaultHttpClient();
       try {
       // No timeouts or User-Agent are set here, unlike doGet.
       HttpResponse httpResponse = dhc.execute(httpGet);
       
       if (httpResponse.getStatusLine().getStatusCode() == 200) {
           // Created in the system temp directory; the caller owns the returned file and must
           // delete it when done.
           File largeCacheFile = File.createTempFile("http_response_", ".bin");
           FileOutputStream fout = new FileOutputStream(largeCacheFile);
           // Marks success, so the finally block deletes a half-written file when writeTo or flush
           // throws, while the exception still reaches the caller.
           boolean written = false;
           try {
               httpResponse.getEntity().writeTo(fout);
               fout.flush();
               written = true;
           } finally {
               fout.close();
               if (!written) {
                   largeCacheFile.delete();
               }
           }
           
           respoutput = largeCacheFile;
       }
       return respoutput;
       } finally {
           dhc.getConnectionManager().shutdown();
       }
   }
}
