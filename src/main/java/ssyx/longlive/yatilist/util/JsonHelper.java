package ssyx.longlive.yatilist.util;

import com.google.gson.GsonBuilder;

/**
 * json操作助手类，用于实现json到对象的反序列化，过程中任何错误异常均跳过
 */
public class JsonHelper
{
    /**
     * 将JSON文本反序列化成指定的类型 
     * <p>
     * 反序列化过程中任何异常均跳过, 失败后返回NULL
     * <p>
     * @param jsontext 要反序列化的json文本
     * @param objcls json文本映射的指定对象类型
     * @return json文本对象
     */
    public static <T> T toObject(String jsontext, Class<T> objcls)
    {
        T objfromjson = null;

        try
        {
            // Only fields marked with @Expose are filled; the others keep their defaults. Any
            // error, including malformed JSON, gives null.
            objfromjson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().fromJson(jsontext, objcls);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return objfromjson;
    }
}
