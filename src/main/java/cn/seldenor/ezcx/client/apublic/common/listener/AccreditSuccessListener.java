/*
 * Single-method callback; implementers receive the authorization reply as string key-value pairs.
 */
package cn.seldenor.ezcx.client.apublic.common.listener;

import java.util.Map;

/**
 * 第三方授权成功，map 为授权返回的数据
 */
public interface AccreditSuccessListener {
    void accreditSuccess(Map<String, String> map);
}
