package cn.brimetec.chat.kit.utils;

import com.alibaba.fastjson.JSON;

/**
 * JSON text to and from beans (fastjson: a bean's properties are its getters and setters).
 */
public class JsonUitl {

    public static <T> T stringToObject(String json, Class<T> cls) {
        return JSON.parseObject(json, cls);
    }

    public static String objectToString(Object object) {
        return JSON.toJSONString(object);
    }
}
