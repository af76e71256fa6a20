// Stand-in for the Baidu OCR SDK: an access token.
package com.baidu.ocr.sdk.model;

public class AccessToken {
    private String accessToken;

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
