/*
 * Extends BaseBean with the token string alone, read through getAccessToken.
 */
package cn.seldenor.ezcx.client.apublic.faceUtils;

import cn.seldenor.ezcx.client.apublic.model.entity.BaseBean;

/**
 * 人脸核身服务的 access token：{status, error_desc, access_token}。
 */
public class AccessToken extends BaseBean {
    private String access_token;

    public String getAccessToken() {
        return access_token;
    }
}
