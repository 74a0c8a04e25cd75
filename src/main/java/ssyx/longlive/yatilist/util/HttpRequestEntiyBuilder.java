/*
 * Supplies the request body that Http.doPostWithBody attaches to its POST.
 */
package ssyx.longlive.yatilist.util;

import org.apache.http.HttpEntity;

public interface HttpRequestEntiyBuilder
{
   /**
    * 添加post参数内容
    * <p>
    * @return post的参数内容entiy
    */
   @SuppressWarnings("deprecation")
   public HttpEntity buildEntiy();
}
