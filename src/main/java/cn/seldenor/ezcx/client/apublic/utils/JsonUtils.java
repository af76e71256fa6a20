/*
 * Converts between JSON text and objects through one shared Gson instance, which is thread-safe
 * and can be reused. The two reading methods log parse failures and return null instead of
 * throwing.
 */
package cn.seldenor.ezcx.client.apublic.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.util.Map;

/**
 * JSON 与对象互转
 */
public class JsonUtils {
    private static final Gson gson = new Gson();

    /**
     * JSON 转对象，JSON 无效时返回 null
     */
    public static <T> T parseJsonToBean(String json, Class<T> cls) {
        try {
            // A null or empty string gives null from Gson; a type mismatch also arrives as
            // JsonSyntaxException and becomes null.
            return gson.fromJson(json, cls);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String parseMapToJson(Map<String, String> map) {
        // Gson writes a null map as the text "null".
        return gson.toJson(map);
    }

    /**
     * 取 JSON 对象中 key 的值（字符串形式），没有该字段或 JSON 无效时返回 null
     */
    public static String getFieldValue(String json, String key) {
        try {
            JsonElement element = JsonParser.parseString(json);
            if (!element.isJsonObject()) {
                return null;
            }
            JsonObject object = element.getAsJsonObject();
            JsonElement value = object.get(key);
            if (value == null || value.isJsonNull()) {
                return null;
            }
            // Primitives give their plain text, so 12 becomes "12"; objects and arrays give
            // compact JSON such as {"b":1}.
            return value.isJsonPrimitive() ? value.getAsString() : value.toString();
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }
}
