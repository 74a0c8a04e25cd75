/*
 * Wraps the json-lib conversion of any object into a JSONObject, logging the input and returning
 * null instead of throwing when conversion fails.
 */
package ssyx.longlive.yatilist.util;

import net.sf.json.JSONObject;

public class JSonObjectWrapper
{
    /**
     * 强制类型转换json对象
     * <p>
     * @param input
     * @return
     */
    public static JSONObject fromObject(Object input)
    {
        JSONObject output = null;
        try
        {
            output = JSONObject.fromObject(input);
        }
        catch (Exception e)
        {
            Utils.Log_i(PublicFinals.LOG, "info", "需要转换对象:" + input);
            Utils.Log_i(PublicFinals.LOG, "error", "从对象转换到JSON错误");
        }

        return output;
    }
}
