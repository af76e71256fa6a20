/*
 * Serializes a parameter map with Gson into a JSON request body for OkHttp, without encrypting it.
 */
package cn.seldenor.ezcx.client.apublic.jiami;

import com.google.gson.Gson;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 把请求参数转成 JSON 请求体（不加密）。
 */
public class RequestJsonUtil {

    /**
     * Parsed once; its utf-8 charset decides how the JSON text is encoded into bytes.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public static RequestBody getRequestBody(Map<String, Object> params) {
        return RequestBody.create(JSON, new Gson().toJson(params));
    }
}
