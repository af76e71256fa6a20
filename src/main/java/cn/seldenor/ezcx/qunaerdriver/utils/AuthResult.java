/*
 * Parses an Alipay authorisation result map into four fields. resultStatus is copied straight from
 * the map, and the other three are pulled from the ampersand-separated result string. A field
 * stays null when the map, the result string or its key is missing.
 */
package cn.seldenor.ezcx.qunaerdriver.utils;

import java.util.Map;

/**
 * 支付宝授权结果。authV2 返回的 map 中 resultStatus 为状态码（9000 成功），result 为
 * "success=true&result_code=200&auth_code=...&alipay_open_id=..." 形式的键值串。
 */
public class AuthResult {
    private String resultStatus;
    private String resultCode;
    private String authCode;
    private String alipayOpenId;

    /**
     * @param removeBrackets 为 true 时去掉各值两端的引号和花括号
     */
    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        if (result == null || result.length() == 0) {
            return;
        }
        // Pairs with no '=' are skipped, and only the first '=' splits, so a value may itself
        // contain '='. Unknown keys are ignored, and a repeated key keeps its last value, e.g.
        // result_code="200" yields "200" with its quotes, or 200 when removeBrackets is true.
        for (String pair : result.split("&")) {
            int index = pair.indexOf('=');
            if (index < 0) {
                continue;
            }
            String key = pair.substring(0, index);
            String value = pair.substring(index + 1);
            if (removeBrackets) {
                value = removeBrackets(value);
            }
            if ("result_code".equals(key)) {
                resultCode = value;
            } else if ("auth_code".equals(key)) {
                authCode = value;
            } else if ("alipay_open_id".equals(key)) {
                alipayOpenId = value;
            }
        }
    }

    private String removeBrackets(String value) {
        // Strips at most one leading and one trailing quote or brace, each checked on its own. For
        // example, "{x}" in quotes becomes {x}, and a value that is a single quote mark becomes
        // empty.
        if (value.startsWith("\"") || value.startsWith("{")) {
            value = value.substring(1);
        }
        if (value.endsWith("\"") || value.endsWith("}")) {
            value = value.substring(0, value.length() - 1);
        }
        return value;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getAlipayOpenId() {
        return alipayOpenId;
    }
}
